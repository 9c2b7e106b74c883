// Stand-in for the Momo game SDK's feedback screen, which cannot be had here: it closes at once,
// cancelled.
package com.immomo.gamesdk.api;

import android.app.Activity;
import android.os.Bundle;

public class MDKFeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}

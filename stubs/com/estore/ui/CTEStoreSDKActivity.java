// Stand-in for China Telecom's eStore pay SDK (CTEStoreSDKActivity), which cannot be had here: the
// pay screen closes at once, cancelled.
package com.estore.ui;

import android.app.Activity;
import android.os.Bundle;

public class CTEStoreSDKActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}

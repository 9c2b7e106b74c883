// Stand-in for the Momo game SDK's web pay screen, which cannot be had here: it closes at once,
// cancelled, or paid (RESULT_OK) when a test marked purchases paid.
package com.immomo.gamesdk.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MDKTradeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MDKTrade.paid) {
			Intent data = new Intent();
			data.putExtra("trade_number", "momo" + System.currentTimeMillis());
			data.putExtra("trade_extendnumber", getIntent().getStringExtra("trade_extendnumber"));
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

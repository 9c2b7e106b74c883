// Stand-in for the Srapp (DouMeng) billing screen, which cannot be had here: it closes at once,
// failed (1), or paid (0, as this SDK reports success) when a test's own call marked it paid.
package com.srapp.abm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BillingActivity extends Activity {
	private static final int RESULT_PAID = 0;
	private static final int RESULT_FAILED = 1;

	private static boolean paid = false;

	/** For tests: whether the screen reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		Intent data = new Intent();
		data.putExtra("RET_BILLING_PRICE", request.getIntExtra("BILLING_PRICE", 0));
		data.putExtra("RET_BILLING_USER_DATA", request.getStringExtra("BILLING_USER_DATA"));
		if (paid) {
			// The serial number is built here from the clock, not issued by a billing service.
			data.putExtra("RET_BILLING_SERIAL_NUMBER", "sr" + System.currentTimeMillis());
		}
		setResult(paid ? RESULT_PAID : RESULT_FAILED, data);
		finish();
	}
}

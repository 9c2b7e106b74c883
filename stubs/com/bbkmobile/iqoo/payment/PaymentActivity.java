// Stand-in for Vivo's (BBK) pay SDK (PaymentActivity), which cannot be had here: the pay screen
// closes at once, cancelled, unless a test's own call marked purchases paid.
package com.bbkmobile.iqoo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	private static boolean paid = false;

	/** For tests: whether the pay screen reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Paid: RESULT_OK with "pay_info" = Bundle{result_code: "9000"}. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paid) {
			Bundle payInfo = new Bundle();
			payInfo.putString("result_code", "9000");
			setResult(RESULT_OK, new Intent().putExtra("pay_info", payInfo));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

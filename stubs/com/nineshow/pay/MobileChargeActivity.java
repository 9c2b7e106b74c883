// Stand-in for Nineshow's (9xiu) pay screen, which cannot be had here: it closes at once,
// cancelled, or with 10 (paid) when a test's own call marked purchases paid.
package com.nineshow.pay;

import android.app.Activity;
import android.os.Bundle;

public class MobileChargeActivity extends Activity {
	private static final int RESULT_PAID = 10;

	private static boolean paid = false;

	/** For tests: whether the screen reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(paid ? RESULT_PAID : RESULT_CANCELED);
		finish();
	}
}

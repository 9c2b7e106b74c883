// Stand-in for Laohu's MobilePay SDK, which cannot be had here: every order ends as if the user
// pressed back (1), or paid (0) when a test's own call marked purchases paid.
package com.mobilepay.sdk;

import android.app.Activity;

public class MobilePay {
	private static boolean paid = false;

	/** For tests: whether placeOrder reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public MobilePay(Activity act) {
	}

	/** 0 paid, 1 back pressed; the amount is in yuan. */
	public int placeOrder(float yuan) {
		return paid ? 0 : 1;
	}
}

// Stand-in for Lenovo's single-player pay SDK (PaySDKApi), which cannot be had here: every
// payment fails unless a test's own call marked purchases paid.
package com.lenovo.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PaySDKApi {
	private static boolean paid = false;

	/** For tests: whether pay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act) {
	}

	public static void pay(Activity act, PayRequest request, final IPayResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onPayResult(new IPayResultCallback.ResultBean(paid, 0, 0));
			}
		});
	}

	public static void exit() {
	}
}

// Stand-in for Lenovo's mpay SDK (SDKApi), which cannot be had here: every payment is cancelled
// unless a test's own call marked purchases paid.
package com.lenovo.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SDKApi {
	private static final int RESULT_PAID = 1001;
	private static final int RESULT_CANCELLED = 1003;

	private static boolean paid = false;

	/** For tests: whether startPay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, int style, String appId) {
	}

	/**
	 * paramUrl is PayRequest.genSignedUrlParamString's "params&sign=..."; a paid result hands back
	 * the params as resultInfo with their sign, which PayRequest.isLegalSign accepts.
	 */
	public static void startPay(Activity act, final String paramUrl, final IPayResultCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				int at = paramUrl.lastIndexOf("&sign=");
				if (paid && at >= 0) {
					callback.onPayResult(RESULT_PAID, paramUrl.substring(at + 6), paramUrl.substring(0, at));
				} else {
					callback.onPayResult(RESULT_CANCELLED, null, null);
				}
			}
		});
	}
}

// Stand-in for China Unicom's WoStore pay SDK (Utils), which cannot be had here: every payment is
// cancelled unless a test's own call marked purchases paid.
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	private static final int FLAG_PAID = 1;
	private static final int FLAG_CANCELLED = 3;

	private static final Utils instance = new Utils();
	private static boolean paid = false;

	/** flag 1 paid, 2 failed, 3 cancelled; error is the text for the user. */
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	/** For tests: whether payOnline reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
	}

	public void payOnline(Activity act, final String paycode, String vacCode, String orderId,
			final UnipayPayResultListener listener) {
		// vacCode and orderId are ignored; only flag 1 or 3 is ever reported, never the failed
		// flag 2.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) {
					listener.PayResult(paycode, FLAG_PAID, 0, "支付成功");
				} else {
					listener.PayResult(paycode, FLAG_CANCELLED, 0, "支付取消");
				}
			}
		});
	}
}

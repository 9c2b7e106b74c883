// Stand-in for MuZhiWan's (拇指玩) pay SDK, which cannot be had here: every payment is cancelled
// unless a test's own call marked purchases paid.
package com.muzhiwan.sdk;

import android.app.Activity;

public class MuZhiWanPay {
	private static boolean paid = false;

	/** code 0 = paid, 1 = cancelled by the player, any other = failed (msg says why). */
	public interface PayListener {
		void onPayResult(int code, String msg);
	}

	/** For tests: whether pay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, String appId) {
	}

	public static void pay(Activity act, String orderId, int amountFen, String goodsName,
			PayListener listener) {
		listener.onPayResult(paid ? 0 : 1, paid ? "paid" : "cancelled");
	}
}

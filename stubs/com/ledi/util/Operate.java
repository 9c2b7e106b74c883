// Stand-in for the Ledi SDK (Operate), which cannot be had here: the user backs out of sign-in and
// nothing is paid unless a test's own call set the account or marked purchases paid.
package com.ledi.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Operate {
	private static CallbackListener loginCallback = null;
	private static LoadPayCallBackLinstener payCallback = null;
	private static String signedInUid = null;
	private static String signedInSessionId = null;
	private static boolean paid = false;

	/** For tests: the Ledi account that signs in (uid null = nobody). */
	public static void setSignedInAccount(String uid, String sessionId) {
		signedInUid = uid;
		signedInSessionId = sessionId;
	}

	/** For tests: whether payMoney reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, String appId, String packGame, String mainName,
			CallbackListener callback, LoadPayCallBackLinstener payListener) {
		loginCallback = callback;
		payCallback = payListener;
	}

	/** The sign-in screen: signed in with the test's account, or left with the back key. */
	public static void startMain(Activity act) {
		final CallbackListener l = loginCallback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (signedInUid != null) {
					l.loginReback(signedInSessionId, signedInUid);
				} else {
					l.loginBackKey(true);
				}
			}
		});
	}

	public static void payMoney(Activity act, int payType, int money, String orderId) {
		final LoadPayCallBackLinstener l = payCallback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.isPayBack(paid);
			}
		});
	}

	/** There is no floating menu here. */
	public static void showFloatView(Activity act, int x, int y, boolean right) {
	}

	public static void destoryFloatView(Activity act) {
	}
}

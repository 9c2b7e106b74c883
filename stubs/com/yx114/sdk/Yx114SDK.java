// Stand-in for the 114 game centre's SDK (yx114), which cannot be had here: nobody is signed in
// and nothing is paid unless a test's own call set the account or marked purchases paid.
package com.yx114.sdk;

import android.app.Activity;

public class Yx114SDK {
	private static String signedInUserId = null;
	private static boolean paid = false;

	/** code 0 = signed in as userId, 1 = the player left the sign-in. */
	public interface LoginListener {
		void onLoginResult(int code, String userId);
	}

	/** code 0 = paid, 1 = cancelled by the player, any other = failed (msg says why). */
	public interface PayListener {
		void onPayResult(int code, String msg);
	}

	/** For tests: the 114 account that signs in (null = nobody signed in). */
	public static void setSignedInAccount(String userId) {
		signedInUserId = userId;
	}

	/** For tests: whether pay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, String appKey, String appSecret) {
	}

	public static void login(Activity act, LoginListener listener) {
		listener.onLoginResult(signedInUserId != null ? 0 : 1, signedInUserId);
	}

	public static void logout() {
	}

	public static void pay(Activity act, String orderId, int amountFen, String goodsName,
			PayListener listener) {
		listener.onPayResult(paid ? 0 : 1, paid ? "paid" : "cancelled");
	}
}

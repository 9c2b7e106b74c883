// Stand-in for UC's game SDK (九游 UCGameSDK), which cannot be had here: nobody is signed in and
// nothing is paid unless a test's own call set the account or marked purchases paid; exit is
// confirmed at once.
package cn.uc.gamesdk;

import android.app.Activity;

public class UCGameSDK {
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

	public interface ExitListener {
		void onExit();
	}

	/** For tests: the UC account that signs in (null = nobody signed in). */
	public static void setSignedInAccount(String userId) {
		signedInUserId = userId;
	}

	/** For tests: whether pay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act, String cpId, String appId) {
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

	/** There is no exit prompt here: the exit is confirmed at once. */
	public static void exit(Activity act, ExitListener listener) {
		listener.onExit();
	}
}

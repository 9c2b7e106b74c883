// Stand-in for China Mobile's game billing SDK (GameInterface), which cannot be had here: nobody is
// signed in and nothing is paid unless a test's own call set the account or marked purchases paid.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {
	private static String signedInUserId = null;
	private static boolean paid = false;

	public interface ILoginCallback {
		void onResult(int resultCode, String userId, Object extra);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extArgs);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests: the user id the SDK signs in at start (null = nobody signed in). */
	public static void setSignedInAccount(String userId) {
		signedInUserId = userId;
	}

	/** For tests: whether doBilling reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity act) {
	}

	/** Result 1 = signed in with userId, 0 = not signed in. */
	public static void initializeApp(Activity act, String gameName, String cpName, String tel,
			String extra, ILoginCallback callback) {
		if (signedInUserId != null) {
			callback.onResult(1, signedInUserId, null);
		} else {
			callback.onResult(0, null, null);
		}
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void viewMoreGames(Context context) {
	}

	/** Result 1 = paid, 3 = cancelled by the user. */
	public static void doBilling(Activity act, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		// The callback runs at once on the caller's thread with no billing screen, unlike the real
		// SDK, which shows its own payment dialog first.
		callback.onResult(paid ? 1 : 3, billingIndex, null);
	}

	/** There is no exit prompt here: the exit is confirmed at once. */
	public static void exit(Activity act, GameExitCallback callback) {
		callback.onConfirmExit();
	}
}

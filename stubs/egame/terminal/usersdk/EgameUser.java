// Stand-in for China Telecom's Egame user SDK (EgameUser), which cannot be had here: the user
// cancels the sign-in unless a test's own call set the account.
package egame.terminal.usersdk;

import android.app.Activity;

public class EgameUser {
	private static String signedInResult = null;

	/** For tests: what onSuccess hands over for the signed-in user (null = nobody signed in). */
	public static void setSignedInAccount(String result) {
		signedInResult = result;
	}

	public static void start(Activity act, int appId, CallBackListener listener) {
		if (signedInResult != null) {
			listener.onSuccess(signedInResult);
		} else {
			listener.onCancel();
		}
	}
}

package com.alritra.gamesdk.activity;

import com.alritra.gamesdk.util.SDKLog;
import com.tormebex.sdk.api.LoginInterface;
import com.tormebex.sdk.api.TormebexInterface;

/**
 * 账号登录。The request is LoginInterface's: it tells mobile, e-mail and account id apart, saves the
 * account, reports to AlriTra's login listener and closes the login screen set by init.
 */
public class AlriTraLogin {
	private static final String TAG = AlriTraLogin.class.getSimpleName();

	// LoginInterface already reports both outcomes to AlriTra.getLoginListener(); this only logs.
	private static final TormebexInterface.getUserLoginCallBack callback = new TormebexInterface.getUserLoginCallBack() {
		@Override
		public void onSuccess(String result) {
			SDKLog.d(TAG, "login success: " + result);
		}

		@Override
		public void onFailure(String message) {
			SDKLog.d(TAG, "login failure: " + message);
		}
	};

	/**
	 * Called when the SDK login screen is shown: LoginInterface closes it after a login.
	 */
	public static void init(AlriTraActivity act) {
		LoginInterface.act = act;
	}

	/**
	 * Logs in with a saved account; a name that is no mobile, e-mail or account id falls back to
	 * the guest login (LoginInterface).
	 */
	public static void loginAccount(String userName, String password) {
		LoginInterface.loginAccount(callback, userName, password, false);
	}
}

package com.alritra.gamesdk.activity;

import android.app.Activity;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKLog;

/**
 * 一键登录：发一条上行短信，服务器按发信手机号确认账号后登录（流程同 AlriTraUpgrade）。
 */
public class AlriTraOneKeyLogin {
	private static final String TAG = AlriTraOneKeyLogin.class.getSimpleName();

	public AlriTraOneKeyLogin(Activity act) {
		AlriTraUpgrade.act = act;
	}

	/**
	 * The checkSmsBind reply that confirms the number is a login reply; it is saved and reported
	 * to AlriTra.getLoginListener().
	 */
	public static void getAuthSMSContent() {
		AlriTraUpgrade.bindBySMS(AlriTraGuestLoginActivity.deviceParams(), true,
				new AlriTraUpgrade.BindListener() {
					@Override
					public void onBound(String response) {
						AlriTraGuestLoginActivity.loginSuccess(AlriTra.SERVER, response);
					}

					@Override
					public void onFailure(int code, String message) {
						SDKLog.d(TAG, "one key login failure " + code + ": " + message);
						AlriTra.getLoginListener().onFailure(code, message);
					}
				});
	}
}

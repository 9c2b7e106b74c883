// Stand-in for the Momo game SDK (MDKMomo), which cannot be had here: nobody signs in (the user
// cancels) unless a test's own call set the account.
package com.immomo.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.exception.MDKException;

public class MDKMomo {
	private static final MDKMomo instance = new MDKMomo();
	private static MDKPersional account = null;
	private static String loginCode = null;

	/** For tests: the Momo user id that signs in and the login code handed over (null = nobody). */
	public static void setSignedInAccount(String userId, String code) {
		account = userId == null ? null : new MDKPersional(userId, userId);
		loginCode = code;
	}

	/** The signed-in account, for the other MDK stand-ins; MDKException when nobody is signed in. */
	static MDKPersional requireAccount() throws MDKException {
		MDKPersional persional = account;
		if (persional == null) {
			throw new MDKException(40100, "未登录");
		}
		return persional;
	}

	public static MDKMomo defaultMDKMomo() {
		return instance;
	}

	public void registerWithAppinfo(String appKey, String redirectUrl, String appName,
			boolean debug, Context context) {
	}

	/** The answer comes later on the main thread, as after the vendor's sign-in screen. */
	public void login(final LoginListener listener, Activity act) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (account != null) {
					listener.onSuccess(account, loginCode);
				} else {
					listener.onCancel();
				}
			}
		});
	}

	/** The result of the vendor's authorisation screen ends like login. */
	public void loginWithAuth(int requestCode, int resultCode, Intent data,
			LoginListener listener, Activity act) {
		login(listener, act);
	}

	/** No token is kept here, so there is nothing to clear. */
	public void logout() {
	}
}

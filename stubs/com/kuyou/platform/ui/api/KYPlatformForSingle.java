// Stand-in for the Kuyou (Kugou) platform SDK (KYPlatformForSingle), which cannot be had here:
// the user leaves the sign-in screen unless a test's own call set the account.
package com.kuyou.platform.ui.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.kuyou.platform.core.api.entity.User;
import com.kuyou.platform.core.api.interfaces.DynamicParamsProvider;

public class KYPlatformForSingle {
	private static final int EVENT_LOGIN_SUCCESS = 1;
	private static final int EVENT_ACCOUNT_CHANGED = 3;
	private static final int EVENT_LOGIN_LEFT = 5;

	private static OnPlatformEventListener listener = null;
	private static User account = null;

	/** For tests: the Kuyou account that signs in (userName null = nobody). */
	public static void setSignedInAccount(String userName, String nickName) {
		account = userName == null ? null : new User(userName, nickName);
	}

	public static void init(Activity act, OnPlatformEventListener eventListener,
			DynamicParamsProvider provider) {
		listener = eventListener;
	}

	public static void sendEnterGameStatics() {
	}

	public static void enterGameByGuest() {
		report(EVENT_LOGIN_SUCCESS);
	}

	public static void changeAccount(Activity act) {
		report(EVENT_ACCOUNT_CHANGED);
	}

	public static void exit(boolean killProcess) {
	}

	/** Later on the main thread, as after the vendor's screen: the event, or "left" with nobody signed in. */
	private static void report(final int successEvent) {
		final OnPlatformEventListener l = listener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Bundle data = new Bundle();
				if (account != null) {
					data.putSerializable("extra_user", account);
					l.onEventOccur(successEvent, data);
				} else {
					l.onEventOccur(EVENT_LOGIN_LEFT, data);
				}
			}
		});
	}
}

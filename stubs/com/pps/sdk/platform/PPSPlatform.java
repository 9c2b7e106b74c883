// Stand-in for the PPS game platform SDK (PPSPlatform), which cannot be had here: nobody signs in
// and nothing is paid unless a test's own call set the account or marked purchases paid.
package com.pps.sdk.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.services.PPSUser;

public class PPSPlatform {
	private static final PPSPlatform instance = new PPSPlatform();
	private static PPSUser account = null;
	private static boolean paid = false;
	private static boolean loggedIn = false;

	/** For tests: the PPS account that signs in, with its sign (uid null = nobody). */
	public static void setSignedInAccount(String uid, String timestamp, String sign) {
		if (uid == null) {
			account = null;
		} else {
			account = new PPSUser();
			account.uid = uid;
			account.timestamp = timestamp;
			account.sign = sign;
		}
	}

	/** For tests: whether ppsPayment reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initPPSPlatform(Activity act, String appId) {
	}

	public static PPSPlatform getInstance() {
		return instance;
	}

	public static void enterGame(Activity act, String serverId) {
	}

	/** There is no side bar here. */
	public void initSlideBar(Activity act) {
	}

	public void ppsLogin(Activity act, PPSPlatformListener listener) {
		signIn(listener);
	}

	public void ppsChangeAccount(Activity act, PPSPlatformListener listener) {
		signIn(listener);
	}

	public boolean isLogin() {
		return loggedIn;
	}

	public void ppsLogout(Activity act, final PPSPlatformListener listener) {
		loggedIn = false;
		post(new Runnable() {
			public void run() {
				listener.logout();
			}
		});
	}

	public void ppsPayment(Activity act, int money, String uid, String serverId, String devInfo,
			final PPSPlatformListener listener) {
		// money, uid, serverId and devInfo are ignored, unlike the real SDK, which charges that
		// amount; the result is 2 or 0 from setPaid alone.
		post(new Runnable() {
			public void run() {
				listener.paymentResult(paid ? 2 : 0);
			}
		});
	}

	private static void signIn(final PPSPlatformListener listener) {
		post(new Runnable() {
			public void run() {
				PPSUser user = account;
				loggedIn = user != null;
				listener.loginResult(loggedIn ? 1 : 0, user);
			}
		});
	}

	/** Results come later on the main thread, as after the vendor's screens. */
	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

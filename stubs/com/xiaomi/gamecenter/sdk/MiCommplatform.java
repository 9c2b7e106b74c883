// Stand-in for Xiaomi's game center SDK (MiCommplatform), which cannot be had here: sign-in and
// payments are cancelled unless a test's own call set the account or marked purchases paid.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

public class MiCommplatform {
	private static final int CODE_SUCCESS = 0;
	private static final int CODE_LOGIN_CANCELLED = -12;
	private static final int CODE_PAY_CANCELLED = -18004;

	private static final MiCommplatform instance = new MiCommplatform();
	private static MiAccountInfo account = null;
	private static boolean paid = false;

	/** For tests: the Xiaomi account that signs in (uid null = nobody). */
	public static void setSignedInAccount(Long uid, String sessionId) {
		account = uid == null ? null : new MiAccountInfo(uid, sessionId);
	}

	/** For tests: whether payments report paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void Init(Context context, MiAppInfo appInfo) {
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	public void miLogin(Activity act, final OnLoginProcessListener listener) {
		post(new Runnable() {
			public void run() {
				MiAccountInfo info = account;
				listener.finishLoginProcess(info != null ? CODE_SUCCESS : CODE_LOGIN_CANCELLED, info);
			}
		});
	}

	public void miUniPayOnline(Activity act, MiBuyInfoOnline buyInfo, Bundle extra,
			OnPayProcessListener listener) {
		// buyInfo and extra are ignored, unlike the real SDK, which charges that order; only 0 or
		// -18004 ever arrives.
		payResult(listener);
	}

	public void miUniPayOffline(Activity act, MiBuyInfoOffline buyInfo, OnPayProcessListener listener) {
		payResult(listener);
	}

	private static void payResult(final OnPayProcessListener listener) {
		post(new Runnable() {
			public void run() {
				listener.finishPayProcess(paid ? CODE_SUCCESS : CODE_PAY_CANCELLED);
			}
		});
	}

	/** Results come later on the main thread, as after the vendor's screens. */
	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

// Stand-in for the Wandoujia pay SDK (WandouAccountImpl), which cannot be had here: sign-in fails
// unless a test's own call set the account.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wandoujia.sdk.plugin.paydef.LoginCallBack;
import com.wandoujia.sdk.plugin.paydef.User;

public class WandouAccountImpl {
	static User account = null;

	/** For tests: the Wandoujia account that signs in (uid null = nobody). */
	public static void setSignedInAccount(Long uid, String token, String nick) {
		account = uid == null ? null : new User(uid, token, nick);
	}

	/** The answer comes later on the main thread, as after the vendor's sign-in screen. */
	public void doLogin(Activity act, final LoginCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (account != null) {
					// isFirstLogin is always 0 here, even on the first sign-in.
					callback.onSuccess(account, 0);
				} else {
					callback.onError(-1, "用户取消登录");
				}
			}
		});
	}

	/** No session is kept here, so there is nothing to end. */
	public void doLogout(Activity act, Object callback) {
	}

	public void createRole(Context context, User user, String zone, String roleName) {
	}
}

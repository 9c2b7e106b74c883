// Stand-in for Huawei's HwID open API (OpenHwID), which cannot be had here: nobody is signed in
// (the callback gets no user info) unless a test's own call set the account.
package com.huawei.hwid.openapi;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenHwID {
	private static String signedInUserId = null;
	private static IHwIDCallBack loginCallback = null;

	/** For tests: the Huawei user id that signs in (null = nobody signed in). */
	public static void setSignedInAccount(String userId) {
		signedInUserId = userId;
	}

	public static void setLoginProxy(Activity act, String appId, IHwIDCallBack callback,
			Bundle extras) {
		loginCallback = callback;
	}

	/** Hands over {"userID":..,"loginStatus":"1"} for the signed-in user, null for nobody. */
	public static void login(Bundle extras) {
		String userInfo = null;
		if (signedInUserId != null) {
			try {
				userInfo = new JSONObject().put("userID", signedInUserId).put("loginStatus", "1")
						.toString();
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		loginCallback.onUserInfo(userInfo);
	}

	public static void releaseResouce() {
	}

	public static void logout() {
		signedInUserId = null;
	}
}

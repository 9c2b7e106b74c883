// Stand-in for Tencent's open SDK (Tencent), which cannot be had here: the QQ sign-in is cancelled
// unless a test's own call set the account.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
	private static String signedInOpenId = null;
	private static String signedInAccessToken = null;

	/** For tests: the QQ openid that signs in and its access token (openId null = nobody). */
	public static void setSignedInAccount(String openId, String accessToken) {
		signedInOpenId = openId;
		signedInAccessToken = accessToken;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** The answer comes later on the main thread, as after QQ's sign-in screen; returns 0 (started). */
	public int login(Activity act, String scope, IUiListener listener) {
		deliver(listener);
		return 0;
	}

	public void handleLoginData(Intent data, IUiListener listener) {
		// The Intent is ignored, unlike the real SDK, which reads the sign-in result from it; each
		// call posts its own answer, so calling this after login reports the sign-in twice.
		deliver(listener);
	}

	/** No session is kept here, so there is nothing to end. */
	public void logout(Context context) {
	}

	private static void deliver(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (signedInOpenId == null) {
					listener.onCancel();
					return;
				}
				Map<String, Object> response = new HashMap<String, Object>();
				response.put("ret", 0);
				response.put("openid", signedInOpenId);
				response.put("access_token", signedInAccessToken);
				listener.onComplete(new JSONObject(response));
			}
		});
	}
}

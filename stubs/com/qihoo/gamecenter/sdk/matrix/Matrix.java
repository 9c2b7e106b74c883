// Stand-in for the Qihoo 360 game SDK (Matrix), which cannot be had here: sign-in fails and
// payments are cancelled unless a test's own call set the account or marked purchases paid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

public class Matrix {
	private static final int FUNCTION_LOGIN = 257;
	private static final int FUNCTION_SWITCH_ACCOUNT = 258;
	private static final int FUNCTION_PAY = 1025;

	private static String accessToken = null;
	private static boolean paid = false;

	/** For tests: the access token a 360 sign-in hands over (null = nobody signs in). */
	public static void setSignedInAccount(String token) {
		accessToken = token;
	}

	/** For tests: whether payments report paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act) {
	}

	/** Answers the screen the Intent's function_code asks for, later on the main thread. */
	public static void invokeActivity(Context context, Intent intent, final IDispatcherCallback callback) {
		int function = intent.getIntExtra("function_code", 0);
		final String data;
		if (function == FUNCTION_LOGIN || function == FUNCTION_SWITCH_ACCOUNT) {
			data = accessToken != null
					? "{\"errno\":0,\"data\":{\"access_token\":" + JSONObject.quote(accessToken) + "}}"
					: "{\"errno\":-1,\"errmsg\":\"用户取消登录\"}";
		} else if (function == FUNCTION_PAY) {
			data = paid
					? "{\"error_code\":0,\"error_msg\":\"支付成功\"}"
					: "{\"error_code\":-1,\"error_msg\":\"用户取消支付\"}";
		} else {
			// Any other function_code returns with no answer and the callback is never called,
			// unlike the real SDK, which opens that screen.
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFinished(data);
			}
		});
	}

	public static void destroy(Context context) {
	}
}

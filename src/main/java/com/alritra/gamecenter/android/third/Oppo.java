/*
 * Wraps the Oppo game centre SDK for one activity and one login listener, both kept by init, which
 * must run before login, pay or the sprite calls. login and switchLogin share loginCallback, which
 * turns the game centre user id into a platform sns login. thirdSDKPay stores the order id and pay
 * type in package-visible static fields before starting the pay, so PayCallback can read them when
 * the result arrives. A later pay replaces those values.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Oppo (nearme) game centre: sign-in, pay, its floating sprite and the role info it asks for.
 * The pay result goes to PayCallback, which reads orderPlatformId and _paytype.
 */
public class Oppo {
	private static Activity _act = null;
	private static AlriTra.LoginListener _loginListener;
	/**
	 * These hold the last order started and its pay type; _paytype falls back to "nearme".
	 */
	static String orderPlatformId = "";
	static String _paytype = "nearme";
	private static final String TAG = "Oppo";

	private static ApiCallback loginCallback = new ApiCallback() {
		@Override
		public void onSuccess(String userId, int code) {
			// Example: game centre user 1001 logs in to the platform as "nearme:1001".
			AlriTra.snsLogin("nearme:" + userId, _loginListener);
		}

		@Override
		public void onFailure(String msg, int code) {
			Log.i(TAG, "login failure " + code + " " + msg);
			// Login failures reach the listener with code -2, the same code the Facebook login
			// uses.
			_loginListener.onFailure(-2, msg);
		}
	};

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, AlriTra.LoginListener listener, String appId, String appKey,
			String appSecret) {
		_act = act;
		_loginListener = listener;
		GameCenterSDK.init(appId, appKey, appSecret, act);
	}

	public static void login() {
		GameCenterSDK.doLogin(_act, loginCallback);
	}

	public static void switchLogin() {
		GameCenterSDK.doSwitchAccount(_act, loginCallback);
	}

	/**
	 * Pays the order's charge for payData.oppoProdName (the goods name when absent).
	 */
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			orderPlatformId = jo.getString("orderPlatformId");
			_paytype = jo.optString("payType", "nearme");
			// charge is in yuan; the SDK takes fen
			int amount = (int) Math.round(jo.getDouble("charge") * 100);
			// The goods name is used only when payData has no oppoProdName, and it becomes an
			// empty string when goodsName is also absent.
			String prodName = payData.optString("oppoProdName", jo.optString("goodsName"));
			GameCenterSDK.doPay(_act, orderPlatformId, amount, prodName, new PayCallback());
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
		}
	}

	public static void showSprite() {
		GameCenterSDK.doShowSprite(_act);
	}

	public static void closeSprite() {
		GameCenterSDK.doDismissSprite(_act);
	}

	/**
	 * Tells the game centre which platform user is playing (called after the platform login).
	 */
	public static void submitExtendInfo(String userName) {
		try {
			JSONObject info = new JSONObject();
			info.put("userName", userName);
			// The game centre's answer is only logged; nothing is retried.
			GameCenterSDK.doSubmitExtendInfo(info.toString(), new ApiCallback() {
				@Override
				public void onSuccess(String content, int code) {
					Log.i(TAG, "submitExtendInfo success " + content);
				}

				@Override
				public void onFailure(String msg, int code) {
					Log.i(TAG, "submitExtendInfo failure " + code + " " + msg);
				}
			});
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}
}

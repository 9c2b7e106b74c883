/*
 * Wraps the ledi Operate SDK. init registers the two static listeners, and login and switchaccount
 * both just open the SDK's main screen. Login results arrive in the callback listener, which shows
 * the floating view, sets isLogin and forwards "qtld:"-prefixed uid plus session id to SnsLogin.
 * thirdSDKPay reads the amount and order id from the server response and hands them to
 * Operate.payMoney.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.ledi.util.CallbackListener;
import com.ledi.util.LoadPayCallBackLinstener;
import com.ledi.util.Operate;
import com.alritra.gamesdk.api.SnsLogin;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class QTLD {
	private static Activity _act = null;
	private static AlriTra.LoginListener _loginListener;
	public static boolean isLogin = false;
	
	public static boolean isRealSDK() {
		return true;
	}
	
	public static void showFloatView() {
		Operate.showFloatView(_act, 0, 0, false);
	}
	
	public static void closeFloatView() {
		Operate.destoryFloatView(_act);
	}
	
	public static void init(Activity act, String appId, String packgame, String mainname, AlriTra.LoginListener listener) {
		_act = act;
		_loginListener = listener;
		// Both listeners are static fields initialized when the class loads, so they are already
		// set when init passes them.
		Operate.init(_act, appId, packgame, mainname, callback,
				mPayCallBackLinstener);
	}
	

	public static void login() {
		Operate.startMain(_act);
	}
	
	/**
	 * Identical to login; account switching is left to the SDK's main screen.
	 */
	public static void switchaccount() {
		Operate.startMain(_act);
	}
		
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			JSONObject json = new JSONObject(result);			
			JSONObject _json = json.getJSONObject("result");
			JSONObject jo = _json.optJSONObject("payData");
			// The amount is read from payData's "amount" string, while the order id sits at the
			// result level.
			final int money = Integer.valueOf(jo.getString("amount"));
			final String orderPlatformId = _json.getString("orderPlatformId");
			Operate.payMoney(_act, 1, money, orderPlatformId);
		} catch (JSONException e) {	
			// A parse failure is only printed; no payment starts and the caller is not notified.
			e.printStackTrace();
		}
	}
	
	/**
	 * Both methods are empty, so pay and load results from the SDK are not acted on here.
	 */
	private static LoadPayCallBackLinstener mPayCallBackLinstener = new LoadPayCallBackLinstener() {

		@Override
		public void isPayBack(boolean isPayback) {
		}

		@Override
		public void isloadBack(boolean isPayback) {

		}
	};

	private static CallbackListener callback = new CallbackListener() {

		@Override
		public void loginReback(String sessionid, String uid) {
			// The floating view is shown and isLogin set before the backend login is started,
			// without waiting for its outcome.
			QTLD.showFloatView();	
			 QTLD.isLogin = true;
			 SnsLogin.getIns().snsLogin("qtld:" + uid,sessionid, _loginListener);
		}

		@Override
		public void loginBackKey(boolean isBackKey) {
		}

		@Override
		public boolean init(boolean isInit) {
			// Returns the SDK's init flag unchanged.
			return isInit;
		}

		
	};
}

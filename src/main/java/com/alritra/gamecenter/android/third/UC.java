/*
 * Connects UCGameSDK to the AlriTra login and order flow. init must run first, because it stores
 * the activity and the game's login listener in static fields. login, loginResult and the pay and
 * exit callbacks all read those fields. A successful UC login becomes an AlriTra sns login under
 * the id prefixed "uc:", and any other result goes back through onBack. A pay reads the server's
 * order reply, passes the price in fen to UCGameSDK.pay and turns the result code into an order
 * query, a toast or a cancelled order record.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSDK;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class UC {
	private static Activity _act = null;
	private static AlriTra.LoginListener _loginListener;

	/**
	 * One callback serves every login call and always uses the listener from the latest init.
	 */
	private static UCGameSDK.LoginListener loginResult = new UCGameSDK.LoginListener() {
		@Override
		public void onLoginResult(int code, String userId) {
			if (code == 0) {
				AlriTra.snsLogin("uc:" + userId, _loginListener);
			} else {
				_loginListener.onBack();
			}
		}
	};

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, String cpId, String appId, AlriTra.LoginListener listener) {
		_act = act;
		_loginListener = listener;
		UCGameSDK.init(act, cpId, appId);
	}

	public static void login() {
		UCGameSDK.login(_act, loginResult);
	}

	/**
	 * Switching account: sign out of UC, then sign in afresh.
	 */
	public static void logout() {
		UCGameSDK.logout();
		login();
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			final String orderPlatformId = jo.getString("orderPlatformId");
			final String payType = jo.optString("payType", "uc");
			// charge is in yuan; the SDK takes fen
			int amount = (int) Math.round(jo.getDouble("charge") * 100);
			UCGameSDK.pay(_act, orderPlatformId, amount, jo.optString("goodsName"),
					new UCGameSDK.PayListener() {
						@Override
						public void onPayResult(int code, String msg) {
							// 0 is success, 1 is a user cancel (recorded with flag 1), and every
							// other code is a failure carrying the SDK's message (flag 0).
							if (code == 0) {
								if (AlriTra.isNewPay) {
									QueryOrder queryorder = new QueryOrder();
									queryorder.queryOrderStatus(orderPlatformId, payType);
								} else {
									SDKToast.Toast("支付成功");
								}
							} else if (code == 1) {
								ActionRecord.CanelOrder(orderPlatformId, payType, "用户取消支付", 1);
							} else {
								ActionRecord.CanelOrder(orderPlatformId, payType, msg, 0);
							}
						}
					});
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
		}
	}

	public static void exitGame() {
		UCGameSDK.exit(_act, new UCGameSDK.ExitListener() {
			@Override
			public void onExit() {
				if (AlriTra.getUserActionCallback() != null) {
					AlriTra.getUserActionCallback().onClickExit();
				}
				AlriTra.getAct().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}
}

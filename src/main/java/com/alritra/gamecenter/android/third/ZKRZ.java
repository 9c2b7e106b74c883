/*
 * Connects Yx114SDK to AlriTra login and pay in the same way as the other SDK adapters. It has no
 * exit handler, and switching account is named switchaccount. init fills the static activity and
 * login-listener fields that every later call reads. A login success becomes an AlriTra sns login
 * under "114:" plus the user id, and a failure calls onBack. A pay sends the price in fen with the
 * server's order id, and the result code decides between an order query, a toast and a cancel
 * record.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.yx114.sdk.Yx114SDK;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ZKRZ {
	private static Activity _act = null;
	private static AlriTra.LoginListener _loginListener;

	/**
	 * One callback for every login call, using the listener stored by the latest init.
	 */
	private static Yx114SDK.LoginListener loginResult = new Yx114SDK.LoginListener() {
		@Override
		public void onLoginResult(int code, String userId) {
			if (code == 0) {
				AlriTra.snsLogin("114:" + userId, _loginListener);
			} else {
				_loginListener.onBack();
			}
		}
	};

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, String appKey, String appSecret, AlriTra.LoginListener listener) {
		_act = act;
		_loginListener = listener;
		Yx114SDK.init(act, appKey, appSecret);
	}

	public static void login() {
		Yx114SDK.login(_act, loginResult);
	}

	/**
	 * Switching account: sign out of 114, then sign in afresh.
	 */
	public static void switchaccount() {
		Yx114SDK.logout();
		login();
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			final String orderPlatformId = jo.getString("orderPlatformId");
			final String payType = jo.optString("payType", "114");
			// charge is in yuan; the SDK takes fen
			int amount = (int) Math.round(jo.getDouble("charge") * 100);
			Yx114SDK.pay(_act, orderPlatformId, amount, jo.optString("goodsName"),
					new Yx114SDK.PayListener() {
						@Override
						public void onPayResult(int code, String msg) {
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
}

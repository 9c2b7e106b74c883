/*
 * Drives ZhangYueActivity for both login and pay. Each call starts that screen for a result on the
 * stored activity, and onActivityResult reads the reply, so the host has to forward activity
 * results here. init only stores the ids and the listener, and no screen opens until login,
 * switchaccount or a pay. The pay's order id and pay type sit in static fields between thirdSDKPay
 * and its result, so a second pay before the first result replaces them.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zhangyue.sdk.ZhangYueActivity;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZhangYue signs in and pays on its own screen; the results come back through onActivityResult
 * (ZhangYueSDK.thirdActivityResult).
 */
public class ZhangYue {
	// Kept apart from the 0 and 1 of Vivo, JiuXiu and TY: every activity result reaches each adapter.
	private static final int REQUEST_CODE_LOGIN = 2001;
	private static final int REQUEST_CODE_PAY = 2002;
	private static final String TAG = "ZhangYue";

	private static Activity _act = null;
	private static AlriTra.LoginListener _loginListener;
	private static String _appId = "";
	private static String _merId = "";
	private static String orderPlatformId = "";
	private static String _paytype = "zhangyue";

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, String appId, String merId, AlriTra.LoginListener listener) {
		_act = act;
		_appId = appId;
		_merId = merId;
		_loginListener = listener;
	}

	public static void login() {
		startLogin(false);
	}

	public static void switchaccount() {
		startLogin(true);
	}

	/**
	 * login and switchaccount differ only in the switchAccount extra. Both use REQUEST_CODE_LOGIN,
	 * so their results are handled the same way.
	 */
	private static void startLogin(boolean switchAccount) {
		Intent intent = new Intent(_act, ZhangYueActivity.class);
		intent.putExtra("action", "login");
		intent.putExtra("appId", _appId);
		intent.putExtra("switchAccount", switchAccount);
		_act.startActivityForResult(intent, REQUEST_CODE_LOGIN);
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			orderPlatformId = jo.getString("orderPlatformId");
			_paytype = jo.optString("payType", "zhangyue");
			Intent intent = new Intent(_act, ZhangYueActivity.class);
			intent.putExtra("action", "pay");
			intent.putExtra("appId", _appId);
			intent.putExtra("merId", _merId);
			intent.putExtra("orderId", orderPlatformId);
			// charge is in yuan; the pay screen takes fen
			intent.putExtra("amount", (int) Math.round(jo.getDouble("charge") * 100));
			intent.putExtra("goodsName", jo.optString("goodsName"));
			_act.startActivityForResult(intent, REQUEST_CODE_PAY);
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
		// Any other request code is ignored here, because every adapter receives every activity
		// result.
		if (requestCode == REQUEST_CODE_LOGIN) {
			// A missing intent or userId counts as a failed login, so the listener always gets
			// either snsLogin or onBack.
			if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("userId") != null) {
				AlriTra.snsLogin("zhangyue:" + data.getStringExtra("userId"), _loginListener);
			} else {
				_loginListener.onBack();
			}
		} else if (requestCode == REQUEST_CODE_PAY) {
			// With new pay, RESULT_OK from the pay screen is still confirmed with the server
			// through QueryOrder, using the stored order id and pay type.
			if (resultCode == Activity.RESULT_OK) {
				if (AlriTra.isNewPay) {
					QueryOrder queryorder = new QueryOrder();
					queryorder.queryOrderStatus(orderPlatformId, _paytype);
				} else {
					SDKToast.Toast("支付成功");
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				ActionRecord.CanelOrder(orderPlatformId, _paytype, "用户取消支付", 1);
			} else {
				ActionRecord.CanelOrder(orderPlatformId, _paytype, "充值失败", 0);
			}
		}
	}
}

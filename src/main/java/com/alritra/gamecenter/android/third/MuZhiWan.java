/*
 * Starts MuZhiWan payments for platform orders. init gives MuZhiWanPay the app id from the string
 * resources, and thirdSDKPay sends the order id, the charge in fen and the goods name. The SDK's
 * result code then leads to a status query, a toast or a cancel record. init must run before any
 * pay, since pay uses the activity it stores.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.muzhiwan.sdk.MuZhiWanPay;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MuZhiWan {
	private static Activity _act = null;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
		// MuZhiWanSDK registers the same app id with ThirdPay before calling this
		MuZhiWanPay.init(act, ThirdSDKConfig.getStringData("MuZhiWan_appID"));
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			final String orderPlatformId = jo.getString("orderPlatformId");
			final String payType = jo.optString("payType", "muzhiwan");
			// charge is in yuan; the SDK takes fen
			int amount = (int) Math.round(jo.getDouble("charge") * 100);
			MuZhiWanPay.pay(_act, orderPlatformId, amount, jo.optString("goodsName"),
					new MuZhiWanPay.PayListener() {
						@Override
						public void onPayResult(int code, String msg) {
							// 0 is success, 1 a player cancel recorded with reason 1, and any
							// other code a failure recorded with reason 0 and the SDK's message.
							// Only under isNewPay does success trigger a status query instead of a
							// toast.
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

/*
 * Starts an HPaySdkAPI payment from a server order response. init only stores the activity that
 * thirdSDKPay needs, so it must be called first. The parsed order id stays in a public static
 * field after each payment starts.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.arcsoft.hpay100.HPaySdkAPI;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class YiPay {
	private static Activity _act = null;
	public static String  _paytype = "yisdkpay";
	public static String orderPlatformId="";
	private static String TAG = YiPay.class.getSimpleName();

	public static boolean isRealSDK() {
        return true;
    }
    /**
     * appid, merid and channel are accepted but not used here.
     */
    public static void init(Activity activity,String appid,String merid,String channel) {
		_act = activity;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");

			String price = jo.getString("charge");
			String msgOrderCode = jo.getJSONObject("payData").getString("msgOrderCode");
			orderPlatformId = jo.getString("orderPlatformId");
			String accountName = jo.getString("goodsName");

			// The charge string is read as whole units and multiplied by 100 to give cents. For
			// example, "6" gives an amount of 600 and the label "6元".
			final int amount = Integer.valueOf(price) * 100;	//精确到分
			HPaySdkAPI.startHPaySdk(_act, 0, orderPlatformId, msgOrderCode, amount, price + "元", accountName, new HPaySdk());
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}

}

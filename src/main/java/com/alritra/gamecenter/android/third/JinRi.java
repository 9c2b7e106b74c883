/*
 * Starts HPaySdkAPI payments for orders created by the server. init must run first to store the
 * activity and initialise the SDK. thirdSDKPay stores orderPlatformId in a public static field,
 * and JinRiCallback reads that field when the result arrives.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.arcsoft.hpay100.HPaySdkAPI;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class JinRi {

	private static Activity _act = null;
	static String paytype = "jinri";
	public static String orderPlatformId = "";
	private static String TAG = JinRi.class.getSimpleName();



	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity activity) {
		_act = activity;
		HPaySdkAPI.initHPaySdk(activity.getApplicationContext());
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {

		try {
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			String price = jo.getString("charge");
			JSONObject payData = jo.getJSONObject("payData");
			String payid = payData.getString("msgOrderCode");
			 orderPlatformId = jo.getString("orderPlatformId");
			String goodName = jo.getString("goodsName");
			// charge must be an integer string. It is multiplied by 100 for the SDK, so "6"
			// becomes 600, while showPrice keeps "6元" for display.
			int money = Integer.valueOf(price) * 100;
			int codeType = 0;
			String showPrice = price+"元";
			HPaySdkAPI.startHPaySdk(_act, codeType, orderPlatformId, payid,
					money, showPrice, goodName,new JinRiCallback());
		} catch (JSONException e) {
			// A JSON error shows a toast and is logged, and no payment starts.
			ThirdSDKConfig.toastShow();
			Log.e(TAG, e.toString());

		}

	}

}

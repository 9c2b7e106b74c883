/*
 * Tracks which pay channels the configured adapters registered and routes legacy pay requests to
 * them. Adapters call setPayInfo during init, and getPayInfo and getWoStorePayInfo turn that
 * shared static map into request fields. pay looks for the adapter whose name equals the pay type,
 * first in ThirdSDKConfig.paySDKArray and then in ThirdSDKConfig.thirdPaySDK. It hands that
 * adapter a built response that wraps the order.
 */
package com.alritra.gamesdk.api;

import com.google.gson.Gson;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.WoStore;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pay channels the configured adapters registered, and the legacy (v1) pay by pay type.
 */
public class ThirdPay {
	private static final String TAG = "ThirdPay";
	private static final String WOSTORE = "liantong.wo";

	private static ThirdPay ins = null;
	// sdkName -> appId, in the order the adapters registered
	private static Map<String, String> payInfo = new LinkedHashMap<String, String>();

	public static ThirdPay getIns() {
		if (ins == null)
			ins = new ThirdPay();
		return ins;
	}

	/**
	 * Called by each pay adapter's init: its pay channel name and the app id it runs under.
	 */
	public static void setPayInfo(String sdkName, String appId) {
		// A null app id becomes "". Registering a name again replaces its id but keeps the name's
		// first position in the map.
		payInfo.put(sdkName, appId == null ? "" : appId);
	}

	/**
	 * The registered channels as a JSON object sdkName -> appId, sent as "payInfo" so the server
	 * picks a charge type this client can serve. "{}" when none is registered.
	 */
	public static String getPayInfo() {
		return new JSONObject(payInfo).toString();
	}

	/**
	 * The WoStore app info (WoStore.appInfo as JSON) when the WoStore channel is registered and
	 * initialised, else "". Sent as "appInfo".
	 */
	public static String getWoStorePayInfo() {
		// Empty unless WoStore has both registered under its channel name and filled in its app
		// info.
		if (!payInfo.containsKey(WOSTORE) || WoStore.appInfo == null)
			return "";
		return new Gson().toJson(WoStore.appInfo);
	}

	/**
	 * Legacy pay for a pay type the SDK screens do not serve: hands the order to the configured
	 * adapter whose name is the pay type, in the shape AlriTraDiamond.thirdSdkPay builds.
	 */
	public void pay(String buttonId, String orderId, String price, String goodsName, String payType) {
		ThirdSDK sdk = findPaySDK(payType);
		// With no matching adapter it logs, shows a toast and returns without paying.
		if (sdk == null) {
			SDKLog.d(TAG, "no pay adapter for payType " + payType);
			SDKToast.Toast("未配置支付");
			return;
		}
		try {
			JSONObject payData = new JSONObject();
			payData.put("msgOrderCode", buttonId);
			JSONObject obj = new JSONObject();
			obj.put("charge", price);
			obj.put("payType", payType);
			obj.put("payData", payData);
			obj.put("orderPlatformId", orderId);
			obj.put("goodsName", goodsName);
			obj.put("code", 0);
			// The shape handed over is
			// {"result":{"charge","payType","payData":{"msgOrderCode"},"orderPlatformId","goodsName","code":0}}.
			JSONObject json = new JSONObject();
			json.put("result", obj);
			sdk.pay(new AlriTraResponse(json.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
			// If the JSON cannot be built, the SDK's generic toast is shown instead of paying.
			ThirdSDKConfig.toastShow();
		}
	}

	private static ThirdSDK findPaySDK(String payType) {
		if (ThirdSDKConfig.paySDKArray != null) {
			for (ThirdSDK sdk : ThirdSDKConfig.paySDKArray) {
				// The first adapter whose name is exactly equal wins.
				if (sdk.getName().equals(payType))
					return sdk;
			}
		}
		if (ThirdSDKConfig.thirdPaySDK != null && ThirdSDKConfig.thirdPaySDK.getName().equals(payType))
			return ThirdSDKConfig.thirdPaySDK;
		return null;
	}
}

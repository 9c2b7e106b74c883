/*
 * Drives MM SMS billing through Purchase. init stores the activity and keys and starts
 * Purchase.init with the one shared IAPListener, and pay only places an order once that listener
 * has set isinit. thirdSDKPay takes the billing code from payData.msgOrderCode and the order id
 * from the server reply. It keeps the pay type in a static field for the listener. An init that
 * has not finished is started again when the activity comes back from a pause.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Mobile MM billing ("ydmm"). Results arrive at IAPListener, which reads the current order
 * through getOrderID() and _paytype, and sets isinit when the SDK's init has finished.
 */
public class WeakChinaMobile {
	private static final String TAG = "WeakChinaMobile";
	private static Activity _act = null;
	private static String _appID = null;
	private static String _appKey = null;
	/**
	 * Holds only the order of the latest pay call, so a second pay before the first result
	 * replaces the id that getOrderID returns.
	 */
	private static String orderID = "";
	private static boolean paused = false;
	private static IAPListener listener = new IAPListener();
	static boolean isinit = false;
	static String _paytype = "ydmm";

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, String appID, String appKey) {
		_act = act;
		_appID = appID;
		_appKey = appKey;
		initPurchase();
	}

	private static void initPurchase() {
		Purchase.init(_act, _appID, _appKey, listener);
	}

	static String getOrderID() {
		return orderID;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			String payCode = jo.getJSONObject("payData").getString("msgOrderCode");
			_paytype = jo.optString("payType", "ydmm");
			pay(payCode, jo.getString("orderPlatformId"));
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
		}
	}

	/**
	 * Orders one MM billing point; IAPListener reports the result for orderId.
	 */
	public static void pay(String payCode, String orderId) {
		orderID = orderId;
		if (!isinit) {
			SDKLog.d(TAG, "pay before MM init finished: " + orderId);
			SDKToast.Toast("移动支付正在初始化，请稍后再试");
			// The order is closed as failed (flag 0) at once rather than queued, so the player has
			// to pay again once init has finished.
			ActionRecord.CanelOrder(orderId, _paytype, "mm sdk not init", 0);
			return;
		}
		Purchase.order(_act, payCode, listener);
	}

	public static void onPause() {
		paused = true;
	}

	/**
	 * Back from the background with MM still not initialised (no network or SIM at start): try
	 * again.
	 */
	public static void onResume() {
		// paused stops a retry on an onResume that no onPause came before, such as the first one.
		// A null _act means init never ran, so there are no keys to retry with.
		if (paused && !isinit && _act != null) {
			initPurchase();
		}
		paused = false;
	}
}

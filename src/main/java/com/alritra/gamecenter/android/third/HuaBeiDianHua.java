/*
 * Connects the game SDK to EgamePay for payments and to CheckTool for the more-games and exit
 * screens. init must run first because it stores the activity in _act, and pay, showMoreGame and
 * the lifecycle hooks all use that activity. thirdPaySDK parses the server's order response and
 * passes the price, goods name and order id to pay. pay starts the purchase on the UI thread. Its
 * callbacks then either start an order status query or record a cancelled order under the current
 * _paytype, which each parse overwrites.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaBeiDianHua {

	/**
	 * Set only by init. onPause and onResume skip their SDK call while it is null, but pay and
	 * showMoreGame use it directly.
	 */
	static Activity _act = null;
	static String TAG = HuaBeiDianHua.class.getSimpleName();
	/**
	 * Default pay type. thirdPaySDK replaces it with the response's payType, and optString yields
	 * an empty string when that key is absent.
	 */
	static String _paytype = "aigame";

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(final Activity act,
			final AlriTra.LoginListener listener) {
		_act = act;
		EgamePay.init(_act);
	}

	public static void login() {
	}

	/**
	 * Expects a JSON body whose "result" object has an integer "charge", an "orderPlatformId" and
	 * a "goodsName". A missing or malformed field throws JSONException, which shows a toast and
	 * writes a client log instead of starting a payment.
	 */
	public static void thirdPaySDK(final AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			final JSONObject jo = new JSONObject(result).getJSONObject("result");
			final int price = jo.getInt("charge");
			_paytype = jo.optString("payType");
			final String orderPlatformId = jo.getString("orderPlatformId");
			final String goodName = jo.getString("goodsName");
			pay(orderPlatformId, price, goodName);
		}catch (JSONException e){
			ThirdSDKConfig.toastShow();
			Log.i("chinaModeJSON", "chinaModeJSON");
			AlriTra.writeClientLog(e.toString());
		}
	}

	public static void pay(final String orderId, final int money,
			final String goodName) {

		// The callbacks below use the orderId captured from this call, not a shared field, so each
		// result is reported against its own order.
		_act.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> payParams = new HashMap<String, String>();
				payParams.put("toolsPrice", String.valueOf(money));// 道具价格
				payParams.put("toolsDesc", goodName);// 道具名称
				// The platform order id goes to the SDK as cpParams, while the callbacks report
				// results with the captured orderId.
				payParams.put("cpParams", orderId);

				EgamePay.pay(_act, payParams, new EgamePayListener() {

					// 支付成功回调
					@Override
					public void paySuccess(Map<String, String> params) {
						SDKToast.Toast("支付成功");
						Log.d(TAG, "EGame Pay Succ = " + params.toString());
						// A status query is issued only when AlriTra.isNewPay is set, but the
						// mobile bind runs after every success.
						if (AlriTra.isNewPay) {
							QueryOrder queryorder = new QueryOrder();
							queryorder.queryOrderStatus(orderId, _paytype);
						}

						AlriTra.oneKeyMobileBind();
					}

					// 支付失败回调
					@Override
					public void payFailed(Map<String, String> params,
							int errorInt) {
						SDKToast.Toast("支付失败");
						Log.d(TAG, "EGame pay failed, errCode - " + errorInt
								+ " and errStr - " + params.toString());
						// Failure code -207 is recorded with flag 2 and every other failure code
						// with flag 0. Both keep the text "errCode=<n>".
						if (errorInt == -207) {
							ActionRecord.CanelOrder(orderId, _paytype, "errCode="
											+ errorInt, 2);
						} else {
							ActionRecord.CanelOrder(orderId, _paytype, "errCode="
									+ errorInt, 0);
						}
					}

					// 支付取消回调
					@Override
					public void payCancel(Map<String, String> params) {
						Log.d(TAG,
								"EGame支付取消 = " + params.toString());
						// User cancellation is recorded with flag 1, apart from the failure flags
						// above.
						ActionRecord.CanelOrder(orderId, _paytype, "cancel pay",1);
					}
				});

			}
		});

	}

	public static void onPause() {
		if (_act != null) {
			EgameAgent.onPause(_act);
		}
	}

	public static void onResume() {

		if (_act != null) {
			EgameAgent.onResume(_act);
		}

	}

	public static void showMoreGame() {
		Log.i(TAG, "huabeidianhua show more game");
		_act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CheckTool.more(_act);
			}

		});

	}

	public static void exitGame() {
		// The runnable is posted through AlriTra.getAct(), but the dialog is shown on _act, so
		// both must be set before exit.
		AlriTra.getAct().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CheckTool.exit(_act, new ExitCallBack() {

					@Override
					public void exit() {
						// On confirm, the user action callback is told first if one exists. Then
						// the activity is finished and the process is killed, so nothing after
						// this point runs.
						if (AlriTra.getUserActionCallback() != null)
							AlriTra.getUserActionCallback().onClickExit();

						AlriTra.getAct().finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}

					@Override
					public void cancel() {

					}

				});
			}

		});

	}
}

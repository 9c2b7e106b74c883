/*
 * Pays an order by SMS. smsPay reads the pay code, port and order fields from the server response,
 * asks the player on the UI thread, and then send texts the pay code plus order id to the port
 * through SMSSend. The send result drives the rest: success starts an order status query under
 * isNewPay and calls AlriTra.oneKeyMobileBind. Failure or timeout offers a resend with the same
 * text. Every cancel records the order as cancelled and tells the purchase listener.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SMSSend;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MDO pay: an SMS with the order's pay code to the port the server gives, sent after the player
 * confirms, as EFT does. ZhuoWang's MDO pay goes the same way.
 */
public class MDO {
	private static Activity _act = null;
	private static String TAG = "MDO";

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		// Orders without their own payType are recorded as "mdo".
		smsPay(_act, tyr, "mdo");
	}

	/**
	 * Reads result.payData.msgOrderCode (the pay code) and orderPhone (the port), and asks the
	 * player before sending.
	 */
	static void smsPay(final Activity act, AlriTraResponse tyr, String defaultPayType) {
		// A missing payData, msgOrderCode, orderPhone or orderPlatformId throws JSONException and
		// nothing is sent. goodsName and charge default to empty strings and appear only in the
		// dialog text.
		try {
			JSONObject jo = new JSONObject(tyr.getResult()).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			final String payCode = payData.getString("msgOrderCode");
			final String port = payData.getString("orderPhone");
			final String orderPlatformId = jo.getString("orderPlatformId");
			final String payType = jo.optString("payType", defaultPayType);
			final String goodsName = jo.optString("goodsName");
			// charge stays as text and is shown in yuan as the server gave it; it is not converted
			// to fen here.
			final String price = jo.optString("charge");
			// Posted to the activity's UI thread, where the dialog is built and shown.
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String paycontent = "立即获得" + goodsName + "，该商品价值" + price
							+ "元，通过短信代收，是否确认购买？";
					Util.showCustomDialogTwoButtons(act, paycontent, "确认", "取消", false, Color.BLACK,
							new Util.AlertTwoButtonsListener() {
								@Override
								public void onConfirm() {
									send(act, port, payCode, orderPlatformId, payType);
								}

								@Override
								public void onCancel() {
									// A cancel at the confirmation step is recorded with reason 1,
									// and the purchase listener gets an empty string.
									ActionRecord.CanelOrder(orderPlatformId, payType, "smspay confirm cancel", 1);
									AlriTra.getPurchaseListener().onCancel("");
								}
							});
				}
			});
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
			Log.i(TAG, "pay data: " + e.getMessage());
		}
	}

	/**
	 * The SMS text is the pay code followed by the order id, so the server can match the charge to
	 * the order. A failed or timed-out send may be retried; giving up cancels the order (reason 2
	 * or 3, as EFT records them).
	 */
	private static void send(final Activity act, final String port, final String payCode,
			final String orderId, final String payType) {
		// No separator is added: pay code "ABC" and order "123" send "ABC123".
		SMSSend.sendSMS(act, port, payCode + orderId, new SMSSend.OnSMSEventListener() {
			@Override
			public void onResult(int result) {
				// Result 1 is sent, 0 is failed and 2 is timed out. Any other value is ignored and
				// shows no dialog.
				if (result == 1) {
					if (AlriTra.isNewPay) {
						QueryOrder queryorder = new QueryOrder();
						queryorder.queryOrderStatus(orderId, payType);
					}
					AlriTra.oneKeyMobileBind();
				} else if (result == 0 || result == 2) {
					// Result 0 maps to cancel reason 2 and result 2 to reason 3, each with its own
					// log text.
					final int reason = result == 0 ? 2 : 3;
					String msg = result == 0 ? "短信发送失败" : "短信发送超时";
					Util.showCustomDialogTwoButtons(act, msg + "，请检查手机和该应用能否发送短信，是否重新发送短信支付？",
							"重发", "取消", false, Color.BLACK, new Util.AlertTwoButtonsListener() {
								@Override
								public void onConfirm() {
									// Resend calls send again with the same arguments, so the
									// player can retry any number of times, and each try gets its
									// own listener.
									send(act, port, payCode, orderId, payType);
								}

								@Override
								public void onCancel() {
									ActionRecord.CanelOrder(orderId, payType,
											reason == 2 ? "send sms failed cancel" : "send sms time out cancel", reason);
									AlriTra.getPurchaseListener().onCancel("");
								}
							});
				}
			}
		});
	}
}

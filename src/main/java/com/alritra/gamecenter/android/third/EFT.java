/*
 * Sells items by carrier SMS after the player confirms in a dialog. thirdSDKPay reads the SMS
 * code, target number and order data, then shows a price prompt on the UI thread. Confirming the
 * prompt sends the SMS through pay. Cancelling it opens a second prompt that can reopen the first
 * one or cancel the order. pay's send listener either queries the server or offers a resend that
 * calls pay again. payType and the first dialog are static and are overwritten by each new order.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Dialog;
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

public class EFT {
	private static Activity _act = null;
	private static String TAG = "EFT";
	static String payType;
	/**
	 * Keeps the first prompt so that the second prompt can show it again.
	 */
	static Dialog builder=null;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			final String result = tyr.getResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			JSONObject payData = jo.getJSONObject("payData");
			final String payCode = payData.getString("msgOrderCode");
			final String phoneNum = payData.getString("orderPhone");
			final String orderPlatformId = jo.getString("orderPlatformId");
			payType=jo.optString("payType");
			final String goodsName=jo.optString("goodsName");
			final String price=jo.optString("charge");
			AlriTra.getAct().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String paycontent = "立即获得" + goodsName
							+ "，您值得拥有！\n该商品价值" + price+"元，通过短信代收，是否确认购买？\n客服电话：400-555-0100";
					builder=Util.showCustomDialogTwoButtons(AlriTra.getAct(), paycontent, "确认", "取消", false, Color.BLACK, new Util.AlertTwoButtonsListener() {
						@Override
						public void onConfirm() {
							SMSPay.smsPayCallBack(1,orderPlatformId,payType);
							EFT.pay(payCode, phoneNum, orderPlatformId);
						}
						@Override
						public void onCancel() {
							// The labels are swapped relative to the listener. "返回" is the confirm
							// button and reopens the first dialog, while "确认" fires onCancel and
							// gives up the purchase.
							Util.showCustomDialogTwoButtons(AlriTra.getAct(), "若不进行付费，您将无法获得更多的游戏体验，是否确认？", "返回", "确认", false, Color.rgb(235, 172, 90), new Util.AlertTwoButtonsListener() {
								@Override
								public void onConfirm() {
									builder.show();
								}
								@Override
								public void onCancel() {
									// This cancel passes reason code 1. The send-failure and
									// timeout cancels below pass 2 and 3.
									ActionRecord.CanelOrder(orderPlatformId, payType,"smspay confirm cancel",1);
									AlriTra.oneKeyMobileBind();
									AlriTra.getPurchaseListener().onCancel("");
								}
							});
						}
					});
				}
			});

		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
			Log.i("EFTJSON", "EFTJSON");
		}
	}

	public static void pay(final String payCode, final String phoneNum, final String orderID) {
		String sm ="";
		// App id 6 gets "ZT" between code and order id. For example, code "A1" with order "99"
		// sends "A1ZT99", while other apps send "A199".
		if (6==AlriTra.getAppId()){
			sm = payCode + "ZT" + orderID;
		}else{
			sm = payCode + orderID;
		}
		Log.d("EFT pay", sm+" "+phoneNum);
		final SMSSend.OnSMSEventListener mSmsEventListener = new SMSSend.OnSMSEventListener() {
			@Override
			public void onResult(int result) {
				// Result 1 leads to the server query when new pay is on. Results 0 and 2 lead to
				// resend prompts whose text reports failure and timeout. Any other value is
				// ignored.
				if (result == 1) {
					if (AlriTra.isNewPay) {
						QueryOrder queryorder = new QueryOrder();
						queryorder.queryOrderStatus(orderID, payType);
					}
					AlriTra.oneKeyMobileBind();
				} else if(result==0){
					// SMSPay receives 2 here or 3 for a timeout, and receives 1 again before each
					// resend.
					SMSPay.smsPayCallBack(2,orderID,payType);
					Util.showCustomDialogTwoButtons(AlriTra.getAct(), "短信发送失败，请检查手机和该应用能否发送短信，是否重新发送短信支付？", "重发", "取消", false, Color.BLACK, new Util.AlertTwoButtonsListener() {
						@Override
						public void onConfirm() {
							SMSPay.smsPayCallBack(1,orderID,payType);
							// A resend re-enters pay with the same code, number and order id,
							// which builds a fresh message and listener.
							EFT.pay(payCode,phoneNum, orderID);
						}
						@Override
						public void onCancel() {
							ActionRecord.CanelOrder(orderID, payType,"send sms failed cancel",2);
							AlriTra.getPurchaseListener().onCancel("");
						}
					});
				}else if (result==2){
					SMSPay.smsPayCallBack(3,orderID,payType);
					Util.showCustomDialogTwoButtons(AlriTra.getAct(), "短信发送超时，请检查手机和该应用能否发送短信，是否重新发送短信支付？", "重发", "取消", false, Color.BLACK, new Util.AlertTwoButtonsListener() {
						@Override
						public void onConfirm() {
							SMSPay.smsPayCallBack(1,orderID,payType);
							EFT.pay(payCode,phoneNum, orderID);
						}
						@Override
						public void onCancel() {
							ActionRecord.CanelOrder(orderID, payType,"send sms time out cancel",3);
							AlriTra.getPurchaseListener().onCancel("");
						}
					});
				}
			}
		};
		// The SMS goes out through the activity stored by init, while the dialogs use AlriTra's
		// activity.
		SMSSend.sendSMS(_act, phoneNum, sm, mSmsEventListener);

	}

}

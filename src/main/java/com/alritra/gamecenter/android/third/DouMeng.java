/*
 * Passes a payment to an external SDK's billing activity and logs what comes back. init must run
 * first, because pay uses the activity it stores both as the intent context and to start the
 * billing screen. thirdSDKPay reads the amount, product name, billing code and platform order id
 * from a server response and hands them to pay. The host activity must pass its result on to
 * onActivityResult, which judges the outcome from the result code and from whether data came back.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;

import com.srapp.abm.BillingActivity;
import com.srapp.core.SrCoreApp;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.jscall.SDKValid;

import org.json.JSONException;
import org.json.JSONObject;

public class DouMeng {
	/**
	 * Set only by init, and pay dereferences it, so pay cannot run before init.
	 */
	private static Activity _act = null;
	private static String TAG = DouMeng.class.getSimpleName();

	
	public static boolean isRealSDK() {
		return true;
	}
	
	public static void init(Activity act) {
		_act = act;
		SrCoreApp.srAppInit(_act);
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			JSONObject json = new JSONObject(result).getJSONObject("result");
			JSONObject jo = json.optJSONObject("payData");
			String money = jo.getString("amount");
			// orderPlatformId is read from the result object and the other three fields from
			// payData. Any of these keys missing throws JSONException, which leads only to a toast
			// and a log line.
			String orderPlatformId = json.getString("orderPlatformId");
			String productName = jo.getString("productName");
			String code=jo.getString("msgOrderCode");
			pay(money, productName, orderPlatformId, code);
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
			SDKLog.d(TAG, "DouMengJSON wrong");
		}
	}

	public static void pay(String price, String goodsName, String orderID, String code) {
		Intent it = new Intent(_act, BillingActivity.class);

		//计费点. 如：001
		it.putExtra("BILLING_POINT", code);
		//购买的物品信息（主要用于收据）。 如：100钻石
		it.putExtra("BILLING_INFO", goodsName);
		//金额（单位：分）。 如：5元=500（分）
		int money=Integer.valueOf(price)*100;
		// The price arrives in whole yuan and is sent in fen, so "5" becomes 500. A decimal such
		// as "5.5" makes Integer.valueOf throw NumberFormatException.
		it.putExtra("BILLING_PRICE", money);
		//用户自定义数据，在计费完成时传递给应用
		it.putExtra("BILLING_USER_DATA", orderID);
		//计费方式
		it.putExtra("BILLING_USER_METHOD", 0);
		//计费完成提示页面的消息。 如：成功购买增益Buff0.5，资费个
		it.putExtra("BILLING_PAY_MESSAGE", "购买" + goodsName + ", 资费" + price + "元");
		//计费成功界面提示消息。 如：已成功购买
		it.putExtra("BILLING_SUCCESS_MESSAGE", "支付成功");
		//计费失败界面提示消息。 如：已取消购买
		it.putExtra("BILLING_FAILURE_MESSAGE","支付失败");
		
		// The billing screen's result returns to the host activity, which has to forward it to
		// onActivityResult.
		_act.startActivityForResult(it, 0);

	}
	
	/**
	 * requestCode is never checked, so any forwarded result is read as a billing result. The
	 * outcome is only logged, and no game listener is told.
	 */
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		String strLog;
		// 该SDK以结果码0表示支付成功；按返回键退出时结果码也是0，但没有返回数据
		if( Activity.RESULT_CANCELED == resultCode && data != null )
		{
			strLog = "[多盟SDK支付成功]";
			
		}
		else 
		{
			strLog = "[多盟SDK支付失败]";
			
		}
		
		// 按返回键退出：没有交易数据，只记录失败
		if( data == null )
		{
			SDKLog.d(TAG, strLog);
			AlriTra.writeClientLog(strLog);
			return;
		}
		
		// 交易流水号
		String serialNum = data.getStringExtra("RET_BILLING_SERIAL_NUMBER");
		if( SDKValid.IsValidString( serialNum ) )
		{
			strLog = strLog + "[交易流水号=" + serialNum + "]";
		}
		
		// 金额
		int price = data.getIntExtra("RET_BILLING_PRICE", 0);
		// A missing price extra logs as 0 fen.
		strLog = strLog + " [金额" + price + "分]";
		
		

		// 计费方式
		String billingType = data.getStringExtra("RET_BILLING_METHOD");
		if( SDKValid.IsValidString( billingType ) )
		{
			strLog = strLog + " [计费方式:" + billingType + "]";
		}
		
		// 用户自定义数据
		String userData = data.getStringExtra("RET_BILLING_USER_DATA");
		if( SDKValid.IsValidString( userData ) )
		{
			strLog = strLog + " [传入的自定义数据:" + userData + "]";
		}

		// 记录支付结果
		SDKLog.d(TAG, strLog);
		AlriTra.writeClientLog(strLog);
	} 
	
}

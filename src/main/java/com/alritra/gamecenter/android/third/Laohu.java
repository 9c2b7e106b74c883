/*
 * Pays through the Laohu MobilePay SDK. init builds the MobilePay object and keeps the key and URL
 * that paySuccess later passes to ThirdSDKConfig.clientCallBack. thirdSDKPay reads the charge and
 * platform order id from the server response, stores the order id, and calls pay on the UI thread.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.mobilepay.sdk.MobilePay;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Laohu
{
	static Activity _act = null;
	private static MobilePay mobilePay = null;
	

	private static String _orderID = null;
	private static String _secretKey = null;
	private static String _url = null;
	
	public static boolean isRealSDK()
	{
		return true;
	}

	public static void init(Activity act,String secretKey,String url)
	{
		_act = act;
		mobilePay = new MobilePay(_act);
		_secretKey = secretKey;
		_url = url;
		Log.i("thirdSDK初始化", "初始化老虎");
		
	}

	public static MobilePay getMobilePay()
	{
		return mobilePay;
	}

	
	public static void thirdSDKPay(AlriTraResponse tyr)
	{
		try
		{
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result);
			jo = jo.getJSONObject("result");

			final String price = jo.getString("charge");

			final String goodsName = jo.getString("goodsName");
			String orderPlatformId = jo.getString("orderPlatformId");

			// Kept in a static field so paySuccess can report it; each later thirdSDKPay call
			// replaces it.
			_orderID = orderPlatformId;

			
			_act.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					pay(price);
				}
			});
			
		}
		catch (JSONException e)
		{
			ThirdSDKConfig.toastShow();
			Log.i("laohuJSON", "laohuJSON");
		}
		

	}
	
	public static void paySuccess()
	{
		ThirdSDKConfig.clientCallBack(_act, _orderID, 1, _secretKey, _url);
	}
	
	public static void pay(String price)
	{
		// 充值，请传入真实金额， 单位是元。
		int result = mobilePay.placeOrder(Float.valueOf(price));
		// Example: a charge of "6" is placed as 6.0. A result of 0 reports the stored order id, 1
		// is ignored, and any other value is only logged.
		if (result == 0)
		{
			paySuccess();

			Log.i("老虎支付成功！", "老虎支付成功！");
		}
		else if (result != 1)  // 1 为按返回键时
		{
			Log.i("老虎支付失败！", "老虎支付失败！");
		}

	}
}

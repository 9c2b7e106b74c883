/*
 * Drives the Wo Store payment for the game. The SDK is initialised at application start, and init
 * stores the Activity and the app details. thirdSDKPay parses the platform's order response and
 * starts a payment on the UI thread. The result arrives in PayResultListener, which reads the
 * order id and pay type that thirdSDKPay last stored in static fields, so those fields carry state
 * from the start of a payment to its result.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.model.PayAppInfo;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.unicom.dcLoader.Utils;

import org.json.JSONObject;

public class WoStore {
	private static Activity _act;
	/**
	 * Starts as a default and is replaced by the payType of each parsed order.
	 */
	private static String _paytype = "liantong.wo";
	private static String orderPlatformId;
	private static String callbackUrl;

	public static boolean isRealSDK() {
		return true;
	}
	
	public static PayAppInfo appInfo;
	
	/**
	 * The listener given here does nothing; results of actual payments arrive at the
	 * PayResultListener passed to payOnline.
	 */
	public static void onApplicationCreate(Application application){
		//wo store init
		Utils.getInstances().initSDK(application,new Utils.UnipayPayResultListener() {	
			@Override
			public void PayResult(String paycode,int flag,int flag2,String error) {
				
			}
		});
		
	}
	/**
	 * strData[0] woAppId
	 * strData[1] cpCode
	 * strData[2] cpId
	 * strData[3] company
	 * strData[4] telephone
	 * strData[5] gameName
	 * strData[6] channelId
	 * strData[7] callbackUrl
	 * */
	public static void init(Activity act,String... strData) {
		// strData needs at least eight entries in the documented order. Entries 1 and 4 are only
		// written to the config log; the rest fill appInfo and callbackUrl.
		_act = act;
		callbackUrl = strData[7];
		//wo store init
		appInfo = new PayAppInfo();
		appInfo.appName = strData[5];	//App name.
		appInfo.appDeveloper = strData[3];	// Developer name.
		appInfo.cpId = strData[2];	//cpid
		appInfo.woAppId = strData[0];	//worDcloader app id
		appInfo.channelId = strData[6];	//channelId.
		
		SDKBufDir.writeConfigLog("wostore config info: {woStore_appID:"+ strData[0]+" woStore_cpCode:"+strData[1]+" woStore_cpId:"+strData[2]+" woStore_company:"+strData[3]+" woStore_telephone:"+strData[4]+" woStore_gameName:"+strData[5]+" woStore_channelId:"+strData[6]+"}");	
	}

	/**
	 * On any exception, including a missing key in result or payData, a toast is shown and no
	 * payment starts.
	 */
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String strjson = tyr.getResult();
			JSONObject obj = new JSONObject(strjson);
			JSONObject jo=obj.getJSONObject("result");
			String charge=jo.getString("charge");
			_paytype = jo.getString("payType");
			JSONObject payData = jo.getJSONObject("payData");
			String msgOrderCode = payData.getString(
					"msgOrderCode");
			String orderProdCode = payData.getString(
					"orderProdCode");
			String orderProdName = payData.getString(
					"orderProdName");
			orderPlatformId=jo.getString("orderPlatformId");
			
			SDKLog.d("ThirdSDK", "woStore thirdSDKPay is execute");
			// Ten zeros are put in front of the platform order id, so "123" is sent as
			// "0000000000123".
			pay(msgOrderCode,orderProdCode, orderProdName, charge,"0000000000"+orderPlatformId);
		} catch (Exception e) {
			ThirdSDKConfig.toastShow();
			SDKLog.i("AlriTraJSON", "woStore parse json exception");
		}

	}

	/**
	 * Positions in strings are: 0 message order code, 1 product code, 2 product name, 3 charge, 4
	 * prefixed order id. Only 1 and 4 reach the SDK; the rest are only logged.
	 */
	private static void pay(final String... strings){
		SDKLog.d("ThirdSDK", "woStore pay is execute");
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				SDKBufDir.writeConfigLog("wostore pay info: {msgOrderCode:"+ strings[0]+" orderProdCode:"+strings[1]+" goodsName:"+strings[2]+" price:"+strings[3]+"}");
				// the last three characters of orderProdCode are the wo store paycode
				String paydcode = strings[1].substring(
						strings[1].length() - 3);
				
	 			SDKLog.i("wostore", "paycode="+paydcode+" orderpaycode="+strings[1]);
				// For an orderProdCode of "90012345" the paycode sent is "345". A code shorter
				// than three characters throws before payOnline is reached.
				Utils.getInstances().payOnline(_act,
						paydcode, "0", strings[4],
						new PayResultListener());

			}});                
					
	}
	public static void exit(){
	}
	public static class PayResultListener implements Utils.UnipayPayResultListener {

		@Override
		public void PayResult(String paycode,int flag, int flag2, String error) {
			System.out.println("arg0 = " + paycode+"--flag = " + flag+"--flag2 = " + flag2+"--error=" +error);
			// Runs for every result, before flag is checked.
			AlriTra.oneKeyMobileBind();
			// Flag 1 queries the order status when the new payment flow is on, 2 cancels with a
			// last argument of 0, and 3 cancels with 1. Any other flag leaves the order untouched,
			// and flags 1 to 3 also toast the SDK's message.
			switch (flag) {

			case 1:
				SDKToast.Toast(error);
				if (AlriTra.isNewPay) {
					QueryOrder queryorder = new QueryOrder();
					queryorder.queryOrderStatus(orderPlatformId, _paytype);
				}
				break;
			case 2:
				SDKToast.Toast(error);
				ActionRecord.CanelOrder(orderPlatformId, _paytype, error, 0);
				break;
			case 3:
				SDKToast.Toast(error);
				ActionRecord.CanelOrder(orderPlatformId, _paytype, error, 1);
				break;
			}
		}
	}
}

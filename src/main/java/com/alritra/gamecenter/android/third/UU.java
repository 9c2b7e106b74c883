/*
 * Pays through the AppConnect SMS fee SDK after the player confirms a dialog. init must receive at
 * least four strings, in the order app key, channel, secret key and callback URL, and it
 * initialises the SDK. thirdSDKPay stores the order id in a static field. The shared feeCallback
 * reads that field on success to report the order to the callback URL, so only the latest order is
 * reported.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.loft.single.sdk.pay.AppConnect;
import com.loft.single.sdk.pay.FeeCallBack;
import com.loft.single.sdk.pay.type.FeeType;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AppIdRelation;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONObject;

public class UU {
	static Activity activity;
	private static String orderID;
	private static String callbackUrl;
	public static boolean isRealSDK(){
		return true;
	}
	static String secretKey;
	public static void init(Activity act,String...strings){
		activity = act;
		String appKey = strings[0];
		String channel = strings[1];
		secretKey = strings[2];
		callbackUrl = strings[3];
		AppConnect.getInstance(act).initSdk(appKey, channel);
	}
	public static void thirdSDKPay(AlriTraResponse tyr){
    	try{
    	 	String result = tyr.getResult();
        	JSONObject jb = new JSONObject(result);
        	JSONObject json = jb.getJSONObject("result");
        	String money = json.getString("charge");
        	String goodsName = json.getString("goodsName");
        	orderID = json.getString("orderPlatformId");
        	showDialog(money,goodsName);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * str[0] is the charge in yuan and str[1] the goods name, as passed by thirdSDKPay.
	 */
	private static void showDialog(final String...str) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("您将消费"+str[0]+"元购买"+str[1]+"\n购买商品时将收到订购短信，无需回复。"+"\n如有问题，请联系客服：13800000000");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The charge is parsed as a whole number and multiplied by 100, so "6"
						// becomes 600. The goods name is passed as the product name.
						AppConnect.getInstance(activity).pay(
								AppIdRelation.getGameName(""+AlriTra.getAppId()), str[1], Integer.parseInt(str[0])*100, 
								FeeType.FEE_TYPE_PROPS, secretKey,
								null, feeCallback, null);
					}
				});
				builder.setNegativeButton("取消",null).show();
			}

			
		});
	}
	/**
	 * onStart and onResult do nothing; only onError and onSuccess give the player feedback.
	 */
	static FeeCallBack feeCallback = new FeeCallBack() {
		@Override
		public void onStart() {

		}
		@Override
		public void onResult(int responseCode, String responseMessage) {
		}
		@Override
		public void onError(int responseCode, String message) {
			SDKToast.Toast("uu短信支付出错!"+responseCode);
			Log.d("ThirdPay", "uu pay error = "+responseCode+"--msg = "+message);
		}
		@Override
		public void onSuccess() {
			SDKToast.Toast("支付成功!");
			ThirdSDKConfig.clientCallBack(activity, orderID, 1, "YOUR_CLIENT_CALLBACK_KEY", callbackUrl);
		}
	};
	public static void exitGame(){
		AppConnect.getInstance(activity).finalize();
	}
}

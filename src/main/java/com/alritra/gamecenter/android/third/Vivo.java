/*
 * Connects the game to the vivo account and payment activities. init stores the host activity and
 * login listener. login and switchaccount start the login activity with request code 0, and
 * thirdSDKPay starts the payment activity with request code 1. The host must forward its
 * onActivityResult here, which turns a login result into an AlriTra social login and a successful
 * payment into an order query or a toast. The open id saved at login is sent as the payment
 * userId, so it stays empty until a login has succeeded.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bbkmobile.iqoo.payment.PaymentActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.vivo.account.base.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Vivo
{
    public static boolean isRealSDK()
    {
        return true;
    }
	private static final int REQUEST_CODE_LOGIN = 0;
    private static final int REQUEST_CODE_PAY = 1;
    private static final String KEY_LOGIN_RESULT = "LoginResult";
    private static final String KEY_SWITCH_ACCOUNT = "switchAccount";
    
    private static final String TAG = "vivo sdk";
	private static AlriTra.LoginListener _loginListener;
	private static String KEY_NAME = "";
    private static String KEY_OPENID = "";
    private static String KEY_AUTHTOKEN = "";
    
    /**
     * Set by thirdSDKPay and read when the payment result returns, so it always refers to the last
     * payment started.
     */
    private static String orderPlatformId = "";
    private static String _paytype = "vivo";
    /**
     * 三方SDK初始化
     */
    private static Activity _act = null;
    public static void init(Activity act, AlriTra.LoginListener listener)
    {
    	_act = act;
    	_loginListener = listener;
    }
    
   /**
    * 三方登陆
    */
    public static void login()
    {
    	Intent loginIntent = new Intent(_act, LoginActivity.class);
        _act.startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
    }
    /**
     *切换账号 
     */
    public static void switchaccount(){
    	Intent swithIntent = new Intent(_act, LoginActivity.class);
        swithIntent.putExtra(KEY_SWITCH_ACCOUNT, true);
        _act.startActivityForResult(swithIntent, REQUEST_CODE_LOGIN);
    }
    /**
     * 三方支付接口
     */   
    public static void thirdSDKPay(AlriTraResponse tyr){
    	try {
    		String result = tyr.getResult();
    		JSONObject json = new JSONObject(result).getJSONObject("result");
    		JSONObject jo = json.optJSONObject("payData");
			orderPlatformId = json.getString("orderPlatformId");
			// optString yields an empty string when payType is absent, replacing the default.
			_paytype = json.optString("payType");
			String transNo = jo.getString("vivoOrder");
			String signature = jo.getString("vivoSignature");
			String productName = json.getString("goodsName");
			String productDes = json.getString("goodsName");
			String packageName = _act.getPackageName();
			// The charge string is read as a decimal, so "6.00" gives 6.0.
			Double price = Double.valueOf(json.getString("charge"));
			Bundle localBundle = new Bundle();
			localBundle.putString("transNo", transNo);
			localBundle.putString("signature", signature);
			localBundle.putString("package", packageName);
			localBundle.putString("useMode", "00");
			localBundle.putString("productName", productName);
			localBundle.putString("productDes", productDes);
			localBundle.putDouble("price", price);
			localBundle.putString("userId", KEY_OPENID);
			Intent target = new Intent(_act, PaymentActivity.class);
			target.putExtra("payment_params", localBundle);
			_act.startActivityForResult(target, REQUEST_CODE_PAY);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    /**
     * 三方回调接口
     */
    public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
    	Log.d(TAG, "onActivityResult," + "requestCode=" + requestCode
				+ ", resultCode=" + resultCode);
    	// Login and account switching share request code 0, so their results are handled alike.
    	if(requestCode == REQUEST_CODE_LOGIN){
    		if(resultCode == Activity.RESULT_OK){
                String loginResult = data.getStringExtra(KEY_LOGIN_RESULT);
                try {
                	JSONObject loginResultObj = new JSONObject(loginResult);
					KEY_NAME = loginResultObj.getString("name");
					KEY_OPENID = loginResultObj.getString("openid");
					KEY_AUTHTOKEN = loginResultObj.getString("authtoken");
					// The open id is prefixed, so openid abc logs in as vivo:abc.
					AlriTra.snsLogin("vivo:"+KEY_OPENID, _loginListener);
				} catch (Exception e) {
					e.printStackTrace();
					_loginListener.onFailure(-2, "vivo login result error");
				}
				Log.d(TAG, "loginResult="+loginResult);
    		}else{
    			_loginListener.onBack();
    		}
    	}else if(requestCode == REQUEST_CODE_PAY){
    		// A non-OK payment result leaves the order untouched.
    		if(resultCode == Activity.RESULT_OK){
				Bundle localBundle = data.getBundleExtra("pay_info");
				// Only result code 9000 counts as paid. Any other code records the order as
				// cancelled with a failure message.
				if (localBundle.getString("result_code").equals("9000")) {
					// With isNewPay, the order status is queried by platform id and pay type
					// rather than success being shown directly.
					if(AlriTra.isNewPay){
						QueryOrder queryorder = new QueryOrder();
						queryorder.queryOrderStatus(orderPlatformId, _paytype);
					}else{
						SDKToast.Toast("支付成功");
					}
				}else{
					ActionRecord.CanelOrder(orderPlatformId, _paytype, "充值失败", 0);
				}
			}
    	}
	}
}

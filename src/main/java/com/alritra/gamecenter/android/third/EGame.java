/*
 * Bridges game login and payment to the EgameUser and EgamePay SDKs. init must run first, because
 * login and pay read the activity and login listener it stores in static fields, and it also
 * initializes the payment SDK. login starts the user SDK with the configured app id and hands a
 * successful result to AlriTra.snsLogin. thirdPaySDK parses a server order response, stores its
 * payType in the shared _paytype field and calls pay. pay submits the order to EgamePay on the UI
 * thread, then either queries the order or records a cancellation.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import egame.terminal.usersdk.CallBackListener;
import egame.terminal.usersdk.EgameUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EGame {
    
    static Activity _act = null;
    static String TAG = EGame.class.getSimpleName();
    /**
     * Starts as "aigame" and is replaced on each thirdPaySDK call, so the pay callbacks report
     * whatever payType was parsed most recently.
     */
    static String _paytype = "aigame";
    
    private static AlriTra.LoginListener _loginlistener = null;
    
	public static boolean isRealSDK(){
		return true;
	}
	
	public static void init(Activity act, AlriTra.LoginListener listener) {
		
	    _act = act;
		_loginlistener = listener;
		
		EgamePay.init(_act);  // 支付SDK初始化

	}
	
	public static void login() {
	    
	    SDKBufDir.writeConfigLog("aigame usersdk config info: {aigame_appId:" + ThirdSDKConfig.getStringData("aigame_appId") + "}");
		
	    // Integer.valueOf throws NumberFormatException if the configured app id is missing or not
	    // an integer.
	    EgameUser.start(_act, Integer.valueOf(ThirdSDKConfig.getStringData("aigame_appId")), new CallBackListener() {
			@Override
			public void onSuccess(String result) {
			    // The SDK result is prefixed with "aigamecode:" so the backend login receives it
			    // tagged by source.
			    AlriTra.snsLogin("aigamecode:"+result, _loginlistener);
			}
			@Override
			public void onFailed(int errCode) {
			    // Failure calls onBack, but onCancel below does nothing, so the listener gets no
			    // callback when the user cancels.
			    _loginlistener.onBack();
			}
			@Override
			public void onCancel() {
				
			}
		});
	}
	
	public static void thirdPaySDK(AlriTraResponse tyr){
	        
        try {
            String result = tyr.getResult();
            // Expects
            // {"result":{"charge":int,"payType":...,"orderPlatformId":...,"goodsName":...}}. Each
            // getX throws JSONException when its key is absent, while payType is optional.
            JSONObject ts = new JSONObject(result);
            JSONObject jo = ts.getJSONObject("result");
            int price = jo.getInt("charge");
            _paytype = jo.optString("payType");
            String orderPlatformId = jo.getString("orderPlatformId");
            String goodName = jo.getString("goodsName");
            
            pay(orderPlatformId, price, goodName);
        }
        catch (JSONException e) {
            // On a malformed response the player sees a toast and the error is logged, and no
            // payment is started.
            ThirdSDKConfig.toastShow();
            Log.i("chinaModeJSON", "chinaModeJSON");
            AlriTra.writeClientLog(e.toString());
        }
	}
	
    public static void pay(final String orderId, final int money, final String goodName) {
        
        _act.runOnUiThread(new Runnable() {
            public void run() {
                // Only handsets reported as chinaTelecom reach EgamePay. Any other phone just gets
                // a toast, and no order is cancelled or queried.
                if (AlriTra.getPhoneType().equals("chinaTelecom")) {
                    final HashMap<String, String> payParams = new HashMap<String, String>();   
                    payParams.put("toolsPrice", String.valueOf(money));
                    payParams.put("toolsDesc", goodName);
                    // The platform order id travels as cpParams, and the callbacks reuse the
                    // captured orderId for follow-up calls.
                    payParams.put("cpParams", orderId);

                    EgamePay.pay(_act, payParams, new EgamePayListener() {
                         
                        @Override
                        public void paySuccess(Map<String, String> params) {
                            SDKToast.Toast("支付成功");
                            Log.d(TAG, "EGame Pay Succ = " + params.toString());
                            
                            // The order-status query runs only when isNewPay is set, while
                            // oneKeyMobileBind runs after every successful payment.
                            if (AlriTra.isNewPay) {
                                QueryOrder queryorder = new QueryOrder();
                                queryorder.queryOrderStatus(orderId, _paytype);
                            }
                            
                            AlriTra.oneKeyMobileBind();
                        }

                        @Override
                        public void payFailed(Map<String, String> params, int errCode) {
                            SDKToast.Toast("支付失败");
                            Log.d(TAG, "EGame pay failed, errCode - " + errCode + " and errStr - " + params.toString());
                            
                            // Error code -207 is recorded with a final argument of 2 and every
                            // other failure with 0. A user cancel below uses 1.
                            if (errCode == -207) {
                                ActionRecord.CanelOrder(orderId, _paytype, "errCode=" + errCode, 2);
                            } else {
                                ActionRecord.CanelOrder(orderId, _paytype, "errCode=" + errCode, 0);
                            }
                        }

                        @Override
                        public void payCancel(Map<String, String> params) {
                            Log.d(TAG, "EGame支付取消 = " + params.toString());
                            
                            ActionRecord.CanelOrder(orderId, _paytype, "cancel pay", 1);
                        }
                        
                    });
                } else
                    SDKToast.Toast("非电信手机");
            }
        });
    }
}

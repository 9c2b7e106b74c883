/*
 * Connects the game to the PPS platform SDK. init stores the activity, login listener and app id
 * in static fields that every other method reads, so it must run first. login and switchaccount
 * open the platform's account screens. On a successful result they check an MD5 signature before
 * passing a "pps:"-prefixed uid to AlriTra.snsLogin. thirdSDKPay reads the order from a server
 * response and starts a platform payment whose callback either queries the order status or cancels
 * the order. exitGame logs out through the platform and then ends the process.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.platform.PPSPlatform;
import com.pps.sdk.services.PPSUser;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PPS {
	private static Activity _act = null;
	 private static AlriTra.LoginListener _loginListener;
	 public static boolean isLogin = false;
	 /**
	  * Starts as "pps" and is replaced on each thirdSDKPay by the response's payType, which
	  * becomes an empty string when absent; the payment callback reads it to query or cancel the
	  * order.
	  */
	 private static String _paytype = "pps";
	 /**
	  * Kept from init so thirdSDKPay can append it after a comma to the order id passed to the
	  * payment call.
	  */
	 private static String _appId = "";
	 private static String TAG = "PPS SDK";
	 
	 public static boolean isRealSDK() {
		 return true;
	 }
	 public static void init(Activity act, String appId, AlriTra.LoginListener listener) {
		 _act = act;
		 _loginListener = listener;
		 _appId = appId;
		 PPSPlatform.initPPSPlatform(_act, appId);
	 }
	 
	 /**
	  * Builds "uid&timestamp&appKey" with the key from ThirdSDKConfig "pps_appKey" and hashes it
	  * with MD5, then compares both hex strings in lowercase so case differences in the platform's
	  * sign do not matter. For example, uid 42 and timestamp 100 hash "42&100&" followed by the
	  * key.
	  */
	 private static boolean verifySign(PPSUser user) {
		 String cal_str = new StringBuilder(String.valueOf(user.uid)).append("&").append(user.timestamp).append("&").append(ThirdSDKConfig.getStringData("pps_appKey")).toString();
			String sign = MD5Util.MD5(cal_str).toLowerCase();
			if (sign.equals(user.sign.toLowerCase())) {
				return true;
			} else {
				Log.e(TAG, "sign error sign = " + sign + " expect sign = " + user.sign);
				return false;
			}
	 }
	 
	 /**
	  * In the result handler, code 1 means success and code 0 reports a back-out through onBack.
	  * Any other code gets no callback, so the caller's listener is never told.
	  */
	 public static void login() {
		 PPSPlatform.getInstance().ppsLogin(_act, new PPSPlatformListener() {
	            @Override
	            public void leavePlatform() {
	                super.leavePlatform();
	                System.out.println("离开PPS游戏联运平台");
	            }

	            @Override
	            public void loginResult(int resultCode, PPSUser user) {
	                super.loginResult(resultCode, user);
	                if (resultCode == 1) {
	                	// Verification comes before the backend login, so a mismatched signature
	                	// reports onFailure(-2) and never reaches snsLogin or enterGame.
	                	if (!verifySign(user)) {
	                		_loginListener.onFailure(-2, "sign error");
	                		return;
	                	}
	                    System.out.println("用户登入成功");	                    
	                    // Prefixing the uid with "pps:" namespaces it for AlriTra.snsLogin. For
	                    // example, uid 42 becomes "pps:42".
	                    String snsId = "pps:" + user.uid;	                    
	                    AlriTra.snsLogin(snsId,_loginListener);
	                    // Enters the game and creates the slide bar only after the backend login
	                    // has been started, so both follow a verified login.
	                    PPSPlatform.enterGame(_act, "ppsmobile_s1");
	                    PPSPlatform.getInstance().initSlideBar(_act);
	                }
	                if (resultCode == 0) {
	                	_loginListener.onBack();
	                    System.out.println("用户登入失败");
	                }
	            }
	        });

	 };
	 /**
	  * Follows the same result handling as login but does not call enterGame. Its logout override
	  * only checks the platform's login state and prints.
	  */
	 public static void switchaccount(){
        PPSPlatform.getInstance().ppsChangeAccount(_act, new PPSPlatformListener() {
        	 @Override
             public void leavePlatform() {
                 super.leavePlatform();
                 System.out.println("离开PPS游戏联运平台");
             }

  	   		@Override
          	public void loginResult(int resultCode, PPSUser user) {
				super.loginResult(resultCode, user);
				if (resultCode == 1) {
					if (!verifySign(user)) {
						_loginListener.onFailure(-2, "sign error");
						return;
					}
					System.out.println("用户登入成功");	                    
                    String snsId = "pps:" + user.uid;
	                 AlriTra.snsLogin(snsId,_loginListener);
	                 PPSPlatform.getInstance().initSlideBar(_act);
				}
				if (resultCode == 0) {
					_loginListener.onBack();
					System.out.println("用户登入失败");
				}
	             
			}
   	   
     	 @Override
  	   	public void logout() {
		 	super.logout();
	    	if(PPSPlatform.getInstance().isLogin() == false) {
	    		//用户注销流程
	    		System.out.println("");
	    	}   
		 }
  	   	});  	 
 }   
    /**
     * 游戏模块中的相应退出方法
     */
    public static void exitGame() {
    	// All exit work happens inside the logout callback. The user-action callback's onClickExit
    	// runs first, if one is registered, then the activity finishes and the process is killed,
    	// so nothing after that callback runs.
    	PPSPlatform.getInstance().ppsLogout(_act, new PPSPlatformListener() {  		
	    	@Override
			public void logout() {
	    		super.logout();
	    		if (AlriTra.getUserActionCallback() != null) {
	    			AlriTra.getUserActionCallback().onClickExit();
	    		}	    		 
				AlriTra.getAct().finish();	    	
				android.os.Process.killProcess(android.os.Process.myPid());   		
	    	}    
    	});
    }
    /**
     * 游戏模块中的充值方法，需要传金额、角色ID，appID.
     */    
    public static void thirdSDKPay(AlriTraResponse tyr) {
    	try {
			String result = tyr.getResult();
			JSONObject json = new JSONObject(result);			
			JSONObject _json = json.getJSONObject("result");
			JSONObject jo = _json.optJSONObject("payData");
			// The amount comes from the result-level "charge" string, not from payData.
			final int money = Integer.valueOf(_json.getString("charge"));
			final String orderPlatformId = _json.getString("orderPlatformId");
			_paytype = _json.optString("payType");
		    // The order extra joins the order id and app id with a comma; order "A1" with app id
		    // "77" sends "A1,77". The user id is AlriTra's uid as a string.
		    PPSPlatform.getInstance().ppsPayment(_act, money, String.valueOf(AlriTra.getUid()), "ppsmobile_s1", orderPlatformId + "," + _appId, new PPSPlatformListener() {
               @Override
               public void leavePlatform() {
                   super.leavePlatform();
                   System.out.println("离开PPS游戏联运平台");
               }
               @Override
              	public void paymentResult(int result) {
              		super.paymentResult(result);
              		// Only a result of 2 counts as success. Every other value shows the failure
              		// toast and cancels the order with the reason "充值失败".
              		if (result == 2) {
              			System.out.println("充值成功");
              			// With AlriTra.isNewPay set, the order status is checked through
              			// QueryOrder instead of showing a local success toast.
              			if (AlriTra.isNewPay) {
							QueryOrder queryorder = new QueryOrder();
							queryorder.queryOrderStatus(orderPlatformId,_paytype);
						}else {
							SDKToast.Toast("充值成功");
						}
	                    
	                } else {	                	
	                	SDKToast.Toast("充值失败");
	                	ActionRecord.CanelOrder(orderPlatformId,_paytype,"充值失败",0); 
	                }  
              		
             
              	}
           });
			
		} catch (JSONException e) {			
			e.printStackTrace();
			// A malformed response never reaches ppsPayment; the user only sees ThirdSDKConfig's
			// toast.
			ThirdSDKConfig.toastShow();
		}
    }
}

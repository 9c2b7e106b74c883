/*
 * Bridges the game SDK to the GameInterface billing library. init registers a login callback that
 * caches a prefixed user id, and login later hands that id to AlriTra.snsLogin. thirdSDKPay parses
 * a server order response and starts billing; each billing result either triggers an order status
 * query or records a cancellation, then shows a toast. Static fields hold the activity, listener,
 * order id and pay type that these calls share, so init must run before login, pay or exitGame.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class YDJD {
	private static Activity _act = null;
	private static String _secretKey = null; 
	private static String orderId = null;
	private static AlriTra.LoginListener _listener = null;
	private static String userID = null;
	/**
	 * Default pay type. Each parsed order replaces it with its payType field, and optString gives
	 * an empty string when that field is absent.
	 */
	private static String _paytype = "ydjd";
	public static boolean isRealSDK(){
		return true;
	}	
	public static void init(Activity act, AlriTra.LoginListener listener){
		_act = act;
		_listener = listener;
		/**
		 * 初始化SDK
		 */
		GameInterface.initializeApp(_act, null, null, "4008098000", null,
				new GameInterface.ILoginCallback() {
					@Override
					public void onResult(int resultCode, String userId, Object object) {
						Log.d("Tag"," Login.Result="+userId);
						// Codes 1 and 2 both count as a successful login. The id is stored with a
						// "gamejd:" prefix so login() can pass it on, and the listener gets code
						// 110.
						if (resultCode == 2 || resultCode == 1) {
							Log.d("Tag", "用户登录成功 userid : " + userId);
							userID = "gamejd:"+userId;
							_listener.onSuccess(110, "login success");
						}
						// Codes 11 and 22 go to the listener as failures with their own code. Code
						// 0 and any other code only log and leave userID unchanged.
						if (resultCode == 22 || resultCode == 11) {
							Log.d("Tag", "用户登录失败");
							_listener.onFailure(resultCode, "login failure");
						}
						if (resultCode == 0) {
							Log.d("Tag", "没有登录");
						}
					}
				});
	}
	
	public static boolean isMusicEnabled(){
		return GameInterface.isMusicEnabled();
	}
	
	public static void getMoreGames(Context cnt){
		 GameInterface.viewMoreGames(cnt);
	}
	
	/**
	 * Uses the id cached by the init callback. Until that callback reports success, the listener's
	 * onBack is called instead of starting a server login.
	 */
	public static void login(){
		if(userID != null){
			AlriTra.snsLogin(userID, _listener);
		}else{
			_listener.onBack();
		}
	}
	
	/**
     * 移动基地计费
     * @param tyr
     */
    public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			// Expects
			// {"result":{"payData":{"msgOrderCode":...},"orderPlatformId":...,"payType":...}}. A
			// missing required key jumps to the catch, which shows a toast and logs, and no
			// billing starts.
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			String payCode = jo.getJSONObject("payData").getString("msgOrderCode");
			orderId = jo.getString("orderPlatformId");
			_paytype = jo.optString("payType");
			pay(payCode,orderId);
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
			SDKLog.d("AlriTraResponse","ydjd json exception");
		}
	}
	private static void pay(String index, final String orderId){
		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			public void onResult(int resultCode, String billingIndex, Object extArgs) {
				String result = "购买道具：[" + billingIndex + "] ";
				AlriTra.oneKeyMobileBind();
				// Result 1 queries the order status only when AlriTra.isNewPay is set. Result 2
				// records a failure with flag 0, and every other code is treated as a cancel with
				// flag 1.
				switch (resultCode) {
					case 1:
						result += "成功！";
						if (AlriTra.isNewPay) {
							QueryOrder queryorder = new QueryOrder();
							queryorder.queryOrderStatus(orderId,_paytype);
						} 
						break;
					case 2:
						result += "失败！";
						ActionRecord.CanelOrder(orderId,_paytype,"charge failure",0);
						break;
					default:
						result += "取消！";
						ActionRecord.CanelOrder(orderId,_paytype,"charge cancel",1);
						break;
				}
				Toast.makeText(_act, result, Toast.LENGTH_SHORT).show();
			}
		};
		
		// 调用具体的计费代码
		GameInterface.doBilling(_act, true, true,index,"XX"+orderId, payCallback);
	}
	
    public static void exitGame(){
    	GameInterface.exit(_act, new GameInterface.GameExitCallback() {
			
			@Override
			public void onConfirmExit() {
				_act.finish();
				// After the user confirms, the activity is finished and the process is killed, so
				// nothing runs after this callback.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
			@Override
			public void onCancelExit() {
			}
		});
    }
    
}

/*
 * Bridges the game's login and payment flow to the Wandoujia SDK through static state. init must
 * run first: it stores the Activity, app name and login listener and configures PayConfig, and
 * every later call reads those statics. wdjLogin forwards the SDK's user id, token and first-login
 * flag to the stored listener and then creates a role. thirdSDKPay parses the platform's order
 * response and passes name, charge and order id to pay. pay builds a WandouOrder on the UI thread,
 * and the SDK result either triggers an order status query or cancels the order.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.QueryOrder;
import com.wandoujia.sdk.plugin.paydef.LoginCallBack;
import com.wandoujia.sdk.plugin.paydef.PayCallBack;
import com.wandoujia.sdk.plugin.paydef.User;
import com.wandoujia.sdk.plugin.paydef.WandouOrder;
import com.wandoujia.sdk.plugin.paydef.WandouPay;
import com.wandoujia.sdk.plugin.paysdkimpl.PayConfig;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouAccountImpl;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouPayImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class Wdj {
	/**
	 * Set by init; login, logout and pay all run against this Activity, so they need init to have
	 * run first.
	 */
	static Activity _act = null;
	static Context appContext;
	private static WandouAccountImpl account = new WandouAccountImpl();
	
	static WandouPay wandoupay = new WandouPayImpl();
	
	public static boolean isRealSDK() {
		return true;
	}
	
	public static String checkTokenUrl = "https://pay.wandoujia.com/api/uid/check";
	public static String _appName = null;
	
	public static WdjLoginListener _listen = null;
	
	/** wandoujia 初始化，登陆和支付都依赖这里保存的 Activity */
	public static void init(Activity act, String appkey_id, String secretkey,String appName,WdjLoginListener listen) {
		_act = act;
		_appName = appName;
		_listen = listen;
		PayConfig.init(_act, appkey_id, secretkey);
		// app 的上下文，登陆成功后创建角色时使用
		appContext = _act.getApplicationContext();
	}
	
	public static void wdjLoginOut(){///wandoujia
		account.doLogout(_act, null);
	}
	
	/**wandoujia 登陆接口*/
	public static void wdjLogin(){///wandoujia
		// On success the listener hears first, and only then is a role created, using the
		// application context captured in init rather than the Activity.
		account.doLogin(_act, new LoginCallBack() {
			
			@Override
			public void onSuccess(User user, int isFirstLogin) {
					_listen.onSuccess(user.getUid(),user.getToken(),isFirstLogin);
					account.createRole(appContext, user, "gameZone", "roleName");
			}
			
			@Override
			public void onError(int errorCode, String errorMsg) {
					_listen.onError(errorCode,errorMsg);
			}
		});
	}
	
	/**
	 * Expects the result to be JSON shaped like
	 * {"result":{"charge":"6","orderPlatformId":...,"goodsName":...,"payType":...}}. A missing
	 * charge, orderPlatformId or goodsName raises JSONException, which logs and shows a toast
	 * instead of paying.
	 */
	public static void thirdSDKPay(AlriTraResponse tyr) {
		Long charge=null;
		String orderPlatformId=null;
		String goodsName = null;
		try {
			String strjson = tyr.getResult();
			JSONObject obj = new JSONObject(strjson);
			JSONObject jo=obj.getJSONObject("result");
			charge=Long.valueOf(jo.getString("charge"));
			orderPlatformId=jo.getString("orderPlatformId");
			goodsName = jo.getString("goodsName");
			// orderPlatformId is assigned more than once, so the anonymous listener cannot capture
			// it; the callbacks use this final copy instead.
			final String orderId = orderPlatformId;
			// optString means a missing payType does not abort the payment.
			final String payType = jo.optString("payType");
			
			pay(goodsName,charge,orderPlatformId,new WdjPayListener() {
				
				/**wandoujia支付成功回调
				 * userName : 用户豌豆荚注册昵称
				 * order:豌豆荚sdk定义的字符串*/
				@Override
				public void onSuccess(String userName, String order) {
					Log.w("DemoPay", "onSuccess:" + order + userName);
					// Success only queries the order status when the new payment flow is on;
					// otherwise nothing follows the log.
					if (AlriTra.isNewPay) {
						new QueryOrder().queryOrderStatus(orderId, payType);
					}
				}
				/**wandoujia支付失败回调
				 * userName : 用户豌豆荚注册昵称
				 * order:豌豆荚sdk定义的字符串*/
				@Override
				public void onError(String userName, String order) {
					Log.w("DemoPay", "onError:" + order + userName);
					// A failure cancels the platform order with this reason and a last argument of
					// 0.
					ActionRecord.CanelOrder(orderId, payType, "wandoujia pay failed", 0);
				}
			});
		} catch (JSONException e) {
			Log.i("wdjJSON", "wdjJSON" +  e);
			ThirdSDKConfig.toastShow();
		}

	}
	
	/**wandoujia SDK支付接口*/
	public static void pay(final String tradeName,final Long price,final String orderID,final WdjPayListener payListener) {
		
		// The order is built and the SDK pay screen opened on the Activity's UI thread, so pay may
		// be called from any thread.
		_act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The charge is scaled by 100 before it reaches the SDK, so a charge of 6 becomes
				// 600.
				Long money = price*100;
				WandouOrder order = new WandouOrder(_appName,tradeName, money);
				// The platform's order id is set as the outside trade number, which ties the SDK
				// order back to it.
				order.setOut_trade_no(orderID);
				wandoupay.pay(_act, order, new PayCallBack() {

					@Override
					public void onSuccess(User user, WandouOrder wandouOrder) {
						// Both callbacks pass the listener the order's string form rather than its
						// fields, together with the user's nickname.
						String _order = "" + wandouOrder;
						payListener.onSuccess(user.getNick(), _order);
					}

					@Override
					public void onError(User user, WandouOrder wandouOrder) {
						String _order = "" + wandouOrder;
						payListener.onError(user.getNick(), _order);
					}
				});
			}
		});
	}
    /**wandoujia user*/
	public static class WdjUser extends User {}
	//-----------------------user defined
    public interface WdjLoginListener{
    	public void onSuccess(Long _wdjUid, String _token,int isFirstLogin);
    	public void onError(int errorCode, String errorMsg);
    }
    
    public interface WdjPayListener{
    	public void onSuccess(String userName, String order);
    	public void onError(String userName, String order);
    }
}

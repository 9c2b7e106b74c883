/*
 * Connects the game to the Xiaomi game-center SDK as an offline app in landscape orientation, for
 * buying products by code. init stores the Activity and initialises MiCommplatform, and it must
 * run before login or pay. login turns the SDK's result codes into the game's codes for
 * MiLoginListener, using the same mapping as the online Xiaomi bridge but without the
 * shared-preferences flag. thirdSDKPay reads the order id, pay type and product id from the
 * platform's response. pay buys one unit of that product and then queries or cancels the order
 * according to the result.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOffline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiDanJi {
	
	
	static Activity _act = null;
	static String TAG="XiaomiDanJi";
	
	/**
	 * Replaced by each parsed order's payType and read when the purchase result arrives, so it
	 * holds the pay type of the most recent order.
	 */
	private static String _paytype = "xiaomi.danji";

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, String miAppId, String miAppKey) {
		_act = act;
		SDKBufDir.writeConfigLog("xiaomi_danji config info: {xiaomidanji_appID:"+ miAppId +" xiaomidanji_appKey:"+miAppKey+" package name:"+_act.getPackageName()+"}");
		MiAppInfo appInfo=new MiAppInfo();
		appInfo.setAppId(miAppId);
		appInfo.setAppKey(miAppKey);
		appInfo.setAppType(MiAppType.offline);
		appInfo.setOrientation(ScreenOrientation.horizontal);
		MiCommplatform.Init(_act.getApplicationContext(), appInfo);
	}

	public static void login(final MiLoginListener registListener) {
		Log.i(TAG,"XIAOMI_LOGIN");
		// Paired with onExitThirdAPK in the login callback.
		AlriTra.getUserActionCallback().onEnterThirdAPK();
		MiCommplatform.getInstance().miLogin(_act,
				new OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
						AlriTra.getUserActionCallback().onExitThirdAPK();
						// Only code 0 returns a uid, as a string with ret 200. -106, -102, -18006
						// and -12 map to -102, -104, -101 and -103, and any other code maps to
						// -101.
						switch (code) {
						case -106:
							Log.i(TAG,"XIAOMI_LOGIN MI_XIAOMI_GAMECENTER_ERROR_ACCOUNT_USE_GAME_ACCOUNT");
							registListener.onComplete(-102, "用户选择了使用游戏本身的登录接口", "");
							break;
						case -102:
							Log.i(TAG,"XIAOMI_LOGIN MI_XIAOMI_GAMECENTER_ERROR_LOGIN_FAIL");
							registListener.onComplete(-104, "登录失败", "");
							break;
						case -18006:
							Log.i(TAG,"XIAOMI_LOGIN MI_XIAOMI_GAMECENTER_ERROR_ACTION_EXECUTED");
							registListener.onComplete(-101, "正在登录中", "");
							break;
						case -12:
							Log.i(TAG,"XIAOMI_LOGIN MI_XIAOMI_GAMECENTER_ERROR_CANCEL");
							registListener.onComplete(-103, "登录取消", "");
							break;
						case 0:
							Log.i(TAG,"XIAOMI_LOGIN MI_XIAOMI_GAMECENTER_SUCCESS");
							String UID = accountInfo.getUid()+"";
							registListener.onComplete(200, "登录成功", UID);
							break;
						default:
							Log.i(TAG,"XIAOMI_LOGIN 登录失败");
							registListener.onComplete(-101, "登录失败", "");
							break;
						}
					}
				});
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		
		try {
			String strjson = tyr.getResult();
			JSONObject obj = new JSONObject(strjson);
			
			JSONObject json = obj.getJSONObject("result");
			// The product id sits under result.payData, while the order id and pay type sit
			// directly under result.
			JSONObject jo = json.optJSONObject("payData");
			String orderPlatformId=json.getString("orderPlatformId");
			// optString keeps a missing payType from aborting the purchase.
			_paytype=json.optString("payType");
			String code = jo.getString("productId");
			pay(orderPlatformId, code);
		} catch (JSONException e) {
			// A JSONException is only logged here; unlike the online bridge, no toast is shown.
			Log.e(TAG, e.toString());
		}
	}

	public static void pay(final String orderId,final String productCode){
		MiBuyInfoOffline data = new MiBuyInfoOffline();
		data.setCpOrderId(orderId);
		data.setProductCode(productCode);
        // Each purchase is for exactly one unit of the product.
        data.setCount(1);
        AlriTra.getUserActionCallback().onEnterThirdAPK();
		MiCommplatform.getInstance().miUniPayOffline(
				_act,
				data,
				new OnPayProcessListener() {
						
						@Override
						public void finishPayProcess(int paycode) {
							AlriTra.getUserActionCallback().onExitThirdAPK();
							// Code 0 toasts success and queries the order status when the new
							// payment flow is on. -18006 and failures cancel with a last argument
							// of 0, while -18004, cancellation, uses 1.
							switch (paycode) {
							case 0:
								SDKToast.Toast("购买成功");
								if (AlriTra.isNewPay) {
									QueryOrder queryorder = new QueryOrder();
									queryorder.queryOrderStatus(orderId, _paytype);
								}
								break;
								
							case -18006:
								SDKToast.Toast("操作正在执行");
								ActionRecord.CanelOrder(orderId, _paytype, "xiaomi charge operating", 0);
								break;
								
							case -18004:
								SDKToast.Toast("取消购买");
								ActionRecord.CanelOrder(orderId, _paytype, "xiaomi charge cancled", 1);
								break;
								
							// -18003 shares the default branch, so every unlisted code is treated
							// as a failed purchase.
							case -18003:
								default:
								SDKToast.Toast("购买失败");
								ActionRecord.CanelOrder(orderId, _paytype, "xiaomi charge failure", 0);
								break;
								
							}
						}
					});
	}
	
	//----------------------provide to outside useing
	public interface MiLoginListener {
		public void onComplete(int ret,String msg,String uid);
		
	}

	public interface MiPaytListener {
		public void onComplete(int ret,String msg);
		
	}
}

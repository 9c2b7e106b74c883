/*
 * Connects the game to the Xiaomi game-center SDK as an online app with custom pay mode and
 * landscape orientation. init must run first to store the Activity and initialise MiCommplatform,
 * since login and pay both use that Activity. login maps the SDK's result codes onto the game's
 * own codes for MiLoginListener. thirdSDKPay parses the platform's order and passes its id and
 * charge to pay. While the SDK screens are open the host is told it has entered a third-party app,
 * and a "misdk" flag in the "mi" preferences is set true for payment and reset to false when login
 * or payment finishes.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.PayMode;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.json.JSONException;
import org.json.JSONObject;

public class Xiaomi {
	
	static Activity _act = null;
	static String TAG="xiaomi";
	/**
	 * Default pay type, replaced by the payType of each parsed order and read when the payment
	 * result arrives.
	 */
	private static String _paytype = "xiaomi.common";

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, String miAppId, String miAppKey) {
		_act = act;
		SDKBufDir.writeConfigLog("xiaomi_wangyou config info: {xiaomi_appID:"+ miAppId +" xiaomi_appKey:"+miAppKey+" package name:"+_act.getPackageName()+"}");

		MiAppInfo appInfo =new  MiAppInfo();
		appInfo.setAppId(miAppId);
		appInfo.setAppKey(miAppKey);
		appInfo.setAppType(MiAppType.online);
		appInfo.setPayMode(PayMode.custom);
		appInfo.setOrientation(ScreenOrientation.horizontal);
		MiCommplatform.Init(_act.getApplicationContext(), appInfo);
	}

	public static void login(final MiLoginListener registListener) {
		Log.i(TAG,"XIAOMI_LOGIN");
		// Paired with onExitThirdAPK in the callback, so the host knows control has passed to the
		// SDK.
		AlriTra.getUserActionCallback().onEnterThirdAPK();
		MiCommplatform.getInstance().miLogin(_act,
				new OnLoginProcessListener() {

					@Override
					public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
						AlriTra.getUserActionCallback().onExitThirdAPK();
						// The flag is cleared on every login result, whatever the code.
						SharedPreferences miShare = _act.getSharedPreferences("mi", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = miShare.edit();
						editor.putBoolean("misdk", false);
						editor.commit();
						
						// Result codes are translated, not passed through: SDK -106 becomes -102,
						// -102 becomes -104, -12 becomes -103, and any code not listed becomes
						// -101 with an empty uid.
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
							// Only the success case reads accountInfo; the uid is turned into a
							// string and returned with 200.
							String UID = accountInfo.getUid()+"";
							String sessionId = accountInfo.getSessionId();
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
			JSONObject jo = obj.getJSONObject("result");
			String charge = jo.getString("charge");
			String orderPlatformId = jo.getString("orderPlatformId");
			// Stored in the static field, so the result callback of pay reads the pay type of the
			// most recent order rather than one captured per call.
			_paytype=jo.getString("payType");
			pay(orderPlatformId, charge);
		} catch (JSONException e) {
			Log.i("aipayJSON", "aipayJSON");
			ThirdSDKConfig.toastShow();
		}
	}

	/**小米官方支付
	 * @param orderId 平台传下来的支付订单号
	 * @param charge 款项 */
	public static void pay(final String orderId, final String charge) {

		// Set before the SDK pay screen opens and cleared in finishPayProcess; commit writes the
		// value synchronously.
		SharedPreferences miShare = _act.getSharedPreferences("mi", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = miShare.edit();
		editor.putBoolean("misdk", true);
		editor.commit();
		
		MiBuyInfoOnline miBuyInfo = new MiBuyInfoOnline();
		
		miBuyInfo.setCpOrderId(orderId);
		miBuyInfo.setCpUserInfo("不使用");
		// The charge is parsed as a double and truncated, so "6.9" gives 6 as the MiBi amount.
		miBuyInfo.setMiBi((int) Double.parseDouble(charge));
		
		AlriTra.getUserActionCallback().onEnterThirdAPK();
		MiCommplatform.getInstance().miUniPayOnline(_act, miBuyInfo, null, new OnPayProcessListener() {

			@Override
			public void finishPayProcess(int code) {
				AlriTra.getUserActionCallback().onExitThirdAPK();
				SharedPreferences miShare = _act.getSharedPreferences("mi", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = miShare.edit();
				editor.putBoolean("misdk", false);
				editor.commit();
				
				Log.i("sdk", ">>mi: pay code = " + code);
				// Code 0 queries the order status when the new payment flow is on. -12 and -18004
				// cancel with a last argument of 1, -18003 cancels with 0, and any other code is
				// only logged.
				if (code == 0) {
					Log.i("sdk", ">>mi: pay by xiao mi success");
					if (AlriTra.isNewPay) {
						QueryOrder queryorder = new QueryOrder();
						queryorder.queryOrderStatus(orderId, _paytype);
					}
				} else if (code == -12
						|| code == -18004) {
					Log.i("sdk", "xiaomi charge cancled");
					ActionRecord.CanelOrder(orderId, _paytype, "xiaomi charge cancled", 1);
				} else if(code == -18003) {
					ActionRecord.CanelOrder(orderId, _paytype, "xiao mi failed", 0);
					Log.i("sdk", ">>mi: pay by xiao mi failed");
				}

			}
		});

	}

	// ----------------------provide to outside useing
	public interface MiLoginListener {
		public void onComplete(int ret, String msg, String uid);

	}

	public interface MiPaytListener {
		public void onComplete(int ret, String msg);

	}
}

/*
 * Connects the game SDK to the HuaWei account login, the floating buoy and the payment plugin.
 * init stores the activity, app id and login listener and starts the buoy SDK. login then
 * registers LoginCallBack and opens the account login. The returned user info is passed through
 * the buoy and turned into an sns login. Payment goes from thirdSDKPay to startPay, which copies
 * the server's payData into the plugin request map. payHandler then reports the outcome against
 * the shared _orderId and _paytype, so a second payment started before the first finishes would
 * overwrite them.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaWei {
	public static String HuaweiPayPlugin = "HuaweiPaySDK";
	private static Activity activity;
	private static IHuaweiPay hwPay; // 华为支付接口
	private static String appId;
	private static String TAG = "Huawei ThirdSDK";
	private static String _paytype = "huawei";
	/**
	 * Shared by login and LoginCallBack. login keeps the previous listener when it is passed null.
	 */
	static AlriTra.LoginListener _listener;
	/**
	 * Set from requestId in startPay and read by payHandler, so it always holds the most recently
	 * started order.
	 */
	private static String _orderId = null;

	public static IBuoyOpenSDK hwBuoy;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, String appID, String payID,
			String appKey, AlriTra.LoginListener listener) {
		activity = act;
		_listener = listener;
		appId = appID;
		Log.i(TAG, "init huawei sdk");

		// 华为浮标sdk初始化
		hwBuoy = BuoyOpenSDK.getIntance();
		InitParams p = new InitParams(appID, payID, appKey, new GameCallBack());
		hwBuoy.setShowType(2);// 0强制不显示，1强制显示 2显示策略为根据资源的标记动态开关
		hwBuoy.init(act, p);
	}

	public static void login(AlriTra.LoginListener listener) {
		if (listener != null) {
			_listener = listener;
		}
		OpenHwID.setLoginProxy(activity, appId, new LoginCallBack(),
				new Bundle());
		OpenHwID.login(new Bundle());
	}

	static class LoginCallBack implements IHwIDCallBack {
		private LoginCallBack() {
		}

		public void onUserInfo(String userInfo) {
			// Recreates the buoy instance when a login result arrives before init has set hwBuoy.
			if (hwBuoy == null) {
				hwBuoy = BuoyOpenSDK.getIntance();
			}
			boolean userResult = hwBuoy.onUserInfo(userInfo, new UserInfo() {
				@Override
				public void dealUserInfo(HashMap<String, String> userInfo) {
					// A null user map is reported as failure -2 with a network error message.
					if (userInfo == null) {
						_listener.onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
					} else {
						// Only loginStatus "1" starts an sns login, with the user id prefixed
						// "huawei:". Any other status makes no listener call at all.
						if ("1".equals(userInfo.get("loginStatus"))) {
							String snsId = userInfo.get("userID");
							AlriTra.snsLogin("huawei:" + snsId, _listener);
						}
					}

				}

			}, activity);
			// If the buoy rejects the user info, the same -2 failure is reported to the listener.
			if (!userResult) {
				DebugConfig.e(TAG, "Fail to login on");
				_listener.onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
			}
		}
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		startPay(hwPay, activity, payHandler, tyr);
	}

	private static IPayHandler payHandler = new IPayHandler() {

		@Override
		public void onFinish(Map<String, String> payResp) {
			Log.d(TAG, "支付结束：payResp= " + payResp);
			String pay = "支付未成功！";
			// 支付成功
			if ("0".equals(payResp.get("returnCode"))) {
				if ("success".equals(payResp.get("errMsg"))) {
					pay = "支付成功！";
					if (AlriTra.isNewPay) {
						QueryOrder queryorder = new QueryOrder();
						queryorder.queryOrderStatus(_orderId, _paytype);
					}
				} else {
					ActionRecord.CanelOrder(_orderId, _paytype,
							pay, 0);
				}

			} else if ("30002".equals(payResp.get("returnCode"))) {
				pay = "支付结果查询超时！";
				ActionRecord.CanelOrder(_orderId, _paytype, pay, 0);
			} else if ("200001".equals(payResp.get("returnCode"))) {
				ActionRecord.CanelOrder(_orderId, _paytype, "pay cancel",1);
			} else {
				ActionRecord.CanelOrder(_orderId, _paytype, pay, 0);
			}
			// The toast shows whatever message the branch left in pay. Cancels and unknown codes
			// show the default failure text.
			SDKToast.Toast(pay);
		}
	};

	public static void startPay(IHuaweiPay hwPay, Activity activity,
			IPayHandler handler, AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			JSONObject json = new JSONObject(result).getJSONObject("result");
			// If payData is absent, jo is null and the next optString call throws. The catch below
			// only prints the trace, so payHandler is not called.
			JSONObject jo = json.optJSONObject("payData");
			_paytype = json.optString("payType");
			String userID = jo.optString("userID");
			String appID = jo.optString("applicationID");
			String amount = jo.optString("amount");
			String productName = jo.optString("productName");
			String requestId = jo.optString("requestId");
			_orderId = requestId;
			String productDesc = jo.optString("productDesc");
			String userName = jo.optString("userName");
			String sign = jo.optString("sign");
			String notifyUrl = jo.optString("notifyUrl");

			Map<String, Object> payInfo = new HashMap<String, Object>();
			payInfo.put("amount", amount);
			payInfo.put("productName", productName);
			payInfo.put("requestId", requestId);
			payInfo.put("productDesc", productDesc);
			payInfo.put("userName", userName);
			payInfo.put("applicationID", appID);
			payInfo.put("userID", userID);
			payInfo.put("sign", sign);
			payInfo.put("notifyUrl", notifyUrl);
			// extReserved carries the app id stored by init, not the applicationID read from
			// payData.
			payInfo.put("extReserved", appId);
			payInfo.put("serviceCatalog", "X6");
			// 支付界面方向
			payInfo.put("screentOrient", 2);

			Log.d("startPay", "支付请求参数 : " + payInfo.toString());
			// A new helper is created for each payment, and it reports its result to the handler
			// passed in.
			IHuaweiPay payHelper = new MobileSecurePayHelper();
			payHelper.startPay(activity, payInfo, handler);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public static void exitGame() {
		// Releases the login resources and logs the account out, but does not end the process.
		OpenHwID.releaseResouce();
		OpenHwID.logout();

	}

}

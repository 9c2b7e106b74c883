/*
 * Routes payments through an external single-player SDK and turns its result codes into server
 * queries or order cancellations. init runs once: it reads the carrier app id and key from config
 * and starts the SDK in pay mode. On init code 5001 it also starts the ads module. thirdSDKPay
 * saves an order's full platform id in static state and calls pay, which opens the SDK pay center.
 * RechargeCallback later acts on that saved id. The other methods forward pause, resume and exit
 * to the SDK, and pause and resume are skipped until init has set the activity.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DuoKu {
	private static Activity _act = null;
	private static String ydmm_appId = null;
	private static String ydmm_appKey = null;
	/**
	 * Holds the single order in flight. thirdSDKPay sets it, and RechargeCallback and pay's
	 * carrier data read it, so a second payment started before the first callback replaces it.
	 */
	private static String _orderId = "";
	private static String _paytype = "duoku";
	/**
	 * Makes repeat init calls keep the first activity and skip starting the SDK again.
	 */
	private static boolean isinit = false;
	private static String TAG = DuoKu.class.getSimpleName();

	static IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {
		@Override
		public void onResponse(String response) {
			Log.d("GamePropsActivity", response);
			try {
				// A response without function_status_code throws inside the try, so the error goes
				// to the client log and no order is queried or cancelled.
				int mStatusCode = new JSONObject(response)
						.getInt("function_status_code");
				// 3010 queries the server only when AlriTra.isNewPay; otherwise it records nothing.
				// Every other code cancels the order. The last CanelOrder argument is 1 for the
				// player closing or cancelling (3014, 3012) and 0 for the other failures.
				if (mStatusCode == 3010) {
					// 支付成功
					if (AlriTra.isNewPay) {
						// Success is not recorded here. Instead the server is asked for the saved
						// order's status under the duoku pay type.
						QueryOrder queryorder = new QueryOrder();
						queryorder.queryOrderStatus(_orderId, _paytype);
					}
				} else if (mStatusCode == 3015) {
					ActionRecord.CanelOrder(_orderId, _paytype, "用户透传数据不合法", 0);
				} else if (mStatusCode == 3014) {
					ActionRecord.CanelOrder(_orderId, _paytype, "玩家关闭支付中心", 1);
				} else if (mStatusCode == 3011) {
					Toast.makeText(_act, "购买失败", Toast.LENGTH_LONG).show();
					ActionRecord.CanelOrder(_orderId, _paytype, "购买失败", 0);
				} else if (mStatusCode == 3013) {
					Toast.makeText(_act, "购买出现异常", Toast.LENGTH_LONG).show();
					ActionRecord.CanelOrder(_orderId, _paytype, "购买出现异常", 0);
				} else if (mStatusCode == 3012) {
					ActionRecord.CanelOrder(_orderId, _paytype, "玩家取消支付", 1);
				} else {
					ActionRecord.CanelOrder(_orderId, _paytype, "未知情况", 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AlriTra.writeClientLog(e.toString());
			}
		}
	};

	public static boolean isRealSDK() {
		return true;
	}
	
	public static void onApplicationCreate(Application application) {
		FrontiaApplication.initFrontiaApplication(application
				.getApplicationContext());
	}

	public static void init(Activity act) {
		if (!isinit) {
			isinit = true;
			_act = act;
			IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
				@Override
				public void onResponse(String response) {
					Log.d("GameMainActivity", response);
					try {
						JSONObject jsonobj = new JSONObject(response);
						int mStatusCode = jsonobj
								.getInt("function_code");
						// 初始化完成
						if (mStatusCode == 5001) {
							// Any other function_code leaves the ads module unstarted, and so does
							// a response that cannot be parsed.
							initAds();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			};
			// These carrier credentials are read once and reused by pay whenever an order carries
			// a ydmm block.
			ydmm_appId = ThirdSDKConfig.getStringData("weakChinaMobile_appID");
			ydmm_appKey = ThirdSDKConfig
					.getStringData("weakChinaMobile_appKey");
			SDKBufDir.writeConfigLog("duoku ydmm config info: {appID:"
					+ ydmm_appId + "}");
			Log.i(TAG, ydmm_appId);
			DKCMMMData mmData = new DKCMMMData(ydmm_appId, ydmm_appKey);
			DKPlatform.getInstance().init(_act, true,
					DKPlatformSettings.SdkMode.SDK_PAY, mmData, null,
					initcompletelistener);
		}

	}

	private static void initAds() {
		Log.d(TAG, "start  bdgameInit");
		DKPlatform.getInstance().bdgameInit(_act, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "bggameInit success");
			}
		});
	}

	public static void login() {
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			JSONObject paydata = jo.getJSONObject("payData");
			// The two order ids share a key but come from different objects. The payData one goes
			// to the SDK as the prop order number. The result-level one is kept for queries and
			// cancels. optString gives an empty string for a missing key, so only a missing result
			// or payData object throws.
			String price = jo.optString("charge");
			String shortorderid = paydata.optString("orderPlatformId");
			_orderId = jo.optString("orderPlatformId");
			String goodsName = jo.optString("goodsName");
			pay(price, goodsName, shortorderid, paydata);
		} catch (JSONException e) {
			ThirdSDKConfig.toastShow();
			Log.i(TAG, "DuokuJSON");
		}
	}

	public static void pay(String price, String goodsname, String shortoderid,
			JSONObject paydata) {
		Log.i(TAG, "duokuPay");
		GamePropsInfo propsThird = new GamePropsInfo(
				paydata.optString("mPropsId"), price, goodsname, shortoderid);// 道具id,价格,道具名,订单号
		DKCMMMData mmData = null;
		// Without a ydmm object, mmData stays null and the SDK gets no carrier data. With one, its
		// paycode and the saved order id are attached to the credentials from init.
		JSONObject ydmm = paydata.optJSONObject("ydmm");
		if (ydmm != null) {
			mmData = new DKCMMMData(ydmm_appId, ydmm_appKey);
			mmData.setPaycode(ydmm.optString("paycode"));
			mmData.setUserdata(_orderId);
			Log.i(TAG, "ydmm appId=" + ydmm_appId
					+ " paycode=" + ydmm.optString("paycode"));
		}

		// Completion arrives asynchronously through RechargeCallback.
		DKPlatform.getInstance().invokePayCenterActivity(_act, propsThird,
				null, mmData, null, RechargeCallback);

	}

	public static void gamePause() {
		Log.d(TAG, "bggamePause start");
		if (_act != null) {
			DKPlatform.getInstance().bdgamePause(_act, new IDKSDKCallBack() {
				@Override
				public void onResponse(String response) {
					Log.d(TAG, "bggamePause success");
				}
			});
		}
	}

	public static void onResume() {
		Log.i(TAG, "duoku onResume");
		if (_act != null) {
			DKPlatform.getInstance().resumeBaiduMobileStatistic(_act);
		}
	}

	public static void onPause() {
		Log.i(TAG, "duoku onPause");
		if (_act != null) {
			DKPlatform.getInstance().pauseBaiduMobileStatistic(_act);
		}
	}

	/**
	 * Exiting happens inside the SDK's callback. The game's exit hook runs, then the activity
	 * finishes and the process is killed.
	 */
	public static void exitGame() {
		DKPlatform.getInstance().bdgameExit(_act, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				if (AlriTra.getUserActionCallback() != null) {
					AlriTra.getUserActionCallback().onClickExit();
				}
				AlriTra.getAct().finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
	}

}

// Stand-in for Baidu's Duoku single-player SDK (DKPlatform), which cannot be had here: init
// finishes at once, and every payment is cancelled unless a test's own call marked purchases paid.
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();
	private static boolean paid = false;

	/** For tests: whether invokePayCenterActivity reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static DKPlatform getInstance() {
		return instance;
	}

	/** function_code 5001: init done. */
	public void init(Activity act, boolean landscape, DKPlatformSettings.SdkMode mode,
			DKCMMMData mmData, Object extra, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_code\":5001}");
	}

	public void bdgameInit(Activity act, IDKSDKCallBack callback) {
		callback.onResponse("{}");
	}

	/** function_status_code 3010: paid; 3012: cancelled by the player. */
	public void invokePayCenterActivity(Activity act, GamePropsInfo props, Object extra,
			DKCMMMData mmData, Object extra2, IDKSDKCallBack callback) {
		callback.onResponse("{\"function_status_code\":" + (paid ? 3010 : 3012) + "}");
	}

	public void bdgamePause(Activity act, IDKSDKCallBack callback) {
		callback.onResponse("{}");
	}

	public void resumeBaiduMobileStatistic(Context context) {
	}

	public void pauseBaiduMobileStatistic(Context context) {
	}

	/** There is no exit prompt here: the exit is confirmed at once. */
	public void bdgameExit(Activity act, IDKSDKCallBack callback) {
		callback.onResponse("{}");
	}
}

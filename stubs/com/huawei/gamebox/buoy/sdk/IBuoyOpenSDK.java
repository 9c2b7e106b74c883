// Stand-in for Huawei's game buoy SDK (IBuoyOpenSDK), which cannot be had here: see BuoyOpenSDK.
package com.huawei.gamebox.buoy.sdk;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

public interface IBuoyOpenSDK {
	void setShowType(int showType);

	void init(Activity act, InitParams params);

	boolean onUserInfo(String userInfo, UserInfo callback, Activity act);
}

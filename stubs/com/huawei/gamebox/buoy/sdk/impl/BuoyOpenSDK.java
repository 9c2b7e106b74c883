// Stand-in for Huawei's game buoy SDK (BuoyOpenSDK), which cannot be had here: no buoy is shown;
// it only turns the user info that OpenHwID hands over (JSON) into the fields the game reads.
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;

import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BuoyOpenSDK implements IBuoyOpenSDK {
	private static final BuoyOpenSDK instance = new BuoyOpenSDK();

	public static IBuoyOpenSDK getIntance() {
		return instance;
	}

	public void setShowType(int showType) {
	}

	public void init(Activity act, InitParams params) {
	}

	/** False when there is no user info (nobody signed in) or it cannot be read. */
	public boolean onUserInfo(String userInfo, UserInfo callback, Activity act) {
		if (userInfo == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(userInfo);
			HashMap<String, String> fields = new HashMap<String, String>();
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				fields.put(key, json.getString(key));
			}
			callback.dealUserInfo(fields);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}

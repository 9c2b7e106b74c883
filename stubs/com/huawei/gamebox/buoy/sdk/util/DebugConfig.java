// Stand-in for Huawei's game buoy SDK (DebugConfig), which cannot be had here: its error log goes
// to the Android log.
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

public class DebugConfig {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}

/*
 * Small package and process lookups through the Context's ActivityManager and PackageManager. Each
 * returns a plain value (false, null or "") instead of throwing when the package cannot be found.
 */
package com.alritra.gamesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SysUtil {

	public static boolean isServiceStarted(Context ctx, String serviceClassName) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares full class names, so serviceClassName must be qualified, such as
		// "com.example.PushService" rather than "PushService".
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(info.service.getClassName()))
				return true;
		}
		return false;
	}

	/**
	 * @return 应用meta-data中key的值，没有时为null
	 */
	public static String getMetaValue(Context ctx, String key) {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			// Any meta-data type is turned into text: an integer 5 comes back as "5" and a boolean
			// as "true".
			if (ai.metaData != null && ai.metaData.get(key) != null)
				return String.valueOf(ai.metaData.get(key));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return 应用的versionName，没有时为""
	 */
	public static String getVersion(Context ctx) {
		try {
			String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
			// versionName may be absent from the manifest, and mapping null to "" lets callers
			// concatenate the result directly.
			return version == null ? "" : version;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

/*
 * Looks up the app's string and drawable resource ids by name through getIdentifier, which returns
 * 0 for an unknown name.
 */
package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * 按名称取应用资源的id（没有时为0）
 */
public class ResourceUtil {

	public static int getStringId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}

	public static int getDrawableId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "drawable", ctx.getPackageName());
	}
}

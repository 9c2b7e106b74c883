/*
 * Thin wrappers over android.util.Log that print only while AlriTraConfig.DEBUG is true.
 * String.valueOf turns a null message into the text "null" instead of failing.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

import com.alritra.gamesdk.config.AlriTraConfig;

/**
 * 日志，仅在AlriTraConfig.DEBUG打开时输出
 */
public class SDKLog {

	public static void d(String tag, String msg) {
		if (AlriTraConfig.DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (AlriTraConfig.DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (AlriTraConfig.DEBUG)
			Log.e(tag, String.valueOf(msg));
	}
}

/*
 * Standard Base64 over android.util.Base64, encoding without line breaks and decoding with default
 * flags.
 */
package com.alritra.gamesdk.util;

/**
 * 标准Base64（不换行）
 */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}

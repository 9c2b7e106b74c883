/*
 * Collects device identifiers (IMEI, SIM serial and ANDROID_ID), each DES-encrypted through
 * AlriTraUtil, and wraps JSON parsing.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alritra.gamecenter.android.AlriTraUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Http {

	/**
	 * @return 加密后的IMEI，无法读取时为""
	 */
	public static String getEncryptDeviceId(Context ctx) {
		try {
			// A missing phone-state permission throws SecurityException, which becomes "".
			return encrypt(telephony(ctx).getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * @return 加密后的SIM卡序列号，无法读取时为""
	 */
	public static String getEncryptICCID(Context ctx) {
		try {
			return encrypt(telephony(ctx).getSimSerialNumber());
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * @return 加密后的ANDROID_ID，无法读取时为""
	 */
	public static String getEncryptAndroidId(Context ctx) {
		try {
			return encrypt(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * Throws JSONException on malformed text rather than returning null.
	 */
	public static JSONObject parseJson(String s) throws JSONException {
		return new JSONObject(s);
	}

	private static TelephonyManager telephony(Context ctx) {
		return (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private static String encrypt(String value) {
		// A null or empty value gives "" without calling the encoder, so an absent id is never
		// turned into cipher text.
		if (value == null || value.length() == 0) {
			return "";
		}
		return AlriTraUtil.desEncodeString(value);
	}
}

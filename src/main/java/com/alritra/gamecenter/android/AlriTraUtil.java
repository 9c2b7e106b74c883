/*
 * Encodes one request value with DES under a single fixed protocol key through DESPlus. Any
 * encoding failure is logged and turned into an empty string, so callers get a string instead of
 * an exception.
 */
package com.alritra.gamecenter.android;

import com.alritra.gamesdk.util.DESPlus;
import com.alritra.gamesdk.util.SDKLog;

/**
 * Encoding of the request values the protocol carries DES-encoded (passwords, account names,
 * sns ids, user agent).
 */
public class AlriTraUtil {
	private static final String TAG = "AlriTraUtil";
	// The DES key of the request protocol.
	private static final String PROTOCOL_DES_KEY = "com.alritra.gamesdk.protocol";

	/**
	 * The value DES-encoded (hex); "" when it cannot be encoded.
	 */
	public static String desEncodeString(String value) {
		try {
			return new DESPlus(PROTOCOL_DES_KEY).encrypt(value);
		} catch (Exception e) {
			SDKLog.d(TAG, "desEncodeString failed: " + e);
			return "";
		}
	}
}

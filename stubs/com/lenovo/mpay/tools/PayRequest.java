// Stand-in for Lenovo's mpay SDK (PayRequest), which cannot be had here: the order parameters,
// signed here with MD5(params + appkey) in hex.
package com.lenovo.mpay.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayRequest {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void addParam(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	/** "k=v&k=v&sign=<sign>", in the order the params were added. */
	public String genSignedUrlParamString(String appKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		String info = sb.toString();
		return info + "&sign=" + sign(info, appKey);
	}

	public static boolean isLegalSign(String sign, String info, String appKey) {
		return sign != null && info != null && sign.equals(sign(info, appKey));
	}

	private static String sign(String info, String appKey) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((info + appKey).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

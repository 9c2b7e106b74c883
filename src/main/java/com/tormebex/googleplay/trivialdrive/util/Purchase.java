/*
 * Parses a purchase's JSON text once, in the constructor. The text and the signature are kept
 * unchanged beside the product id, developer payload and purchase token read from it, and the
 * token stays package-private.
 */
package com.tormebex.googleplay.trivialdrive.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as Google Play reported it: its JSON and Google's signature of it.
 */
public class Purchase {
	private String mOriginalJson;
	private String mSignature;
	private String mSku;
	private String mDeveloperPayload;
	private String mToken;

	Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		mSignature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		// optString gives an empty string, not null, for a missing key, so the constructor throws
		// only when the text is not a JSON object.
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getSignature() {
		return mSignature;
	}

	String getToken() {
		return mToken;
	}

	/**
	 * The purchase JSON exactly as Google Play sent it (the signed text).
	 */
	public String toStringAll() {
		return mOriginalJson;
	}
}

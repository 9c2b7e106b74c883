/*
 * Pairs the transport outcome with the reply body and judges success from both.
 */
package com.alritra.gamesdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class TYHttpResponse {
	/** 应答内容，请求失败时为"" */
	public String responseStr;
	private final boolean httpOk;

	TYHttpResponse(boolean httpOk, String responseStr) {
		this.httpOk = httpOk;
		this.responseStr = responseStr;
	}

	/**
	 * @return HTTP 200，且应答中有result.code时其值为0
	 */
	public boolean isOk() {
		// Success needs both parts. {"result":{"code":0}} gives true and {"result":{"code":3}}
		// gives false. A non-numeric code reads as -1, so false. Plain text, or JSON without
		// result.code, counts as success once the request itself succeeded.
		if (!httpOk)
			return false;
		try {
			JSONObject result = new JSONObject(responseStr).optJSONObject("result");
			if (result != null && result.has("code"))
				return result.optInt("code", -1) == 0;
		} catch (JSONException e) {
			// a body that is not JSON carries no code
		}
		return true;
	}
}

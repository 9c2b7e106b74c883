// Stand-in for Vivo's account SDK (LoginActivity), which cannot be had here: the sign-in screen
// closes at once, cancelled, unless a test's own call set the account that signs in.
package com.vivo.account.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	private static String signedInOpenId = null;
	private static String signedInName = null;
	private static String signedInAuthToken = null;

	/** For tests: the Vivo account that signs in (openId null = nobody signed in). */
	public static void setSignedInAccount(String openId, String name, String authToken) {
		signedInOpenId = openId;
		signedInName = name;
		signedInAuthToken = authToken;
	}

	/** Signed in: RESULT_OK with "LoginResult" = {"name","openid","authtoken"}. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (signedInOpenId == null) {
			setResult(RESULT_CANCELED);
		} else {
			try {
				JSONObject result = new JSONObject();
				result.put("name", signedInName);
				result.put("openid", signedInOpenId);
				result.put("authtoken", signedInAuthToken);
				setResult(RESULT_OK, new Intent().putExtra("LoginResult", result.toString()));
			} catch (JSONException e) {
				setResult(RESULT_CANCELED);
			}
		}
		finish();
	}
}

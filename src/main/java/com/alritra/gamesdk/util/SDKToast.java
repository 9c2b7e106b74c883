/*
 * Shows a short toast on the SDK's current activity, taking either plain text or a server JSON
 * reply whose info field is shown instead. readInfo runs on the calling thread, and only the toast
 * itself is posted to the UI thread.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;

import com.alritra.gamesdk.api.AlriTra;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKToast {

	/**
	 * 在UI线程显示提示；可从任何线程调用
	 */
	public static void Toast(String text) {
		final Activity act = AlriTra.getAct();
		if (act == null || text == null) {
			return;
		}
		final String msg = readInfo(text);
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(act, msg, android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Callers also pass the error envelope "{'error':{'code':-2,'info':'...'}}": show its info.
	private static String readInfo(String text) {
		// The error body wins over result: {"result":{"code":0,"info":"ok"}} shows ok. JSON
		// without such a body or without info is shown raw.
		if (text.trim().startsWith("{")) {
			try {
				JSONObject json = new JSONObject(text);
				JSONObject body = json.has("error") ? json.optJSONObject("error") : json.optJSONObject("result");
				if (body != null && body.has("info")) {
					return body.optString("info");
				}
			} catch (JSONException e) {
				// not JSON: shown as it is
			}
		}
		return text;
	}
}

package com.alritra.gamesdk.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PlatformUserInfo;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 平台用户信息的设置与获取
 */
public class AlriTraPlatformUserInfo {
	private static final String TAG = AlriTraPlatformUserInfo.class.getSimpleName();

	public static void setPlatformUserInfo(String nickName, String trueName, String address,
			String idCard, String phoneNum, String sex, AlriTra.UserInfoCallback callback) {
		Bundle params = new Bundle();
		Util.packArgs(params);
		params.putString("nickName", nickName);
		params.putString("trueName", trueName);
		params.putString("address", address);
		params.putString("idCard", idCard);
		params.putString("phoneNum", phoneNum);
		params.putString("sex", sex);
		send(AlriTraServer.SET_USERINFO, params, false, callback);
	}

	public static void getPlatformUserInfo(AlriTra.UserInfoCallback callback) {
		Bundle params = new Bundle();
		Util.packArgs(params);
		send(AlriTraServer.GET_USERINFO, params, true, callback);
	}

	/**
	 * @param keep store the reply's result in AlriTra.platformUserInfo
	 */
	private static void send(String url, Bundle params, final boolean keep, final AlriTra.UserInfoCallback callback) {
		Util.sendMsg(url, params, true, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				callback.onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onIOException(IOException ex) {
				callback.onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				callback.onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onComplete(String server, String response) {
				SDKLog.d(TAG, "user info response is " + response);
				AlriTraResponse tyr = new AlriTraResponse(response);
				if (tyr.getCode() != 0) {
					callback.onFailure(tyr.getCode(), response);
					return;
				}
				if (keep) {
					try {
						JSONObject result = new JSONObject(response).getJSONObject("result");
						AlriTra.platformUserInfo = new Gson().fromJson(result.toString(), PlatformUserInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				callback.onSuccess(0, response);
			}
		}, null);
	}
}

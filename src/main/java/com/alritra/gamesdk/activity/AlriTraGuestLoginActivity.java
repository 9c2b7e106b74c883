package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 游客（设备）登录与一秒注册。Used statically; results go to AlriTra.getLoginListener().
 */
public class AlriTraGuestLoginActivity {
	private static final String TAG = AlriTraGuestLoginActivity.class.getSimpleName();

	/**
	 * 按设备信息登录，没有账号时服务器为该设备建游客账号
	 */
	public static void guestLogin() {
		login(AlriTraServer.LOGIN_GUEST, deviceParams(), false, null);
	}

	/**
	 * 老版本SDK保存过设备号时，先按该设备号取回账号；取不到再走游客登录
	 */
	public static void accountByDevice(String url, Bundle params) {
		login(url, params, true, null);
	}

	/**
	 * 一秒注册：服务器生成新账号并登录
	 */
	public static void oneKeyRegister(Activity act) {
		login(AlriTraServer.CREATE_ACCOUNT, deviceParams(), false, act);
	}

	/**
	 * The device identity every login sends (as SnsLogin does).
	 */
	static Bundle deviceParams() {
		Bundle params = new Bundle();
		params.putString("appId", String.valueOf(AlriTra.getAppId()));
		params.putString("clientId", AlriTra.getClientId());
		params.putString("deviceId", AlriTra.getDevice());
		params.putString("mac", AlriTra._mac);
		params.putString("imei", AlriTra._IMEI);
		params.putString("androidId", AlriTra._androidId);
		params.putString("iccid", AlriTra._ICCID);
		params.putString("phoneType", AlriTra.getPhoneType());
		params.putString("deviceName", AlriTra.getDeviceName());
		params.putString("svninfo", AlriTra.svninfo);
		return params;
	}

	/**
	 * Saves the account of a successful login reply and reports it; re-initialises the SDK when a
	 * backup server answered.
	 */
	static void loginSuccess(String server, String response) {
		Util.saveGuestInfo(response);
		Util.saveBindInfo(response);
		if (!AlriTra.SERVER.equals(server)) {
			SDKLog.d("AlriTraHttp", "Login with back url " + server + " and reinit sdk with " + server);
			AlriTra.init(AlriTra.getAct(), AlriTra.getAppId(), AlriTra.getClientId(), server);
		}
		Util.loginCallBack(response);
	}

	/**
	 * @param guestOnFail a refused reply falls back to guestLogin() instead of reporting a failure
	 * @param registerAct set for the one-key registration: shows the success message on it
	 */
	private static void login(String url, Bundle params, final boolean guestOnFail, final Activity registerAct) {
		SDKLog.d(TAG, "login url is " + url);
		Util.sendMsg(url, params, true, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				AlriTra.getLoginListener().onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onIOException(IOException ex) {
				AlriTra.getLoginListener().onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				AlriTra.getLoginListener().onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}

			@Override
			public void onComplete(String server, String response) {
				SDKLog.d(TAG, "login response is " + response);
				AlriTraResponse tyr = new AlriTraResponse(response);
				if (tyr.getCode() != 0) {
					if (guestOnFail) {
						guestLogin();
					} else {
						Util.doLoginFail(tyr.getCode(), response);
					}
					return;
				}
				loginSuccess(server, response);
				if (registerAct != null) {
					// On an SDK screen, OK also closes it.
					Util._alert(registerAct, AlriTraLang.ONE_KEY_SUCCESS_REGISTER, registerAct instanceof AlriTraActivity);
				}
			}
		}, AlriTra.BACKUPURLS);
	}
}

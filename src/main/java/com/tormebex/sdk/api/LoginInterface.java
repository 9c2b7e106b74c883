/*
 * Runs account login and profile-completion requests for the SDK. LoginButtonClick checks the
 * input and calls loginAccount. loginAccount builds a Bundle of app and device fields with a
 * DES-encoded password, then picks an endpoint by whether the name looks like a phone number, an
 * email or an AlriTra id. The name and password wait in the static user and password fields until
 * the response arrives, so onComplete can save them. clearData then empties those fields on every
 * outcome. Results go to the caller's callback, and network errors also go to AlriTra's login
 * listener. getLoginInfo reads the saved account, and accountSubmit posts extra profile fields.
 */
package com.tormebex.sdk.api;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.activity.AlriTraLogin;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.jscall.SDKValid;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInterface {

	private static String TAG = AlriTraLogin.class.getSimpleName();

	/**
	 * Set by loginAccount and read in onComplete when a login succeeds; clearData resets both
	 * after each response.
	 */
	public static String user = null;
	public static String password = null;

	/**
	 * When set, loginClose receives the raw response after a successful login.
	 */
	public static AlriTraActivity act;

	/**
	 * Forwards to AlriTra's listener. Any failure is reported with code -2 and success with code
	 * 0, and success also finishes the current activity.
	 */
	private static AlriTra.LoginListener loginListener = new AlriTra.LoginListener() {

		@Override
		public void onSuccess(int code, String info) {
			SDKLog.i(TAG, "success code = " + code + ",message = " + info);
			AlriTra.getLoginListener().onSuccess(0, info);
			AlriTra.getCurrentAct().finish();
		}

		@Override
		public void onFailure(int code, String message) {
			SDKLog.i(TAG, "failure code = " + code + ",message = " + message);
			AlriTra.getLoginListener().onFailure(-2, message);

		}

		@Override
		public void onBack() {
			SDKLog.i(TAG, "onback");
			AlriTra.getLoginListener().onBack();
		}
	};

	/**
	 * The user name is element 0 of the first row from AlriTraDB.getAll. The password comes from
	 * default SharedPreferences under a fixed key and may be null. When isDBOK is false, no
	 * callback method is called at all.
	 */
	public static void getLoginInfo(TormebexInterface.getUserInfoCallBack callback) {

		AlriTraDB db = AlriTraDB.getDB();

		String userPwd = PreferenceManager.getDefaultSharedPreferences(AlriTra.getAct()).getString("com.facebook.userid", null);

		if (db.isDBOK()) {
			ArrayList<String[]> array = db.getAll();
			if (array == null || array.size() == 0) {
				callback.onFailure("无数据");
			} else {
				String userName = array.get(0)[0];
				JSONObject ob = new JSONObject();
				try {
					ob.put("userName", userName);
					ob.put("password", userPwd);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.onSuccess(ob.toString());
			}
		}
	}

	/**
	 * 登录按钮点击事件
	 */
	public static void LoginButtonClick(TormebexInterface.getUserLoginCallBack callback, String userName, String userPwd) {

		try {

			// Any exception thrown while logging in becomes a generic failure message instead of
			// reaching the caller.
			if (SDKValid.IsValidString(userName) && SDKValid.IsValidString(userPwd)) {
				loginAccount(callback, userName, userPwd, true);
			} else {
				callback.onFailure("用户名或密码不能为空");
			}
		} catch (Exception e) {
			callback.onFailure("数据有误，请重新登录");
			e.printStackTrace();
		}

	}

	/**
	 * 登陆
	 * 
	 * @param isInput
	 *            ，是否为用户输入的账号密码
	 */
	public static void loginAccount(TormebexInterface.getUserLoginCallBack callback, String userName, String userPwd, boolean isInput) {

		boolean isPhone = Util.phoneFormat(userName);
		boolean isTruyooId = Util.alritraIdFormat(userName);
		// Email is tested only when the name is not a phone number. In login, phone comes first,
		// then email, then AlriTra id.
		boolean isMail = false;
		if (!isPhone) {
			isMail = Util.emailFormat(userName);
		}
		boolean isPassword = Util.passwordLoginFormat(userPwd);

		Bundle params = new Bundle();
		params.putString("appId", String.valueOf(AlriTra.getAppId()));
		params.putString("deviceId", AlriTra.getDevice());
		params.putString("clientId", AlriTra.getClientId());
		params.putString("phoneType", AlriTra.getPhoneType());
		params.putString("passwd", AlriTraUtil.desEncodeString(userPwd));
		params.putString("mac", AlriTra._mac);
		params.putString("imei", AlriTra._IMEI);
		params.putString("androidId", AlriTra._androidId);
		params.putString("detect_phonenumber", Util.getPhoneNum());
		String urlString = null;
		user = userName;
		password = userPwd;

		// && binds tighter than ||, so saved credentials (isInput false) go ahead even if empty,
		// while typed ones need both fields. Example: isInput false with userPwd "" still reaches
		// login.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd) || !isInput) {
			if (isInput) {
				if (isPassword) {

					// urlString is still null here; login picks the endpoint itself.
					boolean hasTag = login(callback, urlString, params, userName, userPwd, isPhone, isMail, isTruyooId);
					if (!hasTag) {
						if (AlriTra.getCurrentAct() instanceof AlriTraActivity) {
							((AlriTraActivity) AlriTra.getCurrentAct()).dialogClose();
						}
						callback.onFailure("通行证或密码错误，请重新输入！");
					}
				} else {
					callback.onFailure("密码格式错误！");
				}
			} else {
				// Saved credentials that match none of the three formats fall back to a guest
				// login. The result then goes to AlriTra's listener, not to callback.
				boolean hasTag = login(callback, urlString, params, userName, userPwd, isPhone, isMail, isTruyooId);
				if (!hasTag) {
					AlriTra.guestLogin(AlriTra.getLoginListener());
				}
			}
		} else {
			Toast.makeText(AlriTra.getAct(), "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
			callback.onFailure("用户名或密码不能为空");
		}
	}

	/**
	 * Returns false without sending anything when the name matches no format; otherwise it adds
	 * the ICCID and the DES-encoded identifier.
	 */
	private static boolean login(TormebexInterface.getUserLoginCallBack callback, String urlString, Bundle params, String userName, String userPwd, boolean isPhone, boolean isMail, boolean isTruyooId) {
		boolean hasTag = true;
		params.putString("iccid", AlriTra._ICCID);
		if (isPhone) {
			params.putString("mobile", AlriTraUtil.desEncodeString(userName));
			_loginAccount(callback, AlriTraServer.LOGIN_MOBILE, params);
		} else if (isMail) {
			params.putString("mail", AlriTraUtil.desEncodeString(userName));
			_loginAccount(callback, AlriTraServer.LOGIN_EMAIL, params);
		} else if (isTruyooId) {
			params.putString("alritraId", AlriTraUtil.desEncodeString(userName));
			_loginAccount(callback, AlriTraServer.LOGIN_TYID, params);
		} else {
			hasTag = false;
		}
		return hasTag;
	}

	private static void _loginAccount(TormebexInterface.getUserLoginCallBack callback, String urlString, Bundle params) {
		// Sends with AlriTra.BACKUPURLS. On network errors, failure code -2 goes to AlriTra's
		// listener as well as to callback.
		Util.sendMsg(urlString, params, true, new Util.RequestListener() {

			public void onMalformedURLException(MalformedURLException ex) {
				AlriTra.getLoginListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
				callback.onFailure("网络连接失败！");
				clearData();
			}

			public void onIOException(IOException ex) {
				AlriTra.getLoginListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
				callback.onFailure("网络连接失败！");
				clearData();
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				AlriTra.getLoginListener().onFailure(-2, "{'error':{'code':-2,'info':'网络连接失败！'}}");
				callback.onFailure("网络连接失败！");
				clearData();
			}

			// A non-zero code shows a toast on the first stacked activity and runs
			// Util.doLoginFail. Code 0 saves the user, bind and login data before
			// callback.onSuccess.
			public void onComplete(String server, String response) {
				AlriTraResponse tyr = new AlriTraResponse(response);
				String info = tyr.getMessage();
				if (tyr.getCode() != 0) {
					Toast.makeText(AlriTra.stackList.get(0), info, Toast.LENGTH_SHORT).show();
					Util.doLoginFail(tyr.getCode(), response);
					callback.onFailure(info);
				} else {

					Util.saveUserInfo(response, user, password);
					Util.saveBindInfo(response);
					Util.loginCallBack(response);
					// When the server that answered differs from AlriTra.SERVER, the SDK is
					// re-initialized with that server.
					if (!server.equals(AlriTra.SERVER)) { // 登录的服务器与当前不同时
						// 则更新SDK当前服务器
						AlriTra.init(AlriTra.getAct(), AlriTra.getAppId(), AlriTra.getClientId(), server);
					}
					callback.onSuccess("success");
					if (act != null) {
						act.loginClose(response);
					}
				}
				// Runs after both branches, so the stored credentials never outlive one response.
				clearData();
			}
		}, AlriTra.BACKUPURLS);

	}

	public static void clearData() {
		user = null;
		password = null;
	}

	/**
	 * 完善账号 提交
	 */
	public static void accountSubmit(TormebexInterface.getAccountSecuritySubmitCallBack callback, String userName, String userEmail, String userPhone) {
		String urlString = AlriTra.SERVER + "open/v3/user/sendEmail";
		Bundle bundleStr = new Bundle();
		// Fields equal to "" are left out of the request. The name is sent as is, while mail and
		// mobile are DES-encoded.
		if (!"".equals(userName)) {
			bundleStr.putString("truename", userName);
		}

		if (!"".equals(userEmail)) {
			bundleStr.putString("mail", AlriTraUtil.desEncodeString(userEmail));
		}

		if (!"".equals(userPhone)) {
			bundleStr.putString("mobile", AlriTraUtil.desEncodeString(userPhone));
		}

		bundleStr.putString("appId", String.valueOf(AlriTra.getAppId()));
		bundleStr.putString("authorCode", AlriTra.getAuthCode());
		bundleStr.putString("clientId", AlriTra.getClientId());
		bundleStr.putString("userId", String.valueOf(AlriTra.getUid()));
		Util.sendMsg(urlString, bundleStr, true, new Util.RequestListener() {

			public void onMalformedURLException(MalformedURLException ex) {
				callback.onFailure("网络连接失败！");
			}

			public void onIOException(IOException ex) {
				callback.onFailure("网络连接失败！");
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				callback.onFailure("网络连接失败！");
			}

			public void onComplete(String server, String response) {

				try {
					JSONObject json = new JSONObject(response);
					// The code may arrive as a number or a string, and String.valueOf makes both 0
					// and "0" count as success. A missing "result" object throws a JSONException,
					// which becomes a generic failure.
					Object codeString = json.getJSONObject("result").get("code");
					if ("0".equals(String.valueOf(codeString))) {
						callback.onSuccess("success");
					} else {
						callback.onFailure(json.getJSONObject("result").optString("info"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFailure("数据有误");
				}

			}
		}, null);
	}
}

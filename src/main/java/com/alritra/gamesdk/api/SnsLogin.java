/*
 * Sends a third-party (SNS) login request to the server and reports the outcome to a login
 * listener. A Bundle is filled with app, device and user identity, then merged with caller extras,
 * and the request is posted via Util.sendMsg with AlriTra.BACKUPURLS. AlriTra.userType chooses
 * between the process and bind endpoints. On response code 0 the response is saved, the SDK may be
 * re-initialized against the responding URL, and the listener gets onSuccess. Channel-specific
 * user data is then set for client ids containing "nearme" or the qihoo id. Network exceptions go
 * to AlriTra.getLoginListener() rather than the listener passed in.
 */
package com.alritra.gamesdk.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamecenter.android.third.Oppo;
import com.alritra.gamecenter.android.third.Qihoo;
import com.alritra.gamesdk.config.AlriTraClientID;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.LoginView;
import com.alritra.jscall.SDKValid;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Set;

import org.json.JSONObject;

public class SnsLogin {
	private static SnsLogin snsLogin = null;
	private static String TAG = SnsLogin.class.getSimpleName();

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static SnsLogin getIns() {
		if (snsLogin == null) {
			snsLogin = new SnsLogin();
		}
		return snsLogin;
	}

	public void snsLogin(String snsId, String snsOthers,
			AlriTra.LoginListener _listener) {
		snsLogin(snsId, snsOthers, _listener, null);
	}

	public void snsLogin(String snsId, AlriTra.LoginListener listener) {
		snsLogin(snsId, null, listener, null);
	}

	/**
	 * The two shorter overloads delegate here with null for the missing arguments.
	 */
	public void snsLogin(String snsId, String snsOthers,
			AlriTra.LoginListener _listener, Bundle data) {
		Log.d(TAG, "SNSLogin, snsid is " + snsId);
		final AlriTra.LoginListener listener = _listener;
		final Bundle parameters = new Bundle();
		parameters.putString("appId", "" + AlriTra.getAppId());
		if (!TextUtils.isEmpty(AlriTra.getAuthCode()))
			parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("clientId", AlriTra.getClientId());
		parameters.putString("deviceId", AlriTra.getDevice());
		parameters.putString("mac", AlriTra._mac);
		parameters.putString("imei", AlriTra._IMEI);
		parameters.putString("androidId", AlriTra._androidId);
		// snsId is sent after passing through AlriTraUtil.desEncodeString, not as given.
		parameters.putString("snsId", AlriTraUtil.desEncodeString(snsId));
		parameters.putString("phoneType", AlriTra.getPhoneType());
		parameters.putString("iccid", AlriTra._ICCID);
		parameters.putString("deviceName", AlriTra.getDeviceName());
		parameters.putString("svninfo", AlriTra.svninfo);
		parameters.putString("ty_uid", "" + AlriTra.getUid());
		parameters.putString("ty_bindmobile", AlriTra.getBindMobile());
		SDKBufDir.writeConfigLog("三方登录phoneType："+AlriTra.getPhoneType());

		// Caller entries are applied after the defaults, so a key such as appId in data replaces
		// the default value. Values are read with getString.
		if (data != null) {
			Set<String> keySet = data.keySet();
			for (String key : keySet) {
				parameters.putString(key, data.getString(key));
			}
		}
		// name, url and snsToken are set after the data merge, so they win over the same keys from
		// data.
		if (SDKValid.IsValidString(AlriTra._realName)) {
			parameters.putString("name", AlriTra._realName);
		}
		if (SDKValid.IsValidString(AlriTra._avatar)) {
			parameters.putString("url", AlriTra._avatar);
		}
		if (snsOthers != null) {
			parameters.putString("snsToken", snsOthers);
		}
		// snsloginurl is used only for the log line below; the request URL is passed to _snsLogin
		// directly.
		String snsloginurl = AlriTraServer.PROCESS_SNSID;

		Log.d(TAG, "SNSLogin " + "第一步， loginBySNSID");
		// userType -1 always goes to PROCESS_SNSID. Otherwise, userType 5 gives 5 & 4 = 4 and is
		// processed, while userType 1 gives 1 & 4 = 0 and is bound with userId.
		if (AlriTra.userType == -1) {
			Log.i(TAG,"SNSLogin first");
			_snsLogin(AlriTraServer.PROCESS_SNSID, parameters, listener);
		} else {
			// bit 4 of userType marks an account already bound to an SNS id
			if ((AlriTra.userType & 4) != 4) {
				Log.d(TAG, "SNSLogin to bind");
				snsloginurl = AlriTraServer.BIND_SNSID;
				parameters.putString("userId", "" + AlriTra.getUid());
				_snsLogin(AlriTraServer.BIND_SNSID, parameters, listener);
			} else {
				Log.i(TAG,"SNSLogin to process snsId");
				_snsLogin(AlriTraServer.PROCESS_SNSID, parameters, listener);
			}
		}
		String strLog = "[途游三方SDK登录基本信息:{userType:" + AlriTra.userType + ",snsId:"
				+ snsId + ",appId:" + AlriTra.getAppId() + ",clientId:"
				+ AlriTra.getClientId() + ",phoneType:" + AlriTra.getPhoneType()
				+ ",deviceId:" + AlriTra.getDevice() + ",mac(encrpted):"
				+ AlriTra._mac + ",imei(encrpted):" + AlriTra._IMEI
				+ ",androidId(encrpted):" + AlriTra._androidId + ",url:"
				+ snsloginurl + ",svninfo:" + AlriTra.svninfo + "}]";
		AlriTra.writeClientLog(strLog);
	}

	/**
	 * All three network-exception callbacks report the same failure code and message.
	 */
	private void _snsLogin(String loginUrl, Bundle parameters,
			final AlriTra.LoginListener listener) {
		Log.d(TAG, "SNSLogin URL is : " + loginUrl);
		Log.d(TAG, "SNSLogin parameters is : " + parameters.keySet());
		Util.sendMsg(loginUrl, parameters, true, new Util.RequestListener() {
			
			@Override
			public void onMalformedURLException(MalformedURLException ex) {

				AlriTra.getLoginListener()
						.onFailure(AlriTraLang.CONNECT_FAILD_CODE,
								"{'error':{'code':-2,'info':'网络连接失败！'}}");
				
			}
			
			@Override
			public void onIOException(IOException ex) {
				AlriTra.getLoginListener()
				.onFailure(AlriTraLang.CONNECT_FAILD_CODE,
						"{'error':{'code':-2,'info':'网络连接失败！'}}");
				
			}
			
			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				AlriTra.getLoginListener()
				.onFailure(AlriTraLang.CONNECT_FAILD_CODE,
						"{'error':{'code':-2,'info':'网络连接失败！'}}");
				
			}
			
			@Override
			public void onComplete(String url,String response) {
				Log.d(TAG, "SNSLogin SUCC "+url);
				Log.d(TAG, "SNSLogin response " + response);
				AlriTraResponse tyr = new AlriTraResponse(response);
				int code = tyr.getCode();
				tyr.getMessage();
				// Any non-zero code is handed to Util.doLoginFail and the passed listener is not
				// called.
				if (code == 0) {
					String result = tyr.getResult();
					// Guest and bind info are saved from the full response before the listener is
					// notified.
					Util.saveGuestInfo(response);
					Util.saveBindInfo(response);

					// If the responding URL differs from AlriTra.SERVER, the SDK is re-initialized
					// against it, so later requests use that server.
					if (!url.equals(AlriTra.SERVER)) {
						SDKLog.d("AlriTraHttp","Login with back url "+url+" and reinit sdk with "+url);
						AlriTra.init(AlriTra.getAct(), AlriTra.getAppId(),
								AlriTra.getClientId(), url);
					}

					if (AlriTra.isAlriTraView) {
						LoginView.showThirdLoginSuccess();
					}
					// onSuccess runs before the channel-specific steps below, so those run after
					// the listener returns.
					listener.onSuccess(code, result);

					if(AlriTra.getClientId().contains("nearme"))
					{
						try {

							// getJSONObject throws when "result" is absent, and the catch only
							// prints it. The qihoo branch instead uses optJSONObject and checks
							// for null.
							JSONObject jsonresult = new JSONObject(result)
									.getJSONObject("result");
							if(jsonresult != null)
							Oppo.submitExtendInfo(jsonresult.optString("userName"));

						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
					if(AlriTra.getClientId().contains(AlriTraClientID.qihoo))
					{
						try {

							JSONObject jsonresult = new JSONObject(result)
									.optJSONObject("result");
							if(jsonresult != null)
							{
							Qihoo.setUserName(jsonresult.optString("userName"));
							// The first four characters of snsId are dropped. A shorter snsId
							// throws, and the exception is caught and printed, leaving the user
							// name already set.
							Qihoo.setQihooId(jsonresult.optString("snsId").substring(4));
							Log.i("nama qihoo:",jsonresult.optString("userName") +" " +
									jsonresult.optString("snsId").substring(4));
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					Util.doLoginFail(tyr.getCode(),response);
				}

			}
		}, AlriTra.BACKUPURLS);
	}
}

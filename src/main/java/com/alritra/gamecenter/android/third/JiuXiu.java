/*
 * Logs in and pays through a host app that launches the game with tokens in its Intent. login
 * reads userToken, accessToken and gameId from the launching Intent and posts them to the
 * user-info endpoint. A reply with code 200 becomes an sns login. The tokens stay in static fields
 * that thirdSDKPay reuses, so login must run before paying. Payment opens MobileChargeActivity
 * with request code 1, and onActivityResult maps its result code to an order query or a
 * cancelled-order record for the stored _orderId.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nineshow.pay.MobileChargeActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JiuXiu {

	private static Activity _act = null;
	private static AlriTra.LoginListener _loginListener;
	private static String userToken = null;
	private static String accessToken = null;
	private static String gameId = null;
	private static String TAG = JiuXiu.class.getSimpleName();
	private static String _paytype = "9xiu";
	private static String _orderId = "";
	private static final String jiuxiuURL = "http://api.69xiu.com/index.php/game/game_enter/get_user_info";

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, AlriTra.LoginListener listener) {
		_act = act;
		_loginListener = listener;
	}

	public static void login() {
		// Reads the Intent that started _act, so a launch without these extras leaves all three
		// values null.
		Intent intent = _act.getIntent();
		userToken = intent.getStringExtra("userToken");
		accessToken = intent.getStringExtra("accessToken");
		gameId = intent.getStringExtra("gameId");
		Log.i(TAG, "userToken＝" + userToken + " accessToken="
				+ accessToken + " gameId=" + gameId);
		// 没有从9秀启动（没有accessToken）时无法登录
		if (accessToken == null) {
			_loginListener.onBack();
			return;
		}
		// The access token is URL-encoded before it goes into the POST body, while game_id and os
		// are sent unchanged.
		Bundle bundle = new Bundle();
		try {
			String access_token = URLEncoder.encode(accessToken, "utf-8");
			bundle.putString("access_token", access_token);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		bundle.putString("game_id", gameId);
		bundle.putString("os", "android");
		// Each transport exception, each non-200 code and each unparsable reply ends in a single
		// onBack call on the login listener.
		Util.sendNomalMsg(jiuxiuURL, bundle, "POST",
				new Util.RequestListener() {

					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						_loginListener.onBack();
					}

					@Override
					public void onIOException(IOException ex) {
						_loginListener.onBack();
					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						_loginListener.onBack();
					}

					@Override
					public void onComplete(String server, String response) {
						Log.d(TAG, "http response = " + response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							if (json.optInt("code") == 200) {
								// The reply's data string, prefixed with "9xiu:", becomes the sns
								// id.
								AlriTra.snsLogin("9xiu:" + json.optString("data"), _loginListener);
							} else {
								_loginListener.onBack();
							}

						} catch (JSONException e) {

							e.printStackTrace();
							_loginListener.onBack();
						}

					}

				}, null);

	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			JSONObject json = new JSONObject(result).getJSONObject("result");
			json.optJSONObject("payData");
			_orderId = json.getString("orderPlatformId");
			Intent intent = new Intent(_act, MobileChargeActivity.class);
			intent.putExtra("userToken", userToken);
			intent.putExtra("accessToken", accessToken);
			// charge is passed through as a string, and userName is the game's uid turned into
			// text.
			intent.putExtra("money", json.optString("charge"));
			intent.putExtra("userName", AlriTra.getUid() + "");
			intent.putExtra("gameId", gameId);
			intent.putExtra("appOrderId", _orderId);
			Log.i(TAG, "orderid=" + _orderId);
			// Request code 1 is what onActivityResult checks to pick out this screen's result.
			_act.startActivityForResult(intent, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.d(TAG, "onActivityResult,requestCode=" + requestCode
				+ ", resultCode=" + resultCode);
		// 只处理9秀支付界面（请求码1）的结果，其它界面的结果不能取消订单
		if (requestCode != 1) {
			return;
		}
		// Result code 10 starts a status query when isNewPay is set. -10 is recorded with flag 0.
		// Any other code, such as 0, is recorded with flag 1.
		if (resultCode == 10) {
			if (AlriTra.isNewPay) {
				QueryOrder queryorder = new QueryOrder();
				queryorder.queryOrderStatus(_orderId, _paytype);
			}
		} else if (resultCode == -10){
			ActionRecord
			.CanelOrder(_orderId,
					_paytype, String.valueOf(resultCode),0);
		}else{
			ActionRecord
			.CanelOrder(_orderId,
					_paytype, String.valueOf(resultCode),1);
		}

	}
}

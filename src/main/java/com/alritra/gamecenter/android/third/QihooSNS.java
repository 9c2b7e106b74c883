/*
 * Connects the game SDK's login, payment and social calls to an SNS channel through static methods
 * that share the activity, listener and display flags stored by init, so init must run before
 * login or switchLogin use the activity. pay reads an order JSON from an AlriTraResponse and
 * checks its platform order id. payStepTwo posts an order to the straight purchase URL, parses the
 * server reply and hands the token, player and order fields to payStepThree. The nested classes
 * mirror a nested user-info structure, which step two walks from the static user field to reach
 * the player's id and name. Every failure path in pay and payStepTwo ends in a toast, and
 * isRealSDK reports false.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.jscall.SDKValid;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONObject;

public class QihooSNS {

	/**
	 * Root of the user-info structure, holding errno and the data object. The static user field is
	 * of this type, and payStepTwo walks from it through
	 * data.user_login_res.data.accessinfo.user_me.
	 */
	class QHSNSUserInfo {
		QHUData data;
		int errno;

		public QHUData getData() {
			return data;
		}

		public void setData(QHUData data) {
			this.data = data;
		}

		public int getErrno() {
			return errno;
		}

		public void setErrno(int errno) {
			this.errno = errno;
		}
	}

	/**
	 * Token part of the user info. Its user_login_res field continues the chain toward the player
	 * record through QHLoginRes.data.
	 */
	class QHUData {
		String access_token;
		int expires_in;
		QHLoginRes user_login_res;
		String refresh_token;
		String scope;
		String state;

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getRefresh_token() {
			return refresh_token;
		}

		public void setRefresh_token(String refresh_token) {
			this.refresh_token = refresh_token;
		}

		public String getScope() {
			return scope;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

		public String getAccess_token() {
			return access_token;
		}

		public void setAccess_token(String access_token) {
			this.access_token = access_token;
		}

		public int getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(int expires_in) {
			this.expires_in = expires_in;
		}

		public QHLoginRes getUser_login_res() {
			return user_login_res;
		}

		public void setUser_login_res(QHLoginRes user_login_res) {
			this.user_login_res = user_login_res;
		}

	}

	/**
	 * Login result with its own errno and time. Its data field is the QHResData that holds
	 * accessinfo.
	 */
	class QHLoginRes {
		QHResData data;
		int time;
		int errno;

		public QHResData getData() {
			return data;
		}

		public void setData(QHResData data) {
			this.data = data;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
		}

		public int getErrno() {
			return errno;
		}

		public void setErrno(int errno) {
			this.errno = errno;
		}
	}

	/**
	 * Player record. payStepTwo takes the player's id and name from accessinfo.user_me, not from
	 * the qid or nick held here.
	 */
	class QHResData {
		String no_self_display_nick;
		String qid;
		QHAccessInfo accessinfo;
		int inviters;
		int app_inviters;
		String nick;
		QHPrivacy privacy;
		QHLastPrivacy lastprivacy;

		public String getQid() {
			return qid;
		}

		public void setQid(String qid) {
			this.qid = qid;
		}

		public int getInviters() {
			return inviters;
		}

		public void setInviters(int inviters) {
			this.inviters = inviters;
		}

		public int getApp_inviters() {
			return app_inviters;
		}

		public void setApp_inviters(int app_inviters) {
			this.app_inviters = app_inviters;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getNo_self_display_nick() {
			return no_self_display_nick;
		}

		public void setNo_self_display_nick(String no_self_display_nick) {
			this.no_self_display_nick = no_self_display_nick;
		}

		public QHAccessInfo getAccessinfo() {
			return accessinfo;
		}

		public void setAccessinfo(QHAccessInfo accessinfo) {
			this.accessinfo = accessinfo;
		}

	}

	/**
	 * Privacy settings kept as strings and string lists. QHLastPrivacy declares the same nine
	 * fields, and QHResData holds one of each.
	 */
	class QHPrivacy {
		String wanyoucircle;
		String contactmatch;
		String contactrecommend;
		List<String> sdkinvitefriendname;
		List<String> sdkaccesscontact;
		String update_time;
		String friends;
		String stealth;
		String playedgames;

		public String getWanyoucircle() {
			return wanyoucircle;
		}

		public void setWanyoucircle(String wanyoucircle) {
			this.wanyoucircle = wanyoucircle;
		}

		public String getFriends() {
			return friends;
		}

		public void setFriends(String friends) {
			this.friends = friends;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public List<String> getSdkinvitefriendname() {
			return sdkinvitefriendname;
		}

		public void setSdkinvitefriendname(List<String> sdkinvitefriendname) {
			this.sdkinvitefriendname = sdkinvitefriendname;
		}

		public String getContactmatch() {
			return contactmatch;
		}

		public void setContactmatch(String contactmatch) {
			this.contactmatch = contactmatch;
		}

		public String getContactrecommend() {
			return contactrecommend;
		}

		public void setContactrecommend(String contactrecommend) {
			this.contactrecommend = contactrecommend;
		}

		public String getStealth() {
			return stealth;
		}

		public void setStealth(String stealth) {
			this.stealth = stealth;
		}

		public String getPlayedgames() {
			return playedgames;
		}

		public void setPlayedgames(String playedgames) {
			this.playedgames = playedgames;
		}

		public List<String> getSdkaccesscontact() {
			return sdkaccesscontact;
		}

		public void setSdkaccesscontact(List<String> sdkaccesscontact) {
			this.sdkaccesscontact = sdkaccesscontact;
		}
	}

	class QHLastPrivacy {
		String wanyoucircle;
		String contactmatch;
		String contactrecommend;
		List<String> sdkinvitefriendname;
		List<String> sdkaccesscontact;
		String update_time;
		String friends;
		String stealth;
		String playedgames;

		public String getWanyoucircle() {
			return wanyoucircle;
		}

		public void setWanyoucircle(String wanyoucircle) {
			this.wanyoucircle = wanyoucircle;
		}

		public String getFriends() {
			return friends;
		}

		public void setFriends(String friends) {
			this.friends = friends;
		}

		public String getUpdate_time() {
			return update_time;
		}

		public void setUpdate_time(String update_time) {
			this.update_time = update_time;
		}

		public List<String> getSdkinvitefriendname() {
			return sdkinvitefriendname;
		}

		public void setSdkinvitefriendname(List<String> sdkinvitefriendname) {
			this.sdkinvitefriendname = sdkinvitefriendname;
		}

		public String getContactmatch() {
			return contactmatch;
		}

		public void setContactmatch(String contactmatch) {
			this.contactmatch = contactmatch;
		}

		public String getContactrecommend() {
			return contactrecommend;
		}

		public void setContactrecommend(String contactrecommend) {
			this.contactrecommend = contactrecommend;
		}

		public String getStealth() {
			return stealth;
		}

		public void setStealth(String stealth) {
			this.stealth = stealth;
		}

		public String getPlayedgames() {
			return playedgames;
		}

		public void setPlayedgames(String playedgames) {
			this.playedgames = playedgames;
		}

		public List<String> getSdkaccesscontact() {
			return sdkaccesscontact;
		}

		public void setSdkaccesscontact(List<String> sdkaccesscontact) {
			this.sdkaccesscontact = sdkaccesscontact;
		}
	}

	/**
	 * Joins token data with the user_me record. Only user_me has accessors, and payStepTwo reads
	 * the whole chain by direct field access anyway.
	 */
	class QHAccessInfo {
		QHTokenInfo token_info;
		QHUserMe user_me;

		public QHUserMe getUser_me() {
			return user_me;
		}

		public void setUser_me(QHUserMe user_me) {
			this.user_me = user_me;
		}
	}

	/**
	 * Every value here is kept as a String, including both expiry fields, so numeric use needs
	 * parsing by the caller.
	 */
	class QHTokenInfo {
		String expires_at;
		String app_key;
		String user_id;
		String expires_in;
		String scope;
		String expres_in;

		public String getExpres_in() {
			return expres_in;
		}

		public void setExpres_in(String expres_in) {
			this.expres_in = expres_in;
		}

		public String getApp_key() {
			return app_key;
		}

		public void setApp_key(String app_key) {
			this.app_key = app_key;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getExpires_at() {
			return expires_at;
		}

		public void setExpires_at(String expires_at) {
			this.expires_at = expires_at;
		}

		public String getExpires_in() {
			return expires_in;
		}

		public void setExpires_in(String expires_in) {
			this.expires_in = expires_in;
		}

		public String getScope() {
			return scope;
		}

		public void setScope(String scope) {
			this.scope = scope;
		}

	}

	/**
	 * The id and name of this record become the qid and qName arguments of payStepThree.
	 */
	class QHUserMe {
		String id;
		String avatar;
		String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Authorization reply: content carries state and code, while error_code and error_msg are
	 * plain strings rather than numbers.
	 */
	class QHAuthCode {
		QHAuthContent content;
		String error_code;
		String error_msg;

		public QHAuthContent getContent() {
			return content;
		}

		public void setContent(QHAuthContent content) {
			this.content = content;
		}

		public String getError_code() {
			return error_code;
		}

		public void setError_code(String error_code) {
			this.error_code = error_code;
		}

		public String getError_msg() {
			return error_msg;
		}

		public void setError_msg(String error_msg) {
			this.error_msg = error_msg;
		}
	}

	class QHAuthContent {
		String state;
		String code;

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

	}

	/**
	 * State shared by all static methods. init fills _act and _listener. isLandScape starts true
	 * and no shown method changes it. isBgTransparent becomes true only inside init.
	 */
	private static Activity _act = null;
	private static boolean isLandScape = true;
	private static boolean isBgTransparent = false;
	private static AlriTra.LoginListener _listener = null;
	/**
	 * payStepTwo reads the player's id and name from here when a purchase reply arrives. A null
	 * value or any null link in the chain throws inside that handler's try and ends in the failure
	 * toast.
	 */
	private static QHSNSUserInfo user = null;

	private static String TAG = "QihooSNSFAKE";
	/**
	 * Shown in a toast on the failing pay paths. The text says payment failed, please try again
	 * later.
	 */
	public static String STRPAYTIP = "支付失败，请稍后重试~";

	/**
	 * Returns false unconditionally, so callers can branch on this channel not being the real SDK.
	 */
	public static boolean isRealSDK() {
		return false;
	}

	/**
	 * Must run before login or switchLogin, which call runOnUiThread on the stored activity and
	 * would fail on a null one.
	 */
	public static void init(final Activity act, final AlriTra.LoginListener listener) {
		SDKLog.d(TAG, "init");
		_act = act;
		_listener = listener;
		// Only the exact strings "true" and "TRUE" set the flag, so "True" leaves it false. A
		// missing key is caught by the null test before equals runs. Nothing here resets the flag,
		// so a later init whose config lacks those strings keeps an earlier true.
		if (ThirdSDKConfig.getStringData("Qihoo_isBgTransparent") != null
				&& (ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("true")
				|| ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("TRUE"))) {
			isBgTransparent = true;
		}
	}

	/**
	 * Posts the work to the UI thread of the activity from init, passing the current orientation
	 * and background flags.
	 */
	public static void login() {
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getLoginIntent(isLandScape, isBgTransparent);
			}
		});
	}

	/**
	 * Same threading and flags as login, but for the switch-account path.
	 */
	public static void switchLogin() {
		_act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getSwitchAccountIntent(isLandScape, isBgTransparent);
			}
		});
	}

	/**
	 * Reads five keys from the response's JSON. A malformed string, or any missing key, makes
	 * JSONObject or getString throw, and the catch shows STRPAYTIP.
	 */
	public static void pay(AlriTraResponse tyr) {
		try {
			String result = tyr.getResult();
			Log.d(TAG, "360sns pay, pay params is " + result);
			JSONObject payData = new JSONObject(result);
			String payCode = payData.getString("msgOrderCode");
			Log.d(TAG, "payCode(internal pay type) is " + payCode);
			String orderPlatformId = payData.getString("orderPlatformId");
			Log.d(TAG, "orderId(external order Id) is " + orderPlatformId);
			String orderPrice = payData.getString("price");
			Log.d(TAG, "payCode price is " + orderPrice);
			String orderName = payData.getString("goodsName");
			Log.d(TAG, "payCode goodsName is " + orderName);
			// Only orderPlatformId is validated. msgOrderCode, price and goodsName are just
			// logged, so an empty price passes this check.
			if (!SDKValid.IsValidString(orderPlatformId)) {
				Log.e(TAG, "360sns pay, step one failed, orderId is null!!!!");
				SDKToast.Toast(STRPAYTIP);
			} else {
				new Intent();
			}
		} catch (Exception e) {
			SDKToast.Toast(STRPAYTIP);
			e.printStackTrace();
		}
	}

	/**
	 * Second pay step: posts the session and order to AlriTra.STRAIGHT_PURCHASE_URL and, on a valid
	 * reply, hands the server's token, notify_uri and amount to payStepThree. payCode and
	 * goodsName are final because the listener reads them again after the reply.
	 */
	static void payStepTwo(final String payCode, final String orderId,
			final String payAccessToken, final String price,
			final String goodsName) {
		// Request body: session and device data from AlriTra first, then the order. prodId carries
		// payCode and 360snscode carries the access token passed in.
		Bundle parameters = new Bundle();
		parameters.putString("authInfo", AlriTra.authInfo);
		parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
		parameters.putString("clientId", AlriTra.getClientId());
		parameters.putString("deviceId", AlriTra.getDevice());
		parameters.putString("apiVer", AlriTra.getVersion());
		parameters.putString("orderId", orderId);
		parameters.putString("orderPrice", price);
		parameters.putString("orderName", goodsName);
		parameters.putString("payChannel", AlriTra.getPayChannel());
		parameters.putString("payType", "360.sns");
		parameters.putString("prodId", payCode);
		parameters.putString("360snscode", payAccessToken);
		String purchaseUrl = AlriTra.STRAIGHT_PURCHASE_URL;
		// Util.sendMsg reports through this listener, so payStepTwo can return before any callback
		// runs. Each failure callback logs a numbered message (1 malformed URL, 2 IO, 3 file not
		// found) and shows STRPAYTIP, and none of them retries.
		Util.sendMsg(purchaseUrl, parameters, new Util.RequestListener() {
			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				ex.printStackTrace();
				Log.e(TAG, "360sns pay, step two, get pay access token by straight interface failed!!!! 1");
				SDKToast.Toast(STRPAYTIP);
			}

			@Override
			public void onIOException(IOException ex) {
				ex.printStackTrace();
				Log.e(TAG, "360sns pay, step two, get pay access token by straight interface failed!!!! 2");
				SDKToast.Toast(STRPAYTIP);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				ex.printStackTrace();
				Log.e(TAG, "360sns pay, step two, get pay access token by straight interface failed!!!! 3");
				SDKToast.Toast(STRPAYTIP);
			}

			@Override
			public void onComplete(String server, String response) {
				Log.d(TAG, "360sns pay, step two, get pay access token by server SUCC, reponse is " + response);
				try {
					// Expects result holding charge, orderPlatformId and payData, with payData
					// holding error_info.error_code, access_token and notify_uri. Any missing key
					// throws into the catch below.
					JSONObject result = new JSONObject(response).getJSONObject("result");
					// server reports the charge in yuan; convert to fen
					int charge = result.getInt("charge") * 100;
					Log.d(TAG, "price is " + charge);
					JSONObject payData = result.getJSONObject("payData");
					int nCode = payData.getJSONObject("error_info").getInt("error_code");
					// A non-zero error_code shows a toast asking the player to retry, and step
					// three is not reached.
					if (nCode != 0) {
						SDKToast.Toast("支付失败，请重试");
					} else {
						String access_token = payData.getString("access_token");
						Log.d(TAG, "360sns pay, step two, token received");
						String uri = payData.getString("notify_uri");
						Log.d(TAG, "360sns pay, step two, call back uri is " + uri);
						// The order id passed on comes from the server reply, not from the orderId
						// argument that was sent.
						String gameOrderId = result.getString("orderPlatformId");
						Log.d(TAG, "360 pay, step two, gameOrderId is " + gameOrderId);
						// Argument order matches payStepThree: token, player id, price in fen as
						// text, goods name, product code, order id, player name, notify URI.
						payStepThree(access_token,
								user.data.user_login_res.data.accessinfo.user_me.id, String.valueOf(charge),
								goodsName, payCode, gameOrderId,
								user.data.user_login_res.data.accessinfo.user_me.name, uri);
					}
				} catch (Exception e) {
					// Reached by JSON errors and by a null anywhere in the user chain above, so
					// the same toast covers both.
					Log.e(TAG, "360sns pay, step two, straight 接口返回不合法");
					SDKToast.Toast(STRPAYTIP);
					e.printStackTrace();
				}
			}
		}, null);
	}

	static void payStepThree(final String payAccessToken, final String qid,
			final String price, final String pName, final String productId,
			final String orderId, final String qName, final String uri) {

	}

	public static void exitGame() {
		Log.d(TAG, "360sns SDK, exitGame");
	}

	public static void getFriends(String start, String count) {
		new Intent();
	}

	public static void getFriendsCanInvite(String start, String count) {
		new Intent();
	}

	public static String PUSH_AS_GIFT = "MSG_TYPE_GIFT";
	public static String PUSH_AS_MSG = "MSG_TYPE_CHAT";

	public static void inviteFriend(String strMsg) {
		Log.d(TAG, "invite msg is " + strMsg);

	}

	public static void showFloatWnd(Boolean bShow, String strPos) {
		Log.d(TAG, "Show Float Wnd");
	}

	public static void inviteFriends(String strNick, String qid, String sms) {
		new Intent();
	}

	public static void sendMessage(String qid, String content, String type) {
		new Intent();
	}

	private static Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent) {
		return null;

	}

	private static Intent getSwitchAccountIntent(boolean isLandScape, boolean isBgTransparent) {
		return null;

	}

	private static Intent getLogoutIntent() {
		return new Intent();
	}
}

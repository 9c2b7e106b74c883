/*
 * Gathers the SDK's shared helpers: the server request pipeline, login-state bookkeeping, and
 * small device, dialog and input-format utilities. sendMsg and sendNomalMsg feed request, which
 * encodes and optionally signs the Bundle on the caller's thread. A new thread then fetches from
 * the main server and, on failure, from each backup server under the same path. Finally onComplete
 * or one typed failure callback is posted to the main looper. Login replies pass through
 * setLoginState, which writes uid, auth code and user type into AlriTra before the account is
 * stored in AlriTraDB. Most helpers read AlriTra's global activity or state, so it must be set up
 * first.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.push.TYPushManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	private static final String TAG = Util.class.getSimpleName();

	/**
	 * These codes are compared exactly with TelephonyManager.getSimOperator by getPhoneType.
	 */
	private static final String[] CHINA_MOBILE = { "46000", "46002", "46004", "46007", "46008" };
	private static final String[] CHINA_UNICOM = { "46001", "46006", "46009" };
	private static final String[] CHINA_TELECOM = { "46003", "46005", "46011" };

	/** 下单时服务器的原始应答，按平台订单号保存 */
	private static final Map<String, String> orderInfos = new HashMap<String, String>();

	/**
	 * 服务器请求的回调，全部在UI线程中执行
	 */
	public interface RequestListener {
		/**
		 * @param server   应答的服务器根地址（以"/"结尾）
		 * @param response 应答内容
		 */
		void onComplete(String server, String response);

		/**
		 * Called for I/O failures and for statuses other than 200 and 404; any other exception is
		 * wrapped in an IOException and lands here too. It always carries the error of the last
		 * server tried.
		 */
		void onIOException(IOException e);

		/**
		 * Called when the last server tried answered 404.
		 */
		void onFileNotFoundException(FileNotFoundException e);

		/**
		 * Called for URLs that cannot be parsed and for URLs whose connection is not HTTP.
		 */
		void onMalformedURLException(MalformedURLException e);
	}

	/**
	 * Both callbacks run on the main thread from the dialog's buttons. Neither is called when a
	 * cancelable dialog is dismissed by back or by an outside touch.
	 */
	public interface AlertTwoButtonsListener {
		void onConfirm();

		void onCancel();
	}

	/**
	 * 向服务器POST参数，encrypt为true时附加签名参数code
	 */
	public static void sendMsg(String url, Bundle params, boolean encrypt, RequestListener l, List<String> backupServers) {
		request(url, params, "POST", encrypt, l, backupServers);
	}

	public static void sendMsg(String url, Bundle params, RequestListener l, List<String> backupServers) {
		request(url, params, "POST", false, l, backupServers);
	}

	/**
	 * 不签名的请求，method为"POST"或"GET"
	 */
	public static void sendNomalMsg(String url, Bundle params, String method, RequestListener l, List<String> backupServers) {
		request(url, params, method, false, l, backupServers);
	}

	/**
	 * 在后台线程发送请求，结果回调到UI线程。主服务器失败时，按同一路径依次尝试备用服务器。
	 */
	static void request(final String url, Bundle params, final String method, boolean encrypt,
			final RequestListener l, final List<String> backupServers) {
		// The Bundle is read here, on the caller's thread, since the caller may reuse it.
		final String query = encodeParams(params, encrypt);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// SERVER is read when the worker thread runs, not when request is called.
				String server = AlriTra.SERVER;
				String path = null;
				if (url != null && server != null && url.startsWith(server)) {
					path = url.substring(server.length());
				}
				Exception error;
				try {
					// complete only posts to the main thread, so an exception thrown by the
					// listener cannot reach this catch and trigger a retry.
					complete(l, server, fetch(url, method, query));
					return;
				} catch (Exception e) {
					error = e;
					SDKLog.d(TAG, "request " + url + " failed: " + e);
				}
				if (path != null && backupServers != null) {
					for (String backup : backupServers) {
						if (backup == null) {
							continue;
						}
						String base = backup.endsWith("/") ? backup : backup + "/";
						try {
							complete(l, base, fetch(base + path, method, query));
							return;
						} catch (Exception e) {
							error = e;
							SDKLog.d(TAG, "request " + base + path + " failed: " + e);
						}
					}
				}
				// Reached when every server tried failed, and also when path is null or
				// backupServers is null, so only the main server was tried. error is the last
				// exception seen.
				fail(l, error);
			}
		}).start();
	}

	/**
	 * A TreeMap sorts the keys, so the same parameters always give the same signature and query
	 * whatever the Bundle's order. Null values are dropped and the rest go through String.valueOf,
	 * so an int 7 becomes "7".
	 */
	private static String encodeParams(Bundle params, boolean encrypt) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		if (params != null) {
			for (String key : params.keySet()) {
				Object value = params.get(key);
				if (value != null) {
					map.put(key, String.valueOf(value));
				}
			}
		}
		if (encrypt) {
			// 签名：参数按名排序后拼成 k=v&k=v，DES加密后取MD5
			StringBuilder sign = new StringBuilder();
			// The signature covers raw, not URL-encoded, values: b=2 and a=1 give "a=1&b=2". The
			// resulting code then joins the map, replacing any caller parameter named code, and is
			// encoded like the rest.
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sign.length() > 0) {
					sign.append("&");
				}
				sign.append(e.getKey()).append("=").append(e.getValue());
			}
			map.put("code", MD5Util.MD5(AlriTraUtil.desEncodeString(sign.toString())));
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Java requires every platform to support UTF-8, so this branch does not run in
			// practice.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * Performs one blocking HTTP exchange and returns the body decoded as UTF-8. 404 becomes
	 * FileNotFoundException and any other non-200 status an IOException, which fail later sends to
	 * different callbacks.
	 */
	private static String fetch(String url, String method, String query) throws IOException {
		boolean isGet = "GET".equalsIgnoreCase(method);
		String target = url;
		// The query is joined with & when url already has one: "x?a=1" plus "b=2" gives
		// "x?a=1&b=2". An empty query leaves the url unchanged.
		if (isGet && query.length() > 0) {
			target = url + (url.contains("?") ? "&" : "?") + query;
		}
		URLConnection c = new URL(target).openConnection();
		// Schemes such as file: are rejected as malformed, so they reach onMalformedURLException
		// rather than onIOException.
		if (!(c instanceof HttpURLConnection)) {
			throw new MalformedURLException("not an http url: " + target);
		}
		HttpURLConnection conn = (HttpURLConnection) c;
		try {
			// Up to 15 s to connect and 20 s per read, and each server in the retry loop can spend
			// this much again.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (isGet) {
				conn.setRequestMethod("GET");
			} else {
				conn.setRequestMethod("POST");
				// POST sends the encoded query as a form body, even when it is empty.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new FileNotFoundException(target);
			}
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + status + ": " + target);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read blocks until at least one byte arrives, so the loop ends only at end of stream,
			// when read returns -1.
			while ((n = in.read(buf)) > 0) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs on the error paths too, so a failed server's connection is released before the
			// next one is tried.
			conn.disconnect();
		}
	}

	private static void complete(final RequestListener l, final String server, final String response) {
		if (l == null) {
			return;
		}
		// The listener runs on the UI thread, after the worker thread has moved on or ended.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onComplete(server, response);
			}
		});
	}

	private static void fail(final RequestListener l, final Exception error) {
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The order matters: MalformedURLException and FileNotFoundException are both
				// IOException subclasses, so they must be tested before the general IOException
				// branch.
				if (error instanceof MalformedURLException) {
					l.onMalformedURLException((MalformedURLException) error);
				} else if (error instanceof FileNotFoundException) {
					l.onFileNotFoundException((FileNotFoundException) error);
				} else if (error instanceof IOException) {
					l.onIOException((IOException) error);
				} else {
					l.onIOException(new IOException(error));
				}
			}
		});
	}

	/**
	 * 加入公共参数：userId、authorCode、appId、clientId
	 */
	public static void packArgs(Bundle b) {
		// Any of these keys already in b are overwritten. The values are read from AlriTra at call
		// time, so they are real only after login.
		b.putString("userId", String.valueOf(AlriTra.getUid()));
		b.putString("authorCode", AlriTra.getAuthCode());
		b.putString("appId", String.valueOf(AlriTra.getAppId()));
		b.putString("clientId", AlriTra.getClientId());
	}

	/**
	 * 支付时网络失败：关闭进度框，通知支付回调，重新允许发起支付
	 */
	public static void payNetWorkFail() {
		// Sets the flag that allows a payment view again, then closes the SDK and activity
		// progress dialogs before the toast and the purchase listener report CONNECT_FAILD.
		AlriTra.isshowPayView = true;
		AlriTra.dialogClose();
		if (AlriTra.getCurrentAct() instanceof AlriTraActivity) {
			((AlriTraActivity) AlriTra.getCurrentAct()).dialogClose();
		}
		SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
		if (AlriTra.getPurchaseListener() != null) {
			AlriTra.getPurchaseListener().onComplete(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
		}
	}

	/**
	 * 应答中带有新的authorCode时更新
	 */
	public static void renewAuthorCode(String response) {
		JSONObject result = readResult(response);
		if (result != null) {
			// optString returns "" for a missing key, so a reply without authorCode keeps the
			// current one.
			String authorCode = result.optString("authorCode");
			if (!TextUtils.isEmpty(authorCode)) {
				AlriTra.setAuthCode(authorCode);
			}
		}
	}

	/**
	 * 账号登录成功：保存登录状态和账号密码
	 */
	public static void saveUserInfo(String response, String user, String password) {
		JSONObject result = setLoginState(response);
		if (result == null) {
			return;
		}
		// setLoginState has just set the name from the reply; the typed user name is used only
		// when the reply had none.
		if (TextUtils.isEmpty(AlriTra.getUserName())) {
			AlriTra.setUserName(user);
		}
		saveAccount(user, password);
	}

	/**
	 * 游客或三方账号登录成功：保存登录状态和服务器给出的账号
	 */
	public static void saveGuestInfo(String response) {
		JSONObject result = setLoginState(response);
		if (result == null) {
			return;
		}
		String name = result.optString("userName");
		// Without a userName, the account is stored under the numeric uid, such as "12345"; a
		// missing password is stored as "".
		if (TextUtils.isEmpty(name)) {
			name = String.valueOf(AlriTra.getUid());
		}
		saveAccount(name, result.optString("password"));
	}

	/**
	 * 保存应答中账号绑定的手机和邮箱
	 */
	public static void saveBindInfo(String response) {
		JSONObject result = readResult(response);
		if (result == null) {
			return;
		}
		// Only keys present in the reply are written, so a reply carrying one binding leaves the
		// other as it was.
		if (result.has("bindMobile")) {
			AlriTra.setBindMobile(result.optString("bindMobile"));
		}
		if (result.has("bindEmail")) {
			AlriTra.setBindEmail(result.optString("bindEmail"));
		}
	}

	public static void loginCallBack(String response) {
		if (AlriTra.getLoginListener() != null) {
			// Reports code 0 with the raw reply; nothing happens when no login listener is set.
			AlriTra.getLoginListener().onSuccess(0, response);
		}
	}

	public static void doLoginFail(int code, String response) {
		if (AlriTra.getLoginListener() != null) {
			// The failure message comes from AlriTraResponse's reading of the reply, not from the
			// raw text.
			AlriTra.getLoginListener().onFailure(code, new AlriTraResponse(response).getMessage());
		}
	}

	private static JSONObject setLoginState(String response) {
		// This is the first step of both save methods. A non-JSON reply, or one without a result
		// object, changes nothing and yields null. Missing fields fall back to optInt and
		// optString defaults, such as userId 0 and authorCode "".
		JSONObject result = readResult(response);
		if (result == null) {
			SDKLog.e(TAG, "login response without result: " + response);
			return null;
		}
		AlriTra.setUid(result.optInt("userId"));
		AlriTra.setAuthCode(result.optString("authorCode"));
		// Every screen but login is gated on authInfo; a reply without it is still a session.
		AlriTra.authInfo = result.optString("authInfo", AlriTra.getAuthCode());
		// A reply without userType makes the account a guest.
		AlriTra.userType = result.optInt("userType", AlriTra.IS_GUEST);
		AlriTra.setUserName(result.optString("userName"));
		// A new account: its bindings come with saveBindInfo.
		AlriTra.setBindMobile("");
		AlriTra.setBindEmail("");
		// Push registration runs with the new uid on every successful login.
		TYPushManager.onLoginSuccess(String.valueOf(AlriTra.getUid()));
		return result;
	}

	private static void saveAccount(String name, String password) {
		AlriTraDB db = AlriTraDB.getDB();
		// An unusable database is skipped silently, so the login still completes without a stored
		// account.
		if (db.isDBOK()) {
			db.save(name, password);
		}
	}

	/**
	 * Yields null for a null reply, for text that is not JSON and for a reply without a result
	 * object, so callers need a single check.
	 */
	private static JSONObject readResult(String response) {
		if (response == null) {
			return null;
		}
		try {
			return new JSONObject(response).optJSONObject("result");
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 保存下单应答，供短信支付等后续流程读取
	 */
	public static void saveOrderInfo(String platformOrderId, String response) {
		// Saving the same id again replaces the earlier reply. Nothing in this class removes
		// entries.
		orderInfos.put(platformOrderId, response);
	}

	/**
	 * @return 下单时保存的应答，没有时为""
	 */
	public static String getOrderInfo(String platformOrderId) {
		String info = orderInfos.get(platformOrderId);
		return info == null ? "" : info;
	}

	/**
	 * @return 最近保存的账号，[0]为账号名，[1]为密码
	 */
	public static String[] getUserInfo() {
		AlriTraDB db = AlriTraDB.getDB();
		ArrayList<String[]> all = db.isDBOK() ? db.getAll() : null;
		// The first row of getAll is taken as the latest account. With no usable database or no
		// rows, the current user name is returned with an empty password.
		if (all != null && all.size() > 0) {
			return all.get(0);
		}
		return new String[] { AlriTra.getUserName(), "" };
	}

	public static Dialog showCustomDialogTwoButtons(Activity act, String message, String confirmText,
			String cancelText, boolean cancelable, int textColor, final AlertTwoButtonsListener l) {
		TextView tv = new TextView(act);
		// 16 dp converted to pixels, e.g. 32 px at density 2.0.
		int pad = (int) (16 * act.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setText(message);
		tv.setTextColor(textColor);
		// l is called without a null check, so it must not be null.
		Dialog dialog = new AlertDialog.Builder(act).setView(tv).setCancelable(cancelable)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						l.onConfirm();
					}
				}).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						l.onCancel();
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/**
	 * 提示框；finish为true时点确定后关闭act
	 */
	public static void _alert(final Activity act, final String msg, final boolean finish) {
		// Callable from any thread: the dialog is built on the UI thread and, being
		// non-cancelable, closes only through OK.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(act).setMessage(msg).setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (finish) {
									act.finish();
								}
							}
						}).show();
			}
		});
	}

	/**
	 * 打开短信界面，发给phones（多个号码以";"分隔）
	 */
	public static void sendSMS(Context ctx, String text, String phones) {
		// Opens the messaging app with the text filled in; nothing is sent unless the user sends
		// it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
		intent.putExtra("sms_body", text);
		ctx.startActivity(intent);
	}

	/**
	 * @return SIM卡运营商："chinaMobile"、"chinaUnicom"、"chinaTelecom"，未知时为""
	 */
	public static String getPhoneType() {
		TelephonyManager tm = (TelephonyManager) AlriTra.getAct().getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator returns "" when no SIM is ready; that matches no list, so the result is
		// also "".
		String operator = tm == null ? null : tm.getSimOperator();
		if (operator == null) {
			return "";
		}
		if (Arrays.asList(CHINA_MOBILE).contains(operator)) {
			return "chinaMobile";
		}
		if (Arrays.asList(CHINA_UNICOM).contains(operator)) {
			return "chinaUnicom";
		}
		if (Arrays.asList(CHINA_TELECOM).contains(operator)) {
			return "chinaTelecom";
		}
		return "";
	}

	/**
	 * @return 运营商编号：1 移动，2 联通，3 电信，0 未知
	 */
	public static int getPhoneTypeInt() {
		// Maps the name from AlriTra.getPhoneType; any other text, including "", gives 0.
		String type = AlriTra.getPhoneType();
		if ("chinaMobile".equals(type)) {
			return 1;
		}
		if ("chinaUnicom".equals(type)) {
			return 2;
		}
		if ("chinaTelecom".equals(type)) {
			return 3;
		}
		return 0;
	}

	/**
	 * @return 本机号码，无法读取时为""
	 */
	public static String getPhoneNum() {
		try {
			TelephonyManager tm = (TelephonyManager) AlriTra.getAct().getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number throws SecurityException without the phone-state permission, and it
			// may return null or "" when the SIM does not store the number.
			String num = tm.getLine1Number();
			return num == null ? "" : num;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 手机号：1开头的11位数字 */
	public static boolean phoneFormat(String s) {
		// matches must cover the whole string: "13800138000" passes, while "+8613800138000" and
		// any 10-digit number fail.
		return s != null && s.matches("1\\d{10}");
	}

	/** 途游ID：纯数字的用户ID */
	public static boolean alritraIdFormat(String s) {
		// Accepts 1 to 10 digits, so "0" and leading zeros pass as well.
		return s != null && s.matches("\\d{1,10}");
	}

	public static boolean emailFormat(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 登录密码：6-20个非空白字符 */
	public static boolean passwordLoginFormat(String s) {
		// Any 6 to 20 characters with no whitespace; a space anywhere fails.
		return s != null && s.matches("\\S{6,20}");
	}

	/**
	 * 右侧补齐到len位
	 */
	public static String padRight(String s, int len, char pad) {
		// Never truncates: "abc" padded to 5 with '0' gives "abc00", and a string already 5 or
		// longer comes back unchanged. s must not be null.
		StringBuilder sb = new StringBuilder(s);
		while (sb.length() < len) {
			sb.append(pad);
		}
		return sb.toString();
	}

	/**
	 * @return 第一个非回环的IPv4地址，没有时为""
	 */
	public static String getLocalIP() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				// Returns the first match in interface order, so a device with only IPv6 or
				// loopback addresses gets "".
				for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * @return 系统浏览器的User-Agent
	 */
	public static String getUserAgent() {
		return WebSettings.getDefaultUserAgent(AlriTra.getAct());
	}
}

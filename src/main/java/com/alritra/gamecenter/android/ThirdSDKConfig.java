package com.alritra.gamecenter.android;

import android.app.Activity;
import android.os.Bundle;

import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.alipay.PartnerConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraThirdMap;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The channel configuration (string resources read by name) and the channel adapters it
 * names.
 *
 * The "config" section of AlriTraThirdMap holds the two choices:
 * - login = package name + client_default: client_default is the login adapter's name, e.g.
 *   "HuaWei" for thirdSDK.HuaWeiSDK; empty for none.
 * - pay = paychannel_default: a comma-separated list of pay adapter names, e.g.
 *   "WoStore,WeakChinaMobile"; empty for none. "LingYun" and "EFT" fill thirdPayLinkYunSDK and
 *   thirdPayEFTSDK; of the others the first is thirdPaySDK, and when there are several they
 *   are all in paySDKArray. A name that is also the login adapter shares its instance.
 */
public class ThirdSDKConfig {
	private static final String TAG = "ThirdSDKConfig";
	private static final String SDK_PACKAGE = "com.alritra.gamecenter.android.thirdSDK.";

	public static ThirdSDK thirdSDK = null;
	public static ThirdSDK thirdPaySDK = null;
	public static ThirdSDK[] paySDKArray = null;
	public static ThirdSDK thirdPayLinkYunSDK = null;
	public static ThirdSDK thirdPayEFTSDK = null;

	// the R.string class the resources are read from
	private static Class<?> rString = null;

	/**
	 * Runs after AlriTra.init: keeps the R class, then creates and initialises the adapters the
	 * config section names.
	 */
	public static void init(Class<?> rClass, AlriTra.LoginListener listener) {
		setRclass(rClass);
		// AlriTra.init read the Alipay settings before the R class was known.
		PartnerConfig.init();

		Activity act = AlriTra.getAct();
		String packageName = act.getPackageName();
		HashMap<String, HashMap<String, String>> maps = AlriTraThirdMap.initThirdMap(packageName);
		HashMap<String, String> config = maps.get("config");

		String login = config.get("login");
		String loginName = login.startsWith(packageName) ? login.substring(packageName.length()).trim() : "";
		if (loginName.length() > 0) {
			thirdSDK = createSDK(loginName, act, maps, listener);
		}

		String pay = config.get("pay");
		ArrayList<ThirdSDK> pays = new ArrayList<ThirdSDK>();
		if (pay != null) {
			for (String name : pay.split(",")) {
				name = name.trim();
				if (name.length() == 0)
					continue;
				ThirdSDK sdk = name.equals(loginName) ? thirdSDK : createSDK(name, act, maps, listener);
				if (sdk == null)
					continue;
				if (name.equals("LingYun")) {
					thirdPayLinkYunSDK = sdk;
				} else if (name.equals("EFT")) {
					thirdPayEFTSDK = sdk;
				} else {
					pays.add(sdk);
				}
			}
		}
		if (pays.size() > 0)
			thirdPaySDK = pays.get(0);
		if (pays.size() > 1)
			paySDKArray = pays.toArray(new ThirdSDK[pays.size()]);
	}

	private static ThirdSDK createSDK(String name, Activity act,
			HashMap<String, HashMap<String, String>> maps, AlriTra.LoginListener listener) {
		try {
			ThirdSDK sdk = (ThirdSDK) Class.forName(SDK_PACKAGE + name + "SDK").newInstance();
			sdk.init(act, maps, listener);
			SDKLog.d(TAG, "channel adapter " + name + " ready, pay name " + sdk.getName());
			return sdk;
		} catch (Exception e) {
			SDKLog.e(TAG, "channel adapter " + name + " not created: " + e);
			return null;
		}
	}

	/**
	 * Accepts the R class or its nested R.string class.
	 */
	public static void setRclass(Class<?> rClass) {
		rString = rClass;
		if (rClass != null && !"string".equals(rClass.getSimpleName())) {
			for (Class<?> c : rClass.getClasses()) {
				if ("string".equals(c.getSimpleName()))
					rString = c;
			}
		}
	}

	/**
	 * The string resource of that name, or null when the R class has no such string. A game may
	 * pass, in place of R.string, a class whose public static String fields are the values.
	 */
	public static String getStringData(String name) {
		Activity act = AlriTra.getAct();
		if (rString == null || name == null || act == null)
			return null;
		try {
			Field field = rString.getField(name);
			// a class whose fields hold the values themselves, in place of resource ids
			if (field.getType() == String.class)
				return (String) field.get(null);
			return act.getString(field.getInt(null));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The channel's pay data could not be read.
	 */
	public static void toastShow() {
		SDKToast.Toast("支付失败，请稍后重试");
	}

	/**
	 * Tells the channel's callback URL on the game server that orderId was paid (status 1), for
	 * channels whose own server sends no notification. sign = MD5(orderId + status + key).
	 */
	public static void clientCallBack(Activity act, final String orderId, int status, String key, String url) {
		Bundle params = new Bundle();
		params.putString("orderId", orderId);
		params.putString("status", String.valueOf(status));
		params.putString("sign", MD5Util.MD5(orderId + status + key));
		Util.sendMsg(url, params, new Util.RequestListener() {
			public void onMalformedURLException(MalformedURLException ex) {
				SDKLog.e(TAG, "clientCallBack " + orderId + ": bad url");
			}

			public void onIOException(IOException ex) {
				SDKLog.e(TAG, "clientCallBack " + orderId + ": " + ex);
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				SDKLog.e(TAG, "clientCallBack " + orderId + ": not found");
			}

			public void onComplete(String server, String response) {
				SDKLog.d(TAG, "clientCallBack " + orderId + ": " + response);
			}
		}, null);
	}
}

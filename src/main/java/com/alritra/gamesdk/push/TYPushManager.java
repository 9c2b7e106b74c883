/*
 * Wraps the Baidu push library for the game SDK. initPushService turns push on only when the
 * library classes are present. startPushService then either starts the library's work, when no
 * token is stored, or makes sure the push service is running. The token, the bound user id and the
 * app version live in one private preferences file, so checkNeedStartWork must run first to wipe a
 * token left over from an older app version. onLoginSuccess reports the token once per distinct
 * user, and feedback reports actions taken on a received message.
 */
package com.alritra.gamesdk.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.frontia.FrontiaApplication;
import com.alritra.gamesdk.config.AlriTraConfig;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SysUtil;
import com.alritra.gamesdk.util.TYHttpRequest;
import com.alritra.gamesdk.util.TYHttpResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.jscall.SDKValid;

import java.util.List;

import org.json.JSONObject;

public class TYPushManager {

	/**
	 * Base URL for feedback; "push/feedback" is appended directly, so the trailing slash must
	 * stay.
	 */
	public static String PUSH_SERVER = "http://push.sdk.example/";
	/**
	 * Preferences file holding the keys bd.push.token, bd.push.ch, bd.push.tyid and
	 * bd.push.appver.
	 */
	private static String PUSH_CONF_FILE = "com.alritra.sdk";
	/**
	 * Set only by initPushService; startPushService and onLoginSuccess do nothing while it is
	 * false.
	 */
	public static boolean isPushEnabled = false;
	public static final String SERVICE_NAME = "com.baidu.android.pushservice.PushService";
	public static final String SERVICE_ACTION = "com.baidu.android.pushservice.action.PUSH_SERVICE";
	/**
	 * Stored by startPushService and read by onLoginSuccess and checkPushService, so those rely on
	 * startPushService having run first.
	 */
	public static Context context;

	public static void initPushService(Application application) {
		SDKLog.d("push", "PushManager.initPushService");
		try {
			// Probing by class name lets the SDK run without the push library: if the class is
			// absent, the method returns with isPushEnabled still false.
			Class.forName("com.baidu.android.pushservice.PushManager");
		} catch (ClassNotFoundException e) {
			return;
		}
		isPushEnabled = true;
		FrontiaApplication.initFrontiaApplication(application);
	}

	public static void startPushService(Context context) {
		SDKLog.d("push", "PushManager.startPushService.isPushEnabled="
				+ isPushEnabled);
		if (isPushEnabled) {
			PushSettings.enableDebugMode(context, AlriTraConfig.DEBUG);
			TYPushManager.context=context;
			Context appCentext = context.getApplicationContext();

			// Must run before the token check, because after an app version change it empties the
			// stored token and so sends the flow into startPushWork below.
			checkNeedStartWork(appCentext);

			// An empty token means the library has not registered yet or was reset, so work is
			// started; otherwise only the running service is checked.
			if (getPushToken(appCentext).equals("")) {
				SDKLog.d("push", "PushManager.startWork");
				startPushWork(context.getApplicationContext());
			} else {
				checkPushService(appCentext);
			}
		}
	}

	public static void checkPushService(Context context) {
		// If the service is not running, it is started in the package chosen by
		// getHighPriorityPackage; if that start throws, a repeating alarm is scheduled instead.
		if (false == SysUtil.isServiceStarted(TYPushManager.context, SERVICE_NAME)) {
			SDKLog.d("push", "PushManager.no service");

			try {
				String pkgName = getHighPriorityPackage(context);
				Intent intent = new Intent(SERVICE_ACTION);
				intent.setPackage(pkgName);
				context.startService(intent);

			} catch (Exception e) {
				e.printStackTrace();

				startPendingIntent(context);
			}
		} else {
			SDKLog.d("push", "PushManager.has service");
		}
	}

	/**
	 * Several installed apps may carry the same push service; this picks the exported one whose
	 * push_sync preferences hold the highest "priority2" value. Because the comparison is >=, a
	 * tie goes to the later entry: with A at 3 and B at 3, B wins. With no readable candidate, the
	 * result is the empty string.
	 */
	private static String getHighPriorityPackage(Context context) {
		SDKLog.d("push", "PushManager.getHighPriorityPackage");
		Intent i = new Intent(SERVICE_ACTION);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> localList = packageManager.queryIntentServices(i, 0);
		context.getPackageName();
		String pkgName = "";
		long pkgPriority = 0;
		for (ResolveInfo info : localList) {
			if (info.serviceInfo.exported) {
				String pkg = info.serviceInfo.packageName;
				Context pkgContext = null;
				try {
					// Another package's context is needed to read its preferences; a package that
					// cannot be found is skipped.
					pkgContext = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					// 无法获取指定package的context
					continue;
				}
				
				
				String spName = pkg + ".push_sync";
				SharedPreferences sp = pkgContext.getSharedPreferences(spName, Context.MODE_PRIVATE);
				// A missing value counts as 0, which still passes the >= test against the initial
				// 0, so an exported package with no stored priority can be chosen.
				long priority = sp.getLong("priority2", 0);

				if (priority >= pkgPriority) {
					pkgPriority = priority;
					pkgName = pkg;
				}
				SDKLog.d("push", "pkg--" + pkg + ", priority=" + priority);
			}
		}
		return pkgName;
	}

	// 启动百度推送服务
	private static void startPushWork(Context context) {
		Context appContext = context.getApplicationContext();
		// 参数apikey,是从百度开发者控制台生成的apikey，而非普通的apikey
		PushManager.startWork(appContext, 0,
				SysUtil.getMetaValue(context, "baidu_push_api_key"));
		// Clearing the bound user id makes the next onLoginSuccess see a different user, so the
		// token is submitted again once one is stored.
		saveUserId(appContext, "");
	}

	// 利用pendingIntent实现心跳
	private static void startPendingIntent(Context context) {
		SDKLog.d("push", "PushManager.startPendingIntent");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent;
		try {
			// Building the intent loads the service class by name; if that throws, no alarm is set
			// and the exception is only printed.
			intent = new Intent(context, Class.forName(SERVICE_NAME));
			PendingIntent pendingIntent = PendingIntent.getService(
					context, 0, intent, 0);
			// 600000 ms is ten minutes between alarms; the first trigger time of 0 is already in
			// the past, so the first alarm fires at once.
			long interval = 600000;
			am.setRepeating(AlarmManager.RTC_WAKEUP, 0,
					interval, pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void onLoginSuccess(final String userId) {
		SDKLog.d("push", "onLoginSuccess userId="+userId);
		if (isPushEnabled) {
			String savedUserId = getUserId(context);
			// The token is submitted only when the logged-in user differs from the one last bound,
			// so repeated logins by the same user send nothing.
			if (!savedUserId.equals(userId)) {

				String token = TYPushManager.getPushToken(context);
				// Without a stored token there is nothing to report; the user id stays unsaved, so
				// a later login tries again.
				if (!token.equals("")) {
					Bundle parameters = new Bundle();
					parameters.putString("token", token);

					TYHttpRequest.post(AlriTraServer.URL_SUBMIT_TOKEN, parameters,
							true, new TYHttpRequest.RequestListener() {

								@Override
								public void onComplete(TYHttpResponse responseObj) {
									SDKLog.d("push", "submit push token response is = "
											+ responseObj.responseStr);
									//更新authCode
									Util.renewAuthorCode(responseObj.responseStr);

									// The user id is saved only on a successful response, so a
									// failed submit is retried at the next login of that user.
									if (responseObj.isOk()) {
										saveUserId(context, userId);
									}

								}
							});
				}
			}
		}
	}

	/**
	 * Takes the custom content of a push message, which must be JSON with a "typushid" field;
	 * exceptions while parsing or sending are caught and only logged.
	 */
	final static void feedback(Context context, String customContentString,
                               final String action) {

		if (SDKValid.IsValidString(customContentString)) {
			try {
				System.loadLibrary("nicai");

				String uid = getUserId(context);
				JSONObject customJson;

				customJson = new JSONObject(customContentString);
				// getString throws when the field is missing, which skips the request.
				String typushid = customJson.getString("typushid");

				Bundle parameters = new Bundle();
				parameters.putString("action", action);
				parameters.putString("typushid", typushid);
				parameters.putString("uid", uid);

				// Sent with a null listener, so the response is ignored.
				TYHttpRequest.get(PUSH_SERVER + "push/feedback", parameters,
						true, null);

			} catch (Exception e) {
				SDKLog.d("push", "feedback ERROR");
			}

		}

	}

	/**
	 * 检查百度推送服务是否需要重新启动(升级后)
	 * 
	 * @param context
	 * @return true: 代表已重置状态，需要再启动push服务
	 */
	public static boolean checkNeedStartWork(Context context) {
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE,
				Context.MODE_PRIVATE);
		String appver = SysUtil.getVersion(context);
		String appver_last = sp.getString("bd.push.appver", "");
		
		// On first run the stored value is "", so any non-empty version counts as a change and the
		// method returns true.
		if (!appver.equals(appver_last)) {// 版本有升级
			// 重置为空
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("bd.push.appver", appver);
			editor.putString("bd.push.token", "");
			editor.commit();
			
			// 重置优先级
			String sp1Name = context.getPackageName() + ".push_sync";
			SharedPreferences sp1 = context.getSharedPreferences(sp1Name, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor1 = sp1.edit();
			editor1.clear();
			editor1.commit();
			
			result = true;
		}
		return result;
	}

	public static void saveUserId(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Writes use commit(), which saves synchronously before returning.
		editor.putString("bd.push.tyid", userId);
		editor.commit();

	}

	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE,
				Context.MODE_PRIVATE);
		return sp.getString("bd.push.tyid", "");
	}

	/**
	 * Storing a non-empty token makes later startPushService calls take the checkPushService
	 * branch instead of starting work again.
	 */
	public static void savePushToken(Context context, String token, String channelId) {

		SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bd.push.token", token);
		editor.putString("bd.push.ch", channelId);
		editor.commit();

	}

	public static String getPushToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PUSH_CONF_FILE,
				Context.MODE_PRIVATE);

		// Returns "" rather than null when nothing is stored, which is why callers compare with
		// equals("").
		return sp.getString("bd.push.token", "");
	}

	public static boolean hasPushToken(Context context) {
		return !getPushToken(context).equals("");
	}

}

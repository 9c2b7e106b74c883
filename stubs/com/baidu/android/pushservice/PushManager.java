// Stand-in for Baidu's push SDK (PushManager), which cannot be had here: startWork binds at once,
// answering the app's PushMessageReceiver with ids made from the API key and the app's package;
// no push service runs, so a notification reaches the receiver only through a test's own call.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static void startWork(Context context, int loginType, String apiKey) {
		String app = apiKey + "/" + context.getPackageName();
		Intent bind = receive(context, "bind");
		bind.putExtra("errorCode", 0);
		bind.putExtra("appid", Integer.toHexString(String.valueOf(apiKey).hashCode()));
		bind.putExtra("userId", UUID.nameUUIDFromBytes(app.getBytes()).toString());
		bind.putExtra("channelId", Long.toString(app.hashCode() & 0xffffffffL));
		bind.putExtra("requestId", UUID.randomUUID().toString());
		context.sendBroadcast(bind);
	}

	/** For tests: a push notification arrives on the phone, or the player clicks it. */
	public static void deliverNotification(Context context, String title, String description, String customContent,
			boolean clicked) {
		Intent notification = receive(context, clicked ? "clicked" : "arrived");
		notification.putExtra("title", title);
		notification.putExtra("description", description);
		notification.putExtra("customContent", customContent);
		context.sendBroadcast(notification);
	}

	private static Intent receive(Context context, String method) {
		return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("method", method);
	}
}

/*
 * Receives Baidu push events and forwards them to TYPushManager. A successful bind stores the user
 * and channel ids as the push token. Each notification arrival or click is reported back with its
 * custom content.
 */
package com.alritra.gamesdk.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.alritra.gamesdk.util.SDKLog;

/**
 * 百度推送的回调：绑定成功时保存推送token，通知到达或被点击时向推送服务器反馈
 */
public class TYPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		SDKLog.d("push", "onBind errorCode=" + errorCode + " userId=" + userId + " channelId=" + channelId);
		// A non-zero errorCode means the bind failed, so no token is stored.
		if (errorCode == 0) {
			TYPushManager.savePushToken(context, userId, channelId);
		}
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description,
			String customContentString) {
		TYPushManager.feedback(context, customContentString, "arrive");
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		TYPushManager.feedback(context, customContentString, "click");
	}
}

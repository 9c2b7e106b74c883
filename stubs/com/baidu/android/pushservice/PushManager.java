// Stand-in for Baidu's push SDK (PushManager), which cannot be had here: no push service is
// started and nothing is recorded.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}

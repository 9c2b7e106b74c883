// Stand-in for Baidu's push SDK (PushSettings), which cannot be had here: there is no push service
// whose debug mode could be set.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
	public static void enableDebugMode(Context context, boolean debug) {
	}
}

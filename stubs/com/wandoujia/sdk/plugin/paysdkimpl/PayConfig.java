// Stand-in for the Wandoujia pay SDK (PayConfig), which cannot be had here: it has nothing to set
// up.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.content.Context;

public class PayConfig {
	public static void init(Context context, String appKeyId, String secretKey) {
	}
}

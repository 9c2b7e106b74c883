// Stand-in for the Adjust attribution SDK (AdjustConfig), which cannot be had here: it holds
// nothing, since the stand-in Adjust reports nothing.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	public AdjustConfig(Context context, String appToken, String environment) {
	}
}

// Stand-in for Baidu's Frontia SDK (FrontiaApplication), which cannot be had here: there is
// nothing to set up.
package com.baidu.frontia;

import android.content.Context;

public class FrontiaApplication {
	public static void initFrontiaApplication(Context context) {
	}
}

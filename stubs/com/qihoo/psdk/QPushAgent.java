// Stand-in for the Qihoo 360 push SDK (QPushAgent), which cannot be had here: no pushes arrive.
package com.qihoo.psdk;

import android.content.Context;

public class QPushAgent {
	public static void init(Context context) {
	}
}

// Stand-in for the Qihoo 360 statistics SDK (QHStatDo), which cannot be had here: it records
// nothing.
package com.qihoo.stat;

import android.content.Context;

public class QHStatDo {
	public static void init(Context context) {
	}

	public static void OnExit() {
	}
}

// Stand-in for the Srapp (DouMeng) billing SDK core (SrCoreApp), which cannot be had here: it has
// nothing to set up.
package com.srapp.core;

import android.app.Activity;

public class SrCoreApp {
	public static void srAppInit(Activity act) {
	}
}

// Stand-in for the Adjust attribution SDK (Adjust), which cannot be had here: it records and sends
// nothing.
package com.adjust.sdk;

public class Adjust {
	public static void onCreate(AdjustConfig config) {
	}
}

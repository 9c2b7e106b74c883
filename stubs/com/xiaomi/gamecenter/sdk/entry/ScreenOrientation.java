// Stand-in for Xiaomi's game center SDK (ScreenOrientation), which cannot be had here: the SDK
// screens' orientation.
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
	horizontal
}

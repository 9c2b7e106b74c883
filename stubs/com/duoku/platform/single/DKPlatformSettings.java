// Stand-in for Baidu's Duoku single-player SDK (DKPlatformSettings), which cannot be had here: the
// SDK mode the game passes to init.
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}
}

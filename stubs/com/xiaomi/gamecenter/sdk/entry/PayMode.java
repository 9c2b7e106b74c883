// Stand-in for Xiaomi's game center SDK (PayMode), which cannot be had here: how amounts are set.
package com.xiaomi.gamecenter.sdk.entry;

public enum PayMode {
	custom
}

// Stand-in for Xiaomi's game center SDK (MiAppType), which cannot be had here: online or
// single-player game.
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
	online, offline
}

// Stand-in for Xiaomi's game center SDK (OnPayProcessListener), which cannot be had here: the
// result of a payment (0 paid, -18004 cancelled).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}

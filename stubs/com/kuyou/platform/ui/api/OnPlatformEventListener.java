// Stand-in for the Kuyou (Kugou) platform SDK (OnPlatformEventListener), which cannot be had
// here: the platform's events (1 signed in, 3 account changed, 5 sign-in screen left, ...).
package com.kuyou.platform.ui.api;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int type, Bundle data);
}

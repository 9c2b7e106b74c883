// Stand-in for the Ledi SDK (CallbackListener), which cannot be had here: the callbacks of its
// sign-in screen.
package com.ledi.util;

public interface CallbackListener {
	void loginReback(String sessionId, String uid);

	void loginBackKey(boolean isBackKey);

	boolean init(boolean isInit);
}

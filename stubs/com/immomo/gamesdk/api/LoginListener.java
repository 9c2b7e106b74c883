// Stand-in for the Momo game SDK (LoginListener), which cannot be had here: the callbacks of a
// Momo sign-in.
package com.immomo.gamesdk.api;

import com.immomo.gamesdk.bean.MDKPersional;

public interface LoginListener {
	void onSuccess(MDKPersional persional, String loginCode);

	void onCancel();

	void onFail(Exception e);
}

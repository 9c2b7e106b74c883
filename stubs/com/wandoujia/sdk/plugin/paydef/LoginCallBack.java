// Stand-in for the Wandoujia pay SDK (LoginCallBack), which cannot be had here: the result of a
// Wandoujia sign-in.
package com.wandoujia.sdk.plugin.paydef;

public interface LoginCallBack {
	void onSuccess(User user, int isFirstLogin);

	void onError(int errorCode, String errorMsg);
}

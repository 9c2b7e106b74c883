// Stand-in for the Fetion game-center open API (OnLoginListener), which cannot be had here:
// the callbacks for a sign-in.
package cn.com.fetion.openapi.gamecenter.interfaces;

import cn.com.fetion.openapi.gamecenter.net.RequestResult;

public interface OnLoginListener {
	void onSuccess(String uid);

	void onFail(RequestResult result);

	void onCancelOauth();
}

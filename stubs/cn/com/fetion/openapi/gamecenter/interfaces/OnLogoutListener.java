// Stand-in for the Fetion game-center open API (OnLogoutListener), which cannot be had here:
// the callbacks for a sign-out.
package cn.com.fetion.openapi.gamecenter.interfaces;

import cn.com.fetion.openapi.gamecenter.net.RequestResult;

public interface OnLogoutListener {
	void onSuccess();

	void onFail(RequestResult result);
}

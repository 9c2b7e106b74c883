// Stand-in for the Fetion game-center open API (RefreshTokenListener), which cannot be had here:
// the callbacks for a token refresh.
package cn.com.fetion.openapi.gamecenter.interfaces;

import cn.com.fetion.openapi.gamecenter.net.RequestResult;

public interface RefreshTokenListener {
	void onTokenInvalid();

	void onSuccess();

	void onFail(RequestResult result);
}

// Stand-in for the Fetion game-center open API (OnGetUserInfoListener), which cannot be had here:
// the callbacks for a user-info query.
package cn.com.fetion.openapi.gamecenter.interfaces;

import cn.com.fetion.openapi.gamecenter.entity.PersonInfo;
import cn.com.fetion.openapi.gamecenter.net.RequestResult;

import java.util.List;

public interface OnGetUserInfoListener {
	void onTokenInvalid();

	void onSuccess(List<PersonInfo> infos);

	void onFail(RequestResult result);
}

// Stand-in for the Fetion game-center open API (OnGetFriendsPortraitListener), which cannot be had
// here: the callbacks for a friends' portrait query.
package cn.com.fetion.openapi.gamecenter.interfaces;

import cn.com.fetion.openapi.gamecenter.entity.FriendPortrait;
import cn.com.fetion.openapi.gamecenter.net.RequestResult;

import java.util.List;

public interface OnGetFriendsPortraitListener {
	void onFail(RequestResult result);

	void onSuccess(List<FriendPortrait> portraits);

	void onTokenInvalid();
}

// Stand-in for the Fetion game-center open API (OnGetFriendsListener), which cannot be had here:
// the callbacks for a friend-list query.
package cn.com.fetion.openapi.gamecenter.interfaces;

import cn.com.fetion.openapi.gamecenter.entity.Friend;
import cn.com.fetion.openapi.gamecenter.net.RequestResult;

import java.util.List;

public interface OnGetFriendsListener {
	void onTokenInvalid();

	void onSuccess(List<Friend> friends);

	void onFail(RequestResult result);
}

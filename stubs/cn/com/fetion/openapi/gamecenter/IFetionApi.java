// Stand-in for the Fetion game-center open API (IFetionApi), which cannot be had here: see
// FetionApiFactory for what the stand-in answers.
package cn.com.fetion.openapi.gamecenter;

import android.app.Activity;

import cn.com.fetion.openapi.gamecenter.entity.MultiImgShareInfo;
import cn.com.fetion.openapi.gamecenter.entity.TokenTime;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetFriendsListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetFriendsPortraitListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetPortraitListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetUserInfoListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnLoginListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnLogoutListener;
import cn.com.fetion.openapi.gamecenter.interfaces.RefreshTokenListener;

import java.util.ArrayList;
import java.util.List;

public interface IFetionApi {
	void loginSDK(Activity act, String packageName, OnLoginListener listener);

	void getFriends(Activity act, OnGetFriendsListener listener);

	void getUserInfo(Activity act, OnGetUserInfoListener listener);

	void getFriendsPortrait(Activity act, String imgType, String size, ArrayList<String> uids,
			OnGetFriendsPortraitListener listener);

	void getPortrait(Activity act, String imgType, String size, OnGetPortraitListener listener);

	boolean shareAppToBeside(Activity act, String title, String description, String imgUrl,
			String appUrl, boolean showResult);

	boolean shareMultiImgToFriends(Activity act, List<MultiImgShareInfo> images, String uid,
			boolean showResult);

	void doInvalidToken(Activity act, OnLogoutListener listener);

	void refreshToken(Activity act, RefreshTokenListener listener);

	String getLocalToken();

	TokenTime getTokenTime(String appId);

	boolean shareApptoFriends(Activity act, String title, String source, String content,
			String thumbUri, String uri, String friendUid, boolean showResult);
}

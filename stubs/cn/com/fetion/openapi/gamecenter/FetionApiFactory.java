// Stand-in for the Fetion game-center open API (FetionApiFactory), which cannot be had here: login
// is cancelled unless a test's own call set the account; queries fail and shares are not sent.
package cn.com.fetion.openapi.gamecenter;

import android.app.Activity;
import android.content.Context;

import cn.com.fetion.openapi.gamecenter.entity.MultiImgShareInfo;
import cn.com.fetion.openapi.gamecenter.entity.TokenTime;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetFriendsListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetFriendsPortraitListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetPortraitListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetUserInfoListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnLoginListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnLogoutListener;
import cn.com.fetion.openapi.gamecenter.interfaces.RefreshTokenListener;
import cn.com.fetion.openapi.gamecenter.net.RequestResult;

import java.util.ArrayList;
import java.util.List;

public class FetionApiFactory {
	private static String signedInUid = null;

	/** For tests: the Fetion uid that signs in (null = nobody signed in). */
	public static void setSignedInAccount(String uid) {
		signedInUid = uid;
	}

	public static IFetionApi createFetionApi(Context context, String appId, String appKey) {
		return new Api();
	}

	private static class Api implements IFetionApi {
		private static RequestResult unavailable() {
			return new RequestResult(-1, "Fetion service not available");
		}

		public void loginSDK(Activity act, String packageName, OnLoginListener listener) {
			if (signedInUid != null) {
				listener.onSuccess(signedInUid);
			} else {
				listener.onCancelOauth();
			}
		}

		public void getFriends(Activity act, OnGetFriendsListener listener) {
			listener.onFail(unavailable());
		}

		public void getUserInfo(Activity act, OnGetUserInfoListener listener) {
			listener.onFail(unavailable());
		}

		public void getFriendsPortrait(Activity act, String imgType, String size,
				ArrayList<String> uids, OnGetFriendsPortraitListener listener) {
			listener.onFail(unavailable());
		}

		public void getPortrait(Activity act, String imgType, String size,
				OnGetPortraitListener listener) {
			listener.onFail(unavailable());
		}

		public boolean shareAppToBeside(Activity act, String title, String description,
				String imgUrl, String appUrl, boolean showResult) {
			return false;
		}

		public boolean shareMultiImgToFriends(Activity act, List<MultiImgShareInfo> images,
				String uid, boolean showResult) {
			return false;
		}

		public void doInvalidToken(Activity act, OnLogoutListener listener) {
			signedInUid = null;
			listener.onSuccess();
		}

		public void refreshToken(Activity act, RefreshTokenListener listener) {
			if (signedInUid != null) {
				listener.onSuccess();
			} else {
				listener.onTokenInvalid();
			}
		}

		public String getLocalToken() {
			return null;
		}

		public TokenTime getTokenTime(String appId) {
			return new TokenTime(null, 0);
		}

		public boolean shareApptoFriends(Activity act, String title, String source,
				String content, String thumbUri, String uri, String friendUid, boolean showResult) {
			return false;
		}
	}
}

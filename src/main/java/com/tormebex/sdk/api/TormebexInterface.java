/*
 * Callback contracts that the Tormebex facade passes to its Facebook, login, billing and
 * payment-retry helpers. Each pairs onSuccess and onFailure with a single string, whose meaning is
 * set by the helper that invokes it.
 */
package com.tormebex.sdk.api;

public class TormebexInterface {

	public interface getFacebookLogoutCallBack {// facebook注销回调

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface inviteFriendsSuccessInfoCallBack {// 获取邀请好友

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface sendFacebookWallCallBack {// 发送Facebook的Wall（墙）

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface getProductPricesCallBack {// 获取GooglePlay产品价格

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface getFacebookLoginCallBack { // facebook登录

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface getUserLoginCallBack { // 用户登录

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface getAccountSecuritySubmitCallBack { // 登录后的账号信息提交

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface getUserInfoCallBack { // 获取用户信息返回

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface InviteFriendsCallBack {

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface checkGooglePlayServicesCallBack {

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	/**
	 * Passed from getFaceBookFriends to TormebexFaceBook, which decides the result string's
	 * format.
	 */
	public interface FacebookFriendCallback {

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	public interface getFacebookLoginStatusCallBack {// 获取Facebook登录状态

		public void onSuccess(String result);

		public void onFailure(String message);
	}

	/**
	 * vnptSupplement sends "delete", "success" or "error" through onSuccess and never calls
	 * onFailure; when the database is empty or a network error occurs, neither method fires.
	 */
	public interface getVnptSupplementCallBack {// vnpt 补单时

		public void onSuccess(String result);

		public void onFailure(String message);
	}
}

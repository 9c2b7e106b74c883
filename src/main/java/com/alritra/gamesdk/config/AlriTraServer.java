/*
 * Keeps the server endpoint URLs as static fields. Each field is null until initServerUrl runs,
 * and that method sets every one of them. It builds each URL by plain concatenation of the prefix
 * and a relative path under "open/v3/", so the prefix must end with a slash. For example, "abc/"
 * gives "abc/open/v3/pay/charge" for BUY_DIAMOND_URL. Call it before any field is read. A second
 * call overwrites all fields with the new prefix.
 */
package com.alritra.gamesdk.config;

/**
 * 接口管理
 * 
 * 
 */
public class AlriTraServer {

	/**
	 * The pay endpoints set below all use the "open/v3/pay/" path.
	 */
	public static String PAY_DIAMOND_LIST = null;
	public static String BUY_DIAMOND_URL = null;
	public static String DIAMOND_ORDER_STATUS = null;
	public static String DIAMOND_CONSUME_URL = null;
	public static String PAY_CHARGE_CARD_URL = null;

	public static String LOGIN_GUEST = null;

	public static String BIND_ONE_KEY_SMS_UP = null;

	public static String BIND_ONE_KEY_SMS_DOWN = null;
	public static String BIND_SNSID = null;

	public static String PROCESS_SNSID = null;
	public static String BIND_EMAIL = null;

	public static String LOGIN_MOBILE = null;
	public static String LOGIN_TYID = null;
	public static String LOGIN_EMAIL = null;
	public static String LOGIN_SNSID = null;
	public static String CREATE_ACCOUNT = null;
	public static String LOGIN_HEAVY = null;
	public static String GET_USERINFO = null;
	public static String SET_USERINFO = null;
	public static String SET_PASSWORD = null;
	public static String SMS_AUTH_CONTENT_URL = null;
	public static String LBS_REPORT = null;
	public static String URL_SUBMIT_TOKEN = null;
	public static String SMS_DOWN_CODE_URL = null;
	public static String GET_FRIEND_LIST = null;

	public static String FRIEND_NEARBY_URL = null;
	/**
	 * It has no initializer, but a static String field still starts as null, like the rest.
	 */
	public static String FRIEND_SMS_INVITE;

	public static String FRIEND_CONTACT_INVITE = null;

	public static String FRIEND_NEARBY_ADD = null;
	public static String FRIEND_REQUEST_LIST = null;
	public static String FRIEND_REQUEST_CONFIRM = null;
	public static String FRIEND_DEL = null;
	public static String FRIEND_RANK = null;
	public static String FORGET_PASSWORD = null;
	public static String FRIEND_CONTACT_REPORT = null;
	public static String MERGE_FRIEND_SHIP = null;
	/** 模拟支付回调的地址 **/
	public static String MOCK_PAY_SUCCESS = null;
	/** 取消订单的地址 **/
	public static String CANCEL_ORDER_URL = null;

	/** 重新获取authorcode的地址 **/
	public static String RENEW_AUTHORCODE = null;

	/**
	 * 根据SERVER的地址初始化各接口地址
	 * 
	 * @param SERVER 服务器地址前缀
	 */
	public static void initServerUrl(String SERVER) {
		LOGIN_GUEST = SERVER + "open/v3/user/loginByDevId";
		BIND_ONE_KEY_SMS_UP = SERVER + "open/v3/user/checkSmsBind";
		BIND_ONE_KEY_SMS_DOWN = SERVER + "open/v3/user/bindMobileByVerifyCode";
		BIND_SNSID = SERVER + "open/v3/user/bindBySnsId";
		PROCESS_SNSID = SERVER + "open/v3/user/processSnsId";
		BIND_EMAIL = SERVER + "open/v3/user/bindByEmail";
		LOGIN_MOBILE = SERVER + "open/v3/user/loginByMobile";
		LOGIN_TYID = SERVER + "open/v3/user/loginByTyID";
		LOGIN_EMAIL = SERVER + "open/v3/user/loginByMail";
		LOGIN_SNSID = SERVER + "open/v3/user/loginBySnsID";
		CREATE_ACCOUNT = SERVER + "open/v3/user/createAccount";
		LOGIN_HEAVY = SERVER + "open/v3/user/loginByAccount";
		GET_USERINFO = SERVER + "open/v3/user/getUserInfo";
		SET_USERINFO = SERVER + "open/v3/user/setUserInfo";
		SET_PASSWORD = SERVER + "open/v3/user/setPasswd";
		PAY_DIAMOND_LIST = SERVER + "open/v3/pay/diamondlist";
		BUY_DIAMOND_URL = SERVER + "open/v3/pay/charge";
		DIAMOND_ORDER_STATUS = SERVER + "open/v3/pay/querystatus";
		DIAMOND_CONSUME_URL = SERVER + "open/v3/pay/consume";
		PAY_CHARGE_CARD_URL = SERVER + "open/v3/pay/request";
		SMS_AUTH_CONTENT_URL = SERVER + "open/v3/user/getSmsBindCode";
		// This is the only endpoint under the "push/" path.
		URL_SUBMIT_TOKEN = SERVER + "open/v3/push/submitPushToken";
		LBS_REPORT = SERVER + "open/v3/user/reportLbs";
		SMS_DOWN_CODE_URL = SERVER + "open/v3/user/getSmsVerifyCode";

		GET_FRIEND_LIST = SERVER + "open/v3/friend/getFriends";

		// The SMS invite endpoint fetches contacts to invite, while FRIEND_CONTACT_INVITE adds
		// one.
		FRIEND_SMS_INVITE = SERVER + "open/v3/friend/getContactsForInvite";

		FRIEND_CONTACT_INVITE = SERVER + "open/v3/friend/addContactFriendInvite";

		FRIEND_NEARBY_URL = SERVER + "open/v3/friend/getNeighborsForInvite";
		FRIEND_NEARBY_ADD = SERVER + "open/v3/friend/addFriend";
		FRIEND_REQUEST_LIST = SERVER + "open/v3/friend/getFriendRequestList";

		FRIEND_REQUEST_CONFIRM = SERVER + "open/v3/friend/confirmFriendRequest";
		FRIEND_DEL = SERVER + "open/v3/friend/delFriend";

		// Despite the FRIEND prefix, the rank and contact-report endpoints sit under "user/", not
		// "friend/".
		FRIEND_RANK = SERVER + "open/v3/user/getRank";
		FORGET_PASSWORD = SERVER + "open/v3/user/setPasswdByVerifyCode";
		FRIEND_CONTACT_REPORT = SERVER + "open/v3/user/reportContacts";

		MERGE_FRIEND_SHIP = SERVER + "open/v3/friend/mergeSnsFriends";
		CANCEL_ORDER_URL = SERVER + "open/v3/pay/cancelorder";

		// This mock-pay endpoint shares the "pay/" path with the real charge endpoints.
		MOCK_PAY_SUCCESS = SERVER + "open/v3/pay/mockpay";

		// This is the only endpoint that renews the author code, and it goes by TyId.
		RENEW_AUTHORCODE = SERVER + "open/v3/user/renewAuthorCodeByTyId";
	}
}

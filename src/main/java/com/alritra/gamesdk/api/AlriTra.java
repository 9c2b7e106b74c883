/*
 * Static entry point for a game SDK that keeps all session state in static fields and coordinates
 * login, account, friend, forum and payment flows. init must run first: it stores the activity,
 * ids and encrypted device identifiers, builds every server URL from SERVER and creates the shared
 * progress dialog. Most other calls store the caller's listener in a static field, then either
 * delegate to a helper class or launch AlriTraMainActivity with an action string through
 * _doAction. Helper classes read those listeners back through the getters, so a later call of the
 * same kind replaces the earlier listener. Billing-point payment runs pay, then getPayType (a
 * server query), then payByType, which routes to the in-SDK pay screen or to a third-party SDK.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tormebex.sdk.api.Tormebex;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.DuoKu;
import com.alritra.gamecenter.android.third.WoStore;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.activity.AlriTraDiamond;
import com.alritra.gamesdk.activity.AlriTraFriend;
import com.alritra.gamesdk.activity.AlriTraGuestLoginActivity;
import com.alritra.gamesdk.activity.AlriTraLogin;
import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.activity.AlriTraOneKeyLogin;
import com.alritra.gamesdk.activity.AlriTraPlatformUserInfo;
import com.alritra.gamesdk.activity.AlriTraUpgrade;
import com.alritra.gamesdk.activity.AlriTraUpgradeNoAlert;
import com.alritra.gamesdk.alipay.PartnerConfig;
import com.alritra.gamesdk.config.AlriTraClientID;
import com.alritra.gamesdk.config.AlriTraConfig;
import com.alritra.gamesdk.config.AlriTraInterface;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PlatformUserInfo;
import com.alritra.gamesdk.model.SMSVerifyCode;
import com.alritra.gamesdk.push.TYPushManager;
import com.alritra.gamesdk.util.AppIdRelation;
import com.alritra.gamesdk.util.CFloatCrossWnd;
import com.alritra.gamesdk.util.CMacAddr2;
import com.alritra.gamesdk.util.CAlritraLogSystem;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.util.AlriTraLocation;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ddzService.DdzServiceTabsView;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AlriTra API
 * 
 * 通过本API，第三方可调用途游SDK提供的接口，从而完成对应的功能
 */
public class AlriTra {
	private static final String	TAG = "AlriTra";

    public static final int         IS_GUEST       = 0;
	public static final int			SP_ID      	   = 0;
	/**
	 * init copies index 0 into SP_NAME, and getSPName returns it, so the second entry is not
	 * selected anywhere in this class.
	 */
	public static final String[]	SP_LIST 	   = {"途游", "射雕"};
	/**
	 * Null until init runs.
	 */
	private static String 			SP_NAME;

	/**
	 * Set only by the payDiamond overload that takes showSuccessDialog; the other entry points
	 * leave whatever value it already had.
	 */
	public static boolean 			isShowDialog   = false;
	/**
	 * Set together with danjiProId by buyDanJiProds.
	 */
	public static boolean 			isDanjiPay	   = false;
	public static String 			danjiProId  	   = "";
	/**
	 * Set to true by the diamond and direct-charge entry points and to false by pay and
	 * buyDanJiProds. payByType reads it, and when it is true, pay types outside the in-SDK list
	 * are not routed anywhere.
	 */
	public static boolean			isNewPay	   = false;
	public static boolean			iscomsumeDiamond = false;

	public static PlatformUserInfo	platformUserInfo;
	/**
	 * reportLBS stores the callback here before it starts the location lookup, so a second report
	 * replaces the callback of the first.
	 */
	public static AlritraCallback		lbsCallback;
	// 活动管理器，保存当前屏幕的活动实例，可切换到别的活动界面
	private static Activity			_act		= null;
	/**
	 * Starts as the init activity and afterwards changes only through setCurrentAct. _act, in
	 * contrast, changes only in init and onCreate, and _doAction always launches from _act.
	 */
	private static Activity			_currentAct		= null;
	/**
	 * Compared with 10000 in init to decide whether the push service is started.
	 */
	private static int 				_appId     	= 0;
	private static String 			_clientId  	= null;
	private static String 			_device    	= null;
	private static String 			_phoneType 	= null;
	public static String 			_deviceResponse = null;
	private static String 			_cpuId     	= null;
	private static String 			_payChannel	= null;
	private static String 			_deviceName	= null;
	/**
	 * Returned by getVersion.
	 */
	private static String 			SDK_VERSION = "2";

	/**
	 * These device fields are filled by init with values that Http and CMacAddr2 return already
	 * encrypted. initDevice sends them in that form, and init writes them to the client log.
	 */
	public static String			_mac		= null;
	public static String			_IMEI		= null;
	public static String			_ICCID		= null;
	public static String			_realName   = "";
	public static String			_userName 	= "";
	public static String			_avatar		= "";
	public static String			_appName	= "";
	/**
	 * Recreated by every init call with the init activity at index 0, so entries added before a
	 * repeated init are lost.
	 */
	public static List<Activity>	stackList;
	private static String			_bindmobile	= "";
	private static String			_bindemail	= "";

	/**
	 * Written to the log at init and appended to every payment log line, so log entries can be
	 * matched to this build of the class.
	 */
	public static String 			svninfo 	= "$Id: AlriTra.java 4419 2015-06-01 02:14:11Z builder $";
	/**
	 * Acts as a one-shot gate for the diamond and direct-charge screens: each entry point opens
	 * its screen only while this is true, and sets it to false before opening. Nothing in this
	 * class sets it back to true, so later calls still log their request but open no screen.
	 */
	public static boolean 			isshowPayView = true;
	
	
	/**
	 * These display fields are filled by buyThirdInfo before it calls AlriTraDiamond, for use by
	 * code that runs later.
	 */
	public static String 		    showPrice = "";
	public static String 			productName = "";
	public static String 			sub_paytype = "";
	public static String		    payserver = "";
	public static String 			languages = "";

	public static String _androidId 	= null;
	// 回调对象，调用java代码用到
	private static LoginListener 			_loginListener = null;
	public static HttpRequestListener 		_httpListener  = null;
	private static guestUpgradeListener 	_guestUpgradeListener = null;
	private static userEditPasswordListener 		_userEditPasswordListener = null;
	private static showForumListener 		_showForumListener = null;
	private static PurchaseListener 		_purchaseListener  = null;
	private static UserActionCallback 		_userActionListener  = null;
    /**
     * Created lazily by setAlritraLogSystemOb. While it is null, writeClientLog and reportRealLog
     * only record an error, so the init log line is lost unless the observer is set before init.
     */
    private static  CAlritraLogSystem       _alritraLogSystem = null;
    private static DanjiPurchaseListener   _danjipurchaseListener = null;
	

	// base url

	public static String 			SERVER 	   = "http://game-server.example/";

	/**
	 * All URL fields are null until initV1SDKServer runs from init.
	 */
	public static String			API_LOGIN_PHONE_URL;
	public static String			API_LOGIN_EMAIL_URL;
	public static String 			API_LOGIN_ALRITRA_URL;
	public static String 			API_REGISTER_GUEST_URL;
	public static String 			API_REGISTER_EMAIL_URL;
	public static String 			API_REGISTER_PHONE_URL;
	public static String 			API_REGISTER_ONE_KEY_URL;
	public static String 			API_CHANGE_GUEST_PASSWORD_URL;
	public static String 			API_CHANGE_USER_PASSWORD_URL;
	public static String 			API_ACCOUNT_DEVICE_URL;
	public static String 			API_PAY_TYPE_URL;
	public static String		    STRAIGHT_PURCHASE_URL;
	public static String 			API_SNS_LOGIN_URL;

	public static String 			PAY_CHARGE;
	public static String 			PAYCALLBACK;
	public static String 			ALIPAY_CALLBACK_URL;
	public static String 			SD_ALIPAY_CALLBACK_URL;

	public static String            API_LOGIN_SHEDIAO_URL; // 射雕帐号登录接口
	public static String 			API_LOGIN_SHEDIAO_USERID_URL;
	public static String			API_REGISTER_AKEY_URL_SHEDIAO;

	/**
	 * Records the last action and activity class that were launched. Both _doAction and payCard
	 * set them.
	 */
	private static String 			_action 	= null;
	private static Class<?> 		_class 		= null;
	public static int				userType    = -1;
	/**
	 * Null means no user is logged in. _doAction refuses every action except "com.alritra.login"
	 * while it is null, and pay sends it to the server as-is.
	 */
	public static String 			authInfo = null;
	public static String[] 			userInfo = null;
	private static String 			_authCode  	= null;
	/**
	 * Set through setUid and included in every payment log line, so it reads 0 before a login sets
	 * it.
	 */
	private static int 				_uid       	= 0;

	/**
	 * Holds the last non-empty appInfo given to a payment call; the diamond and direct-charge
	 * entry points keep the previous value when they receive an empty one.
	 */
	public static String			appInfo	= "";
	
	/**
	 * Set by payByType only for the in-SDK pay types, and reused by DdzPay, so it is null until
	 * such a payment has been routed.
	 */
	public static String PAY_PLATFORM = null;
	
	public static List<String> BACKUPURLS = null;
	public static String DATABASE_PATH;
	/**
	 * setPassword opens the user-password screen when this is above 0 and the guest-password
	 * screen otherwise.
	 */
	public static int passwdChangeNum = 0;
	public static boolean			isAlriTraView	= false;

	static{
		// Runs once, when the class is first initialized. If the native library cannot be loaded,
		// the class fails to initialize and none of its methods can be used.
		System.loadLibrary("nicai");
	}
	
	/**
	 * Tracks only the most recent OpenFloatCrossWnd or HideFloatCrossWnd call.
	 */
	public static  boolean isOpenFloatCrossWnd = false;

    /**
     * Built in init for the init activity, so dialogShow and dialogClose fail with a
     * NullPointerException before init has run.
     */
    private static ProgressDialog progressDialog;
	static HomeKeyEventBroadCastReceiver    homeKeyReceiver;

	/**
	 * Must be called before every other method except hasAlritraDB and the application and
	 * activity lifecycle hooks. Calling it again resets all stored ids and the activity stack.
	 */
	public static void init(Activity act, int appId, String clientId, String server) {
        Tormebex.init(act);
		AlriTra.SERVER = server;
		AlriTraServer.initServerUrl(server);
		initV1SDKServer();
		_act = act;
		_appId = appId;
		_currentAct = act;
		_clientId = clientId;
		_device = CMacAddr2.getins().getMacAddress();
		_phoneType = Util.getPhoneType();
		_cpuId = CMacAddr2.getins().GetCpuInfo();
		_payChannel = "alritra";
		_deviceName = Build.MODEL;
		
		// Clients whose id contains the momo id keep their accounts in a separate database file.
		// hasAlritraDB makes the same choice, so both methods look at the same file.
		if(clientId.contains(AlriTraClientID.momo)){
			DATABASE_PATH = SDKBufDir.GetMomoAccountDBFile(_act);
		}else{
			DATABASE_PATH = SDKBufDir.GetAccountDBFile(_act);
		}
		_IMEI = Http.getEncryptDeviceId(_act);
		_ICCID	= Http.getEncryptICCID(_act);
		_androidId  = Http.getEncryptAndroidId(_act);

		_mac = CMacAddr2.getins().getEncryptMac();
		
		// The dialog is built on this activity's window and cannot be dismissed by touching
		// outside it. The pay flow shows it and closes it when the pay-type query completes.
		progressDialog = new ProgressDialog(act);
		progressDialog.setMessage("努力通讯中，请稍等片刻！");
		progressDialog.setCanceledOnTouchOutside(false);

		AppIdRelation.setGameRelation();
		// The OR means a debug flag that is already true stays true; the bug-mode setting can only
		// switch debug on.
		AlriTraConfig.DEBUG = AlriTraConfig.DEBUG || SDKBufDir.getBugMode();

		Log.i(TAG, "BugMode is " + AlriTraConfig.DEBUG + "|||||DATABASE_PATH is " + DATABASE_PATH);
		Log.i(TAG, "SDK svninfo: " + svninfo);
		SDKBufDir.writeConfigLog("svn info: "+svninfo);
		PartnerConfig.init();

		String strLog = "[途游初始化基本信息:{appId:"+_appId+",clientId:"+_clientId+
				",phoneType:"+_phoneType+",cpuId:"+_cpuId+
				",mac(encrpted):"+_mac+",imei(encrpted):"+_IMEI+
				",iccid(encrpted):"+_ICCID+",androidId(encrpted):"+_androidId+
				",svninfo:"+svninfo+"}]";
		// The line is sent to the log system only if setAlritraLogSystemOb was called before init;
		// otherwise writeClientLog just records an error.
		writeClientLog(strLog);

		SP_NAME = SP_LIST[0];
		stackList = new ArrayList<Activity>();
		stackList.add(0, act);
		// Only appIds below 10000 start the push service, so 9999 starts it and 10000 does not.
		if(_appId < 10000){
			TYPushManager.startPushService(act);
		}
	}


	/**
	 * Rebuilds every endpoint from the current SERVER. The phone and one-key registration URLs
	 * point to the same sms path, and ALIPAY_CALLBACK_URL is the same string as PAYCALLBACK.
	 */
	static void initV1SDKServer(){
		API_LOGIN_PHONE_URL   		= SERVER + "open/v1/user/loginByMobile";
		API_LOGIN_EMAIL_URL   		= SERVER + "open/v1/user/loginByEmail";
		API_LOGIN_ALRITRA_URL   		= SERVER + "open/v1/user/loginByTyId";
		API_REGISTER_GUEST_URL 		= SERVER + "open/v1/user/loginByGuest";
		API_REGISTER_EMAIL_URL		= SERVER + "open/v1/user/bindEmail";
		API_REGISTER_PHONE_URL		= SERVER + "open/v1/user/sms";
		API_REGISTER_ONE_KEY_URL	= SERVER + "open/v1/user/sms";
		API_CHANGE_GUEST_PASSWORD_URL 	= SERVER + "open/v1/user/changeGuestPwd";
		API_CHANGE_USER_PASSWORD_URL 	= SERVER + "open/v1/user/changePwd";
		API_ACCOUNT_DEVICE_URL 		= SERVER + "open/v1/user/getAccountByDevId";
		API_PAY_TYPE_URL      		= SERVER + "v1/pay/paytype/get";
		STRAIGHT_PURCHASE_URL 		= SERVER + "v1/pay/straight";
		API_SNS_LOGIN_URL  			= SERVER + "open/v1/user/loginBySnsIdNew";
		PAY_CHARGE = SERVER + "v1/pay/charge";
		PAYCALLBACK = SERVER + "v1/pay/alipay/callback";
		ALIPAY_CALLBACK_URL =PAYCALLBACK;
		SD_ALIPAY_CALLBACK_URL =SERVER + "v1/pay/shediao/alipay/callback";
		API_LOGIN_SHEDIAO_URL  = SERVER + "open/v1/user/loginByAccount";
		API_LOGIN_SHEDIAO_USERID_URL  = SERVER + "open/v1/user/loginByTyId2";
		API_REGISTER_AKEY_URL_SHEDIAO = SERVER + "open/v1/user/registerTyId";
	}

	public static boolean hasAlritraDB(Context ctx)
	{
		// Works even before init: when _clientId is still null, it uses the normal account file
		// rather than the momo one.
		String strDB = _clientId != null && _clientId.contains(AlriTraClientID.momo) ? SDKBufDir.GetMomoAccountDBFile(ctx) : SDKBufDir.GetAccountDBFile(ctx);

		File fDB = new File(strDB);
		// Checks only that the file exists, not that it holds an account.
		return fDB.exists();
	}

	/**
	 * 用户获得论坛的回调对象，该接口的调用方法，完全可以参考showForum()的实现
	 *
	 */
	public interface showForumListener {
		/**
		 * 返回时的回调方法
		 */
		void onBack();
	}

	/**
	 * 显示论坛
	 *
	 * @param listener 当用户进入论坛后，会有一个回调方法反馈结果，该参数为回调对象
	 */
	public static void showCSWithParent(showForumListener listener) {
		// Uses the same action as showForum. The listener is stored even when _doAction refuses
		// the launch because no user is logged in.
		_showForumListener = listener;
		doAction("com.alritra.BBS", AlriTraMainActivity.class);
	}
	
	/**
	 * 传好友验证信息回调接口
	 */
	public static void friendRequestVerify(String friendId,int isAgree,AlriTraInterface.FriendCallback callback){
		// The friend and rank methods below are pass-throughs to AlriTraFriend, which delivers
		// results through the given callback.
		AlriTraFriend.friendRequestVerify(friendId,isAgree,callback);
	}
	
	/**
	 * 删除好友回调接口
	 */
	public static void friendDel(String friendId,AlriTraInterface.FriendCallback callback){
		AlriTraFriend.friendDelete(friendId,callback);
		
	}
	
	/**
	 * 好友列表回调接口
	 * @param callback
	 */
	public static void friendList(AlriTraInterface.FriendCallback callback){
		AlriTraFriend.friendList(callback);
	}
	
	/**
	 * 联系人列表回调接口
	 * @param callback
	 */
	public static void friendContact(AlriTraInterface.FriendCallback callback){
		AlriTraFriend.friendContact(callback);
	}
	
	/**
	 * 附近人回调接口
	 */
	public static void friendNearby(AlriTraInterface.FriendCallback callback){
		AlriTraFriend.friendNearby(callback);
	}
	
	/**
	 * 好友验证列表回调接口
	 */
	public static void friendRequestList(AlriTraInterface.FriendCallback callback){
		AlriTraFriend.friendRequestList(callback);
	}
	
	/**
	 * 添加好友回调接口
	 */
	public static void friendAdd(String friendUid,AlriTraInterface.FriendCallback callback){
		AlriTraFriend.friendAdd(friendUid,callback);
	}
	
	/**
	 * 添加通讯录好友回调接口
	 */
	public static void addContactFriend(String phoneNum,String sms,AlriTraInterface.FriendCallback callback){
		// sendInviteSMS takes the message first and the phone number second, which is the reverse
		// of this method's parameter order.
		AlriTraFriend.sendInviteSMS(sms,phoneNum,callback);
	}
	
	
	/**
	 * 排行榜回调接口
	 */
	
	public static void getRank(String type, String rankName, String topCount,AlritraCallback callback){
		AlriTraFriend.getRank(type,rankName,topCount, callback);
	}
	
	/**
	 * 邀请好友界面
	 */
	
	public static void inviteFriend(){
		doAction("com.alritra.friend.invite",AlriTraMainActivity.class);
	}

	/**
	 * 上报位置信息，结果通过回调返回
	 */
	public static void reportLBS(AlritraCallback callback){
		// The callback is stored before the lookup starts, so a result that arrives at once still
		// finds it.
		lbsCallback = callback;
		AlriTraLocation.getLocation(getAct());
	}
	
	/**
	 * 用户获得回调对象，调用该方法来完成途游登陆功能
	 *
	 */
	public interface LoginListener {
		/**
		 * 执行成功的回调方法
		 * @param status   状态标志位：0-成功
		 * @param message  成功提示信息
		 */
		void onSuccess(int status, String message);

		/**
		 * 执行失败的回调方法
		 * @param status   状态标志位
		 * @param message  失败提示信息
		 */
		void onFailure(int status, String message);

		/**
		 * 当用户点击返回键的时候，会执行的回调方法
		 */
		void onBack();
	}

	/**
	 * Callbacks from the SDK into the game. showDdzForum calls onOpenServiceView before it
	 * launches the service screen.
	 */
	public interface UserActionCallback {

		void onOpenServiceView();

		/**
		 *进入第三方APK客户端
		 */
		void onEnterThirdAPK();

		/**
		 *退出第三方APK客户端
		 */
		void onExitThirdAPK();

		/**
		 *用户操作完成回调接口
		 */
		void onClickExit();
		
		/*
		 *微信分享、支付回调
		 */
		void onWeiXinCallback(int status);

		/**
		 * bindMobileSuccess has no caller in this class.
		 */
		public void bindMobileSuccess();
	}

	public static void setUserActionCallback(UserActionCallback callback) {
		_userActionListener = callback;
	}

	public static UserActionCallback getUserActionCallback() {
		return _userActionListener;
	}
	
	public static void setAlritraLogSystemOb(CAlritraLogSystem.IAlritraLogSystemOb ob)
	{
		// The log system is created once; later calls only swap the observer.
		if(_alritraLogSystem == null)
			_alritraLogSystem = new CAlritraLogSystem();
		_alritraLogSystem.setOb(ob);
	}

	public static void writeClientLog(String strLog)
	{
		if(_alritraLogSystem != null)
		{
			// Each line is wrapped with a prefix and a millisecond timestamp, so "x" is written as
			// "[AndroidSDK]x[time=123]".
			String s = "[AndroidSDK]" + strLog + "[time=" + System.currentTimeMillis() + "]";
			_alritraLogSystem.writeLog(s);
		}
		else {
			SDKLog.e(TAG, "_alritraLogSystem is null...");
		}
	};
	
	
	public static void reportRealLog(String strUrl, Bundle params)
	{
		if(_alritraLogSystem != null)
		{
			// Forwards the observer that is currently set, so reports made after
			// setAlritraLogSystemOb go to the newest observer.
			_alritraLogSystem.reportRealLog(strUrl, params, _alritraLogSystem.getOb());
		}
		else {
			SDKLog.e(TAG, "_alritraLogSysem is null...");
		}
	}
	/**
	 * 设置用户信息
	 * @param nickName
	 * @param trueName
	 * @param address
	 * @param idCard
	 * @param phoneNum
	 * @param sex
	 * @param callback
	 */

	public static void setPlatformUserInfo(String nickName, String trueName, String address,
										   String idCard, String phoneNum, String sex, UserInfoCallback callback){

		// Pass-through; AlriTraPlatformUserInfo delivers its result through the callback.
		AlriTraPlatformUserInfo.setPlatformUserInfo(nickName, trueName, address, idCard, phoneNum,
				sex, callback);

	}

	/**
	 * 获取用户信息
	 * @param callback
	 */

	public static void getPlatformUserInfo(UserInfoCallback callback){
		AlriTraPlatformUserInfo.getPlatformUserInfo(callback);
	}

	public interface UserInfoCallback{
		public void onSuccess(int errorCode,String result);
		public void onFailure(int errorCode,String result);
	}

	/**
	 * 使用本地保存的账号登录，没有保存的账号时按设备信息登录
	 */
	public static void login(LoginListener listener) {
		// The listener is stored first because the guest path later reads it back through
		// getLoginListener rather than receiving it as an argument.
		_loginListener = listener;

        AlriTraDB db = AlriTraDB.getDB();
        ArrayList<String[]> arrList = null;
        // A database that is not usable is treated like one with no saved accounts.
        if (db.isDBOK())
        {
            arrList = db.getAll();
        }
        // When no account is saved, login falls back to device-based or guest login.
        if (arrList == null || arrList.size() == 0)
        {
			initDevice();
        } else {
            // Only the first saved account is used, and its first two columns are passed to
            // loginAccount.
            String[] user = arrList.get(0);
            // A record with fewer than two columns is skipped, and then neither a login request
            // nor a listener call comes from this method.
            if (user.length >= 2)
            {
				Log.d(TAG, "user name is " + user[0]);
				AlriTraLogin.loginAccount(user[0], user[1]);
            }
        }
	}

	public static void oneKeyBind(guestUpgradeListener listener){
		_guestUpgradeListener = listener;

		// A null or empty phone type falls back to the account-manager screen; otherwise the
		// SMS-based bind flow starts.
		if(TextUtils.isEmpty(AlriTra.getPhoneType())){
			alritraUpgrade(listener);
		} else {
			// The constructor is called with _act before the static getAuthSMSContent, and the new
			// instance is not kept.
			new AlriTraUpgrade(_act);
			AlriTraUpgrade.getAuthSMSContent();
		}
	}
	
	/* 一分钟绑定手机 */
	public static void oneKeyMobileBind() {
        AlriTraDB db = AlriTraDB.getDB();
        ArrayList<String[]> arrList = null;
        if (db.isDBOK())
        {
            arrList = db.getAll();
        }
        if (arrList == null || arrList.size() == 0)
        {
        	Log.d(TAG, "只有db文件木有User用户");
        } else {
            String[] user = arrList.get(0);
            if (user.length >= 2)
            {
				Log.d(TAG, "user name is " + user[0]);
				
				// Only a saved account whose name does not match the phone format, and whose bind
				// status is false, starts the no-alert bind flow; every other case does nothing.
				if (!Util.phoneFormat(user[0])) {
					if (!SDKBufDir.getBindStatus()) {
						new AlriTraUpgradeNoAlert(_act);
						AlriTraUpgradeNoAlert.getAuthSMSContent();	
					}
				}
            }
        }

	}
	
	public static void oneKeyLogin(LoginListener listener) {
		_loginListener = listener;
		// Without a phone type, this falls back to a normal login with the listener it just
		// stored.
		if(TextUtils.isEmpty(AlriTra.getPhoneType())){
			login(_loginListener);
		}else{
			new AlriTraOneKeyLogin(_act);
			AlriTraOneKeyLogin.getAuthSMSContent();
		}
	}
	
	public static void oneKeyRegister(LoginListener listener) {
		_loginListener = listener;
		// The listener is stored here, and the guest-login activity reads it back through
		// getLoginListener.
		AlriTraGuestLoginActivity.oneKeyRegister(_act);
	}

	/**
	 * 以游客的形式登陆，结果通过回调返回
	 */
	public static void guestLogin(LoginListener listener) {
		Log.d(TAG, "guestLogin");
		_loginListener = listener;
		AlriTraGuestLoginActivity.guestLogin();
	}

	/**
	 * 注销用户登录，重新调用登陆界面登陆
	 */
	public static void switchLogin(LoginListener listener) {
		_loginListener = listener;
		// The login action is the only one that _doAction allows while authInfo is null, so this
		// works for a user who is not logged in.
		_login();
	}
	private static void _login() {
		doAction("com.alritra.login", AlriTraMainActivity.class);
	}

	/**
	 * 设置用户密码回调对象，该方法用来单独执行设置密码的功能，回调方法为设置密码完成后的回调
	 */
	public interface userEditPasswordListener {
		/**
		 * 执行成功的回调方法
		 * @param status  成功标志位
		 * @param message 成功信息提示
		 */
		void onSuccess(int status, String message);

		/**
		 * 执行失败的回调方法
		 * @param status  失败标志位
		 * @param message 失败信息提示
		 */
		void onFailure(int status, String message);

		/**
		 * 点击返回按钮执行的回调方法
		 */
		void onBack();
	}

	/**
	 * 用户执行设置密码的方法，该方法会引导用户进入设置密码的界面，使其改变现有密码，完成后执行回调方法，反馈其运行的最终结果
	 * @param listener 设置密码的回调对象
	 */
	public static void setPassword(userEditPasswordListener listener) {
		_userEditPasswordListener = listener;
		// Any positive change count selects the user-password screen, and 0 or a negative count
		// selects the guest screen.
		if(passwdChangeNum >0){
			doAction("com.alritra.editUserPassword",AlriTraMainActivity.class);
		}else{
		doAction("com.alritra.editGuestPassword",AlriTraMainActivity.class);
		}
	}
	
	/**
	 * 游客升级账号的回调对象
	 *
	 */
	public interface guestUpgradeListener {
		/**
		 * 成功之后的回调方法
		 *
		 * @param status  标志成功的标志位
		 * @param message 成功之后的回调信息
		 */
		void onSuccess(int status, String message);


		/**
		 * 失败之后的回调方法
		 * @param status  标志失败的标志位
		 * @param message 失败之后的回调信息
		 */
		void onFailure(int status, String message);

		void onBack();
	}

	/**
	 * 打开账号管理界面
	 */
	public static void alritraUpgrade(guestUpgradeListener listener) {
		_guestUpgradeListener = listener;
		// alritraAccount opens the same screen and also replaces the login listener.
		doAction("com.alritra.accountmanager", AlriTraMainActivity.class);
	}

	public static void alritraAccount(guestUpgradeListener guestlistener,LoginListener loginlistener) {
		_guestUpgradeListener = guestlistener;
		_loginListener = loginlistener;
		doAction("com.alritra.accountmanager", AlriTraMainActivity.class);
	}

	/**
	 * 请求绑定手机用的短信下行验证码，失败时提示错误信息
	 *
	 * @param listener
	 */
	public static void alritraPhoneBind(guestUpgradeListener listener) {
		// Sends an empty mobile number together with the client and app ids to request the SMS
		// code.
		Bundle parameters = new Bundle();
		parameters.putString("clientId", AlriTra.getClientId());
		parameters.putString("appId", AlriTra.getAppId()+"");
		parameters.putString("mobile", "");

		Util.sendMsg(AlriTraServer.SMS_DOWN_CODE_URL, parameters, true,
				new Util.RequestListener() {

					// Every network failure is reported only as a connection-failure toast.
					public void onMalformedURLException(MalformedURLException ex) {
						SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
					}

					public void onIOException(IOException ex) {
						SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
					}

					public void onFileNotFoundException(FileNotFoundException ex) {
						SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
					}

					public void onComplete(String server, String response) {
						Log.i("AlriTraResponse", "------sms down code = " + response);
						JSONObject json;
						try {
							json = new JSONObject(response);

							Gson gson = new Gson();
							SMSVerifyCode codeInfo = gson.fromJson(json.toString(), SMSVerifyCode.class);
							// A non-zero code shows the server's info text, while code 0 shows
							// nothing.
							if(codeInfo.result.code != 0){
								SDKToast.Toast(codeInfo.result.info);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, null);
	}

	public static void payCard(final int position, final String _payPlatform,
			final String _orderId, final String _goodsName,
			final String _buttonId, final String _price, final String payType) {
		// Launches the card-pay screen directly rather than through _doAction, so no login check
		// is made. The launch runs on the UI thread of the init activity.
		_action = "com.alritra.cardPay";
		_class = AlriTraMainActivity.class;
		_act.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent("com.alritra.cardPay");
				intent.setClass(_act, AlriTraMainActivity.class);

				Bundle bundle = new Bundle();
				bundle.putString("payPlatform", _payPlatform);
				bundle.putString("orderId", _orderId);
				bundle.putString("goodsName", _goodsName);
				bundle.putString("buttonId", _buttonId);
				bundle.putString("price", _price);
				// configPos is the only extra that is stored as an int; all the others are
				// strings.
				bundle.putInt("configPos", position);
				bundle.putString("payType", payType);
				
				intent.putExtras(bundle);

				_act.startActivity(intent);
			}
		});
	}
	
	public static void dialogShow() {
		progressDialog.show();
	}

	public static void dialogClose() {
		progressDialog.cancel();
	}

	/**
	 * 按计费点支付，先向服务器查询支付方式
	 */
	public static void pay(String button, String goodsName, String orderId, PurchaseListener listener) {
		// isNewPay is cleared so that payByType can route pay types that are not in-SDK to the
		// third-party paths.
		isNewPay = false;
		// The dialog is shown on the UI thread because pay may be called from another thread;
		// getPayType closes it when the server replies.
		getAct().runOnUiThread(new Runnable() {
			public void run() {
				AlriTra.dialogShow();
			}
		});
		_purchaseListener = listener;
		Bundle parameters = new Bundle();
		parameters.putString("appId", getAppId()+"");
		parameters.putString("clientId", getClientId());
		parameters.putString("authInfo", authInfo);
		parameters.putString("buttonId", button);
		parameters.putString("phonetype", Util.getPhoneTypeInt()+"");

		String purchaseUrl = API_PAY_TYPE_URL;
		Log.d(TAG, "pay url is " + purchaseUrl);
		getPayType(purchaseUrl, parameters, button, goodsName, orderId);
	}

	public static void pay(String button, String goodsName, String orderId, String info, PurchaseListener listener) {
		// Unlike the diamond entry points, this overload assigns appInfo even when info is empty.
		appInfo = info;
		pay(button, goodsName, orderId, listener);
	}

	private static void getPayType(String purchaseUrl, Bundle parameters, final String buttonId,
			final String goodsName, final String orderId) {
		// Every network failure goes to Util.payNetWorkFail.
		Util.sendMsg(purchaseUrl, parameters, new Util.RequestListener() {

			public void onMalformedURLException(MalformedURLException ex) {
				Util.payNetWorkFail();
			}

			public void onIOException(IOException ex) {
				Util.payNetWorkFail();
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
				Util.payNetWorkFail();
			}

			public void onComplete(String url, String response) {
				// The dialog is closed before the reply is checked, so it closes for both success
				// and error codes.
				AlriTra.dialogClose();
				AlriTraResponse tyr = new AlriTraResponse(response);
				if (tyr.getCode() == 0) {
					String result = tyr.getResult();
					try {
						// The result must hold a nested "result" object with the pay type and
						// price. For example, {"result":{"payType":"alritra","price":"6"}} routes
						// to payByType with "alritra" and "6". A missing key is only printed, and
						// then no payment starts.
						JSONObject jo = new JSONObject(result).getJSONObject("result");
						String payType = jo.getString("payType");
						String price = jo.getString("price");
						AlriTra.payByType(buttonId, goodsName, orderId, payType, price);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Any non-zero code is reported as a parameter error, whatever the cause of
					// the failure.
					Log.e(TAG, "getPayType 支付接口输入参数出错！");
					Util._alert(AlriTra.getAct(), "支付接口输入参数出错！", false);
				}
			}
		}, null);
	}

	public static void payDiamond(String diamonId, String diamondCount, String diamondName,
			String diamondPrice, String appInfo, PurchaseListener buyListener) {
		_purchaseListener = buyListener;
		if(!TextUtils.isEmpty(appInfo)){
			AlriTra.appInfo = appInfo;	
		}
		iscomsumeDiamond = false;
		isNewPay = true;
		// The purchase screen opens only while the one-shot gate is open. The log line below is
		// written either way.
		if (isshowPayView) {
			isshowPayView = false;
			AlriTraDiamond.buyDiamond(diamonId, diamondCount, diamondName,diamondPrice,buyListener);
		}
		String strLog = "[途游3.0购买钻石基本信息:{userId:"+getUid()+",appId:"+getAppId()+
				",clientId:"+getClientId()+
				",appInfo:"+AlriTra.appInfo+",diamonId:"+diamonId+
				",diamondCount:"+diamondCount+",diamondName:"+diamondName+
				",diamondPrice:"+diamondPrice+",svninfo:"+svninfo + "}]";
		writeClientLog(strLog);
	}

	public static void payDiamond(String diamonId, String diamondCount, String diamondName,
			String diamondPrice, String appInfo, boolean showSuccessDialog, PurchaseListener buyListener) {
		_purchaseListener = buyListener;
		if(!TextUtils.isEmpty(appInfo)){
			AlriTra.appInfo = appInfo;
		}
		isNewPay = true;
		iscomsumeDiamond = false;
		// This overload alone sets whether a success dialog is shown. The other payDiamond
		// overload leaves the earlier value in place.
		isShowDialog = showSuccessDialog;

		if (isshowPayView) {
			isshowPayView = false;
			AlriTraDiamond.buyDiamond(diamonId, diamondCount, diamondName,diamondPrice,buyListener);
		}
		String strLog = "[途游3.0购买钻石基本信息:{userId:"+getUid()+",appId:"+getAppId()+
				",clientId:"+getClientId()+
				",appInfo:"+AlriTra.appInfo+",diamonId:"+diamonId+
				",diamondCount:"+diamondCount+",diamondName:"+diamondName+
				",diamondPrice:"+diamondPrice+",svninfo:"+svninfo + "}]";
		writeClientLog(strLog);
	}
	
	
	public interface DiamondCallback {
		void onSuccess(int status, String message);
		void onFailure(int status, String message);
	}

	/**
	 * 请求钻石列表
	 *
	 * @param listener 回调接口
	 */
	public static void requestDiamondList(DiamondCallback listener) {
		// Pass-through; AlriTraDiamond delivers the list through the listener.
		AlriTraDiamond.getDiamondList(listener);
	}

	/**
	 * 消费钻石
	 * @param diamondId 商品ID
	 * @param fixName 商品名称
	 * @param diamondCount 商品数量
	 * @param diamondPrice 商品价格
	 * @param callback 支付回调
	 *
	 */
	public static void consumeDiamond(String diamondId, String fixName, String diamondCount,
						String diamondPrice, String appInfo, PurchaseListener callback){
		_purchaseListener = callback;
		isNewPay = true;
		if(!TextUtils.isEmpty(appInfo)){
			AlriTra.appInfo = appInfo;
		}
		// Uses the same one-shot gate as the purchase entry points, so an earlier purchase screen
		// also blocks this consume call.
		if (isshowPayView) {
			isshowPayView = false;
			AlriTraDiamond.consumeDiamond(diamondId, fixName, diamondCount,diamondPrice,callback);
		}
		String strLog = "[途游3.0消费钻石基本信息:{userId:"+getUid()+",appId:"+getAppId()+
				",clientId:"+getClientId()+
				",appInfo:"+AlriTra.appInfo+",prodId:"+diamondId+
				",prodName:"+fixName+",prodCount:"+diamondCount+
				",prodPrice:"+diamondPrice+",svninfo:"+svninfo + "}]";
		writeClientLog(strLog);
	}

	/**
	 * 直充支付接口
	 * @param prodId 商品ID
	 * @param prodName 商品名称
	 * @param prodCount 商品数量
	 * @param prodPrice 商品价格
	 * @param callback 支付回调
	 *
	 */
	public static void buyCoinDirect(String prodId, String prodName, String prodCount,
									   String prodPrice, String appInfo, PurchaseListener callback){
		_purchaseListener = callback;
		isNewPay = true;
		if(!TextUtils.isEmpty(appInfo)){
			AlriTra.appInfo = appInfo;
		}
		// The gate and logging work as in payDiamond.
		if (isshowPayView) {
			isshowPayView = false;
			AlriTraDiamond.buyCoinDirect(prodId, prodName, prodCount,prodPrice,callback);
		}
		String strLog = "[途游3.0直充支付基本信息:{userId:"+getUid()+",appId:"+getAppId()+
				",clientId:"+getClientId()+
				",appInfo:"+AlriTra.appInfo+",prodId:"+prodId+
				",prodName:"+prodName+",prodCount:"+prodCount+
				",prodPrice:"+prodPrice+",svninfo:"+svninfo + "}]";
		writeClientLog(strLog);
	}

	/**
	 * 指定第三方支付类型的直充支付接口
	 * @param prodId 商品ID
	 * @param prodName 商品名称
	 * @param prodCount 商品数量
	 * @param prodPrice 商品价格
	 * @param appInfo 为App 业务参考
	 * @param payType 第三方支付类型
	 * @param callback 支付回调
	 *
	 */
	public static void buyThirdInfo(String prodId, String prodName, String prodCount,
									   String prodPrice, String appInfo, String payType,
			String showPriceValue, String productNameValue,
			String languagesValue, String payserverValue,
			String sub_paytypeValue, PurchaseListener callback){
		_purchaseListener = callback;
		
		// The extra display values are stored in static fields before the screen opens. The sub
		// pay type is then passed on from the static field, not from the parameter.
		showPrice = showPriceValue;
		productName = productNameValue;
		sub_paytype = sub_paytypeValue;
		payserver = payserverValue;
		languages = languagesValue;
		
		isNewPay = true;
		if(!TextUtils.isEmpty(appInfo)){
			AlriTra.appInfo = appInfo;
		}
		if (isshowPayView) {
			isshowPayView = false;
			AlriTraDiamond.buyCoinDirect(prodId, prodName, prodCount, prodPrice, payType,sub_paytype,callback);
		}
		String strLog = "[途游3.0直充支付基本信息:{userId:"+getUid()+",appId:"+getAppId()+
				",clientId:"+getClientId()+
				",appInfo:"+AlriTra.appInfo+",prodId:"+prodId+
				",prodName:"+prodName+",prodCount:"+prodCount+
				",prodPrice:"+prodPrice+",svninfo:"+svninfo + "}]";
		writeClientLog(strLog);
	}




	/**
	 * 该接口提供给用户调用，执行带订单号的三方直充支付
	 * @param prodId 商品ID
	 * @param prodName 商品名称
	 * @param prodCount 商品数量
	 * @param prodPrice 商品价格
	 * @param appInfo 为App 业务参考
	 * @param oderId 订单号
	 * @param callback 支付回调
	 *
	 */

	public static void buyCoinDirect(String prodId, String prodName, String prodCount,
									   String prodPrice, String appInfo, String oderId,PurchaseListener callback){
		_purchaseListener = callback;
		isNewPay = true;
		if(!TextUtils.isEmpty(appInfo)){
			AlriTra.appInfo = appInfo;
		}
		if (isshowPayView) {
			isshowPayView = false;
			// Same as the other direct-charge overload, but the caller's order id goes to
			// AlriTraDiamond.
			AlriTraDiamond.buyCoinDirectWithOrderId(prodId, prodName, prodCount,prodPrice,oderId,callback);
		}
		String strLog = "[途游3.0三方直充支付基本信息:{userId:"+getUid()+",appId:"+getAppId()+
				",clientId:"+getClientId()+
				",appInfo:"+AlriTra.appInfo+",prodId:"+prodId+
				",prodName:"+prodName+",prodCount:"+prodCount+
				",prodPrice:"+prodPrice+",prodOrderId"+oderId+",svninfo:"+svninfo + "}]";
		writeClientLog(strLog);
	}
	
	
	/**
	 * 购买单机道具的回调对象
	 */
	public interface DanjiPurchaseListener {
		void onSuccess(String message);
		void onCancel(String message);
		void onFail(String message);
	}
	
	
	/**
	 * 该接口提供给用户调用，完成购买单机道具的逻辑
	 * @param prodId 购买对象的ID
	 * @param prodName 购买对象的名称
	 * @param prodPrice 购买对象的价格
	 * @param callback 支付回调对象
	 *
	 */
	public static void buyDanJiProds(String prodId, String prodName, String prodPrice,
			DanjiPurchaseListener callback) {

		_danjipurchaseListener = callback;
		danjiProId = prodId;
		// Single-player purchases skip the isshowPayView gate and write no client log. isDanjiPay
		// stays true after the call because nothing in this class clears it.
		isDanjiPay = true;
		isNewPay   = false;
		AlriTraDiamond.payDanjiProd(prodId, prodName,prodPrice);
	}
	
	/**
	 * 购买成功与失败的回调，调用购买接口，会有一个回调方法反馈结果
	 *
	 */
	public interface PurchaseListener {
		void onSuccess(String message);
		void onCancel(String message);
		void onFail(String message);
		void onPayInitiated(String message);
		void onPayInProcess(String message);
		void onComplete(int code,String message);
	};
	
	/**
	 * 第三方扩展接口
	 *
	 */
	public interface thirdExtendCallback {
		void onSucc(int code,String message);
		void onFail(int code,String message);
	};
	
	/**
	 * 该接口提供给用户调用，执行上传图片的操作
	 * @param head 上传的图片的base64编码
	 * @param ob 上传图片的回调对象
	 *
	 */
	public static void uploadHead(String head, int nType, CUserInfo.IUploadHeadOb ob)
	{
		// nType 0 uploads the head image, nType 1 uploads a custom head image, and any other value
		// fails at once through the observer with -1.
		if(nType == 0)    //上传原有头像
		{
			CUserInfo.uploadHead(head, ob);
		}
		else if(1 == nType) //上传自定义头像
		{
			CUserInfo.uploadPreHead(head, ob);
		}
		else{
			ob.onUploadFail(-1, "不支持的自定义头像方式");
		}
	}
	/**
	 * 该接口提供给用户调用，执行上传生活照的操作
	 * @param lifePic 上传的生活照的base64编码
	 * @param ob 上传生活照的回调对象
	 *
	 */
	public static void uploadLifePic(String lifePic, CUserInfo.IUploadHeadOb ob)
	{
		CUserInfo.uploadLifePic(lifePic, ob);
	}

	
	private static void initDevice() {
		Bundle parameters = new Bundle();
		
		// When the old-style device id is valid, the account is looked up by device through the
		// old endpoint. Otherwise guest login runs with the stored login listener.
		String oldDev = CMacAddr2.getins().getOldMacAddress();
		if(SDKValid.IsValidString(oldDev)){ // 老接口
			parameters.putString("deviceId", oldDev);
			parameters.putString("appId", String.valueOf(getAppId()));
			parameters.putString("mac", CMacAddr2.getins().getEncryptMac());
			parameters.putString("imei", _IMEI);
			parameters.putString("clientId", getClientId());
			parameters.putString("androidId", _androidId);

			String deviceUrl = API_ACCOUNT_DEVICE_URL;
			AlriTraGuestLoginActivity.accountByDevice(deviceUrl, parameters);
		
			String strLog = "[途游游客登录信息(有游客信息走老接口):{游客登录接口url:"+deviceUrl+",oldDev:"+oldDev+"}]";
			writeClientLog(strLog);
		} else {
			guestLogin(getLoginListener());
		}
	}

	private static void _doAction(String action, Class<?> c, ArrayList<String[]> data) {
		// Every action except the login screen needs a logged-in user, and the refusal only shows
		// an alert, without any listener being called.
		if (authInfo == null && !action.equals("com.alritra.login")) {
			Log.e(TAG, "_doAction 请先登录用户！");
			Util._alert(getAct(), "请先登录用户！", false);
		} else {
			_action = action;
			_class = c;
			// The data list is captured by the Runnable, which runs later on the UI thread, so a
			// caller that changes the list before then changes the extras.
			final ArrayList<String[]> _data = data;

			// The launch always starts from _act on its UI thread, even when _currentAct points to
			// another activity.
			_act.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(action);
					intent.setClass(_act, c);
					
					Bundle bundle = new Bundle();
					// Null or empty data launches the activity with an empty extras bundle.
					if (_data == null || _data.size() == 0) {
						;
					} else {
						for (int i = 0; i < _data.size(); ++i) {
							// Each entry is a key and value pair. A later duplicate key overwrites
							// an earlier one, and an entry with fewer than two elements throws.
							bundle.putString(_data.get(i)[0], _data.get(i)[1]);
						}
					}
					intent.putExtras(bundle);

					_act.startActivity(intent);
				}
			});
		}
	}

	private static void doAction(String action, Class<?> c) {
		_doAction(action, c, null);
	}

	/**
	 * Public version of _doAction with extras, so it keeps the same login check.
	 */
	public static void doPayAction(String action, Class<?> c, ArrayList<String[]> data) {
		_doAction(action, c, data);
	}
	
	public interface HttpRequestListener {
		void onHttp(String response);
	}


	public static void snsLogin(String snsId, LoginListener listener, Bundle bundle) {
		_loginListener = listener;
		// Both overloads store the listener here and also pass it to SnsLogin directly; this
		// overload passes null as the second argument.
		SnsLogin.getIns().snsLogin(snsId, null, listener, bundle);
	}

	public static void snsLogin(String snsId, LoginListener listener) {
		_loginListener = listener;
		SnsLogin.getIns().snsLogin(snsId, listener);
	}

	public static void SetBackupUrls(List<String> urls) {
		// Stores the caller's list itself, so later changes to that list are seen through
		// BACKUPURLS.
		BACKUPURLS = urls;
	}

 
	public static String getServer() {
		return SERVER;
	}

	public static String getVersion() {
		return SDK_VERSION;
	}
	
	
	public static int getAppId() {
		return _appId;
	}

	public static String getClientId() {
		return _clientId;
	}

	public static String getDevice() {
		return _device;
	}

	public static String getPhoneType() {
		return _phoneType;
	}

	public static String getCpuId() {
		return _cpuId;
	}

	public static String getDeviceName() {
		return _deviceName;
	}

	public static String getPayChannel() {
		return _payChannel;
	}

	
	/**
	 * Removing the saved accounts makes the next login call take the device or guest path.
	 */
	public static void clearUserInfo() {
        AlriTraDB db = AlriTraDB.getDB();
        if (db.isDBOK())
        {
            db.delete();
        }
	}

	public static void setUid(int uid) {
		_uid = uid;
	}

	public static int getUid() {
		return _uid;
	}

	public static void setAuthCode(String authCode) {
		_authCode = authCode;
	}

	public static String getAuthCode() {
		return _authCode;
	}

	public static void setUserName(String userName) {
		_userName = userName;
	}

	public static String getUserName() {
		return _userName;
	}

	public static String getSPName(){
		return SP_NAME;
	}

	public static Activity getAct() {
		return _act;
	}

	public static LoginListener getLoginListener() {
		return _loginListener;
	}

	public static guestUpgradeListener getGuestUpgradeListener() {
		return _guestUpgradeListener;
	}

	public static PurchaseListener getPurchaseListener() {
		return _purchaseListener;
	}
	
	public static DanjiPurchaseListener getDanjiPurchaseListener() {
		return _danjipurchaseListener;
	}

	public static userEditPasswordListener getUserEditPasswordListener() {
		return _userEditPasswordListener;
	}

	public static showForumListener getShowForumListener() {
		return _showForumListener;
	}

	public static Activity getCurrentAct() {
		return _currentAct;
	}

	public static void setCurrentAct(Activity _currentAct) {
		AlriTra._currentAct = _currentAct;
	}
	
    public static AlriTraMainActivity      payAct;

	public static void payByType(String buttonId, String goodsName,
			String orderId, String payType, String price) {
		
		SDKLog.d(TAG, "payType = " + payType);
		
		// These four pay types open the in-SDK pay screen, and PAY_PLATFORM remembers the type for
		// DdzPay.
		if (payType.equals("yee") || payType.equals("alritra") || payType.equals("shediao") || payType.equals("360")) {
			Log.d(TAG, "alritra pay");
			PAY_PLATFORM = payType;
			_pay(PAY_PLATFORM, buttonId, price, goodsName, orderId, "com.alritra.pay", payType, AlriTraMainActivity.class);
		}else{
			// In the newer pay flow, pay types outside the four above are only logged and nothing
			// else happens.
			if(isNewPay){
				Log.d(TAG, "3.0支付");
				
			}
			else if(payType.equals("360.sns")){
				
				// For 360.sns, a successful response is built locally instead of being fetched:
				// buttonId becomes msgOrderCode and orderId becomes orderPlatformId. Any exception
				// is turned into a failure toast.
				AlriTraResponse tpr = new AlriTraResponse();
				tpr.setCode(0);
				tpr.setMessage("");
				try {
					JSONObject json = new JSONObject();
					json.put("msgOrderCode", buttonId);
					json.put("orderPlatformId", orderId);
					json.put("price", price);
					json.put("goodsName", goodsName);
					tpr.setResult(json.toString());
					ThirdSDKConfig.thirdPaySDK.pay(tpr);
				} catch (Exception e) {
					e.printStackTrace();
					SDKToast.Toast("支付失败，请稍后重试");
				}
			}
			else{
				// All other types go to ThirdPay with the same order details.
				ThirdPay.getIns().pay(buttonId, orderId, price, goodsName,
						payType);
			}
			
		}
	}

	public static void DdzPay(String buttonId, String goodsName,
			String orderId, String payType, String price){
		// Reuses the platform from the last in-SDK payByType call, so it passes null when no such
		// call has happened.
		_pay(PAY_PLATFORM, buttonId, price, goodsName, orderId, "com.alritra.ddz.pay", payType, AlriTraMainActivity.class);
	}
	
	private static void _pay(String payPlatform, String buttonId, String price,
			String goodsName, String orderId, String intent, String payType,
			Class<?> c) {
			
			// The six pairs become string extras through doPayAction. The launch is refused when
			// authInfo is null.
			ArrayList<String[]> data = new ArrayList<String[]>();
			data.add(new String[] { "payPlatform", payPlatform });
			data.add(new String[] { "price", price });
			data.add(new String[] { "orderId", orderId });
			data.add(new String[] { "goodsName", goodsName });
			data.add(new String[] { "buttonId", buttonId });
			data.add(new String[] { "payType", payType });
			
			doPayAction(intent, c, data);
	}

    /**
     * 显示论坛
     */
	public static void showForum(showForumListener listener) {
		_showForumListener = listener;
		doAction("com.alritra.BBS", AlriTraMainActivity.class);
	}

    /**
     * 显示斗地主客服界面，url不为空时替换客服页面地址
     */
	public static void showDdzForum(String url, showForumListener listener) {
        // A null url keeps the previously set service page address.
        if(url != null) {
            DdzServiceTabsView.web_url = url;
        }
		_showForumListener = listener;
        // The game callback fires before doAction, even when doAction then refuses because no user
        // is logged in.
        if (getUserActionCallback() != null) {
            getUserActionCallback().onOpenServiceView();
        }
		doAction("com.alritra.ddz.CustomerService", AlriTraMainActivity.class);
	}

	public static String getBindMobile()
	{
		return _bindmobile;
	}

	public static void setBindMobile(String bindmobile){
		_bindmobile = bindmobile;
	}

	public static String getBindEmail()
	{
		return _bindemail;
	}

	public static void setBindEmail(String bindemail){
		_bindemail = bindemail;
	}


	public static void OpenFloatCrossWnd()
	{
		isOpenFloatCrossWnd = true;
		// The flag is set before the window call and records the request, not whether the window
		// actually opened.
		CFloatCrossWnd.getIns().OpenCrossWnd();
	}
	public static void HideFloatCrossWnd()
	{
		isOpenFloatCrossWnd = false;
		CFloatCrossWnd.getIns().HideCrossWnd();
	}
	
	public static void registerHomeKeyReceiver(){
		homeKeyReceiver   = new HomeKeyEventBroadCastReceiver();
		// This system broadcast carries a "reason" extra, which the receiver uses to tell a home
		// press from a recent-apps press.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		getAct().registerReceiver(homeKeyReceiver, intentFilter);
	}
	
	public static void unregisterHomeKeyReceiver(){
		// The null check and reset make repeated unregister calls harmless.
		if(homeKeyReceiver != null){
			getAct().unregisterReceiver(homeKeyReceiver);
			homeKeyReceiver  = null;
		}
	}
	
	
	public static class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
	    static final String SYSTEM_REASON = "reason";
	    static final String SYSTEM_HOME_KEY = "homekey";
	    static final String SYSTEM_RECENT_APPS = "recentapps";
	 
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
	            String reason = intent.getStringExtra(SYSTEM_REASON);
	            if (reason != null) {
	                // A home press hides the float window; a recent-apps press is only logged.
	                if (reason.equals(SYSTEM_HOME_KEY)) {
	                    // home key处理点
	                	AlriTra.HideFloatCrossWnd();
	                	Log.e(SYSTEM_HOME_KEY, "home键被点击");
	                } else if (reason.equals(SYSTEM_RECENT_APPS)) {
	                    // long home key处理点
	                	Log.e(SYSTEM_HOME_KEY, "长按home键");
	                }
	            }
	        }
	    }
	}
	
	public static void onApplicationCreate(String str, Application app){
		SDKLog.d(TAG, "onApplicationCreate str is " + str);
		Log.i("AlriTra ", "on ApplicationCreate Here");
		// Client ids are matched with contains, so one string can trigger several of the branches
		// below.
		if(str.contains(AlriTraClientID.duoku)){
			DuoKu.onApplicationCreate(app);
		}
		if(str.contains(AlriTraClientID.YDJD)  || str.contains(AlriTraClientID.momo)){
			try {
				// Momo clients initialize the unicom SDK with a result listener that does nothing,
				// before the native library loads.
				if (str.contains(AlriTraClientID.momo)) {
					Utils.getInstances().initSDK(app, new Utils.UnipayPayResultListener() {				
						@Override
						public void PayResult(String code, int flag, int flag1, String error) {
						}
					});
				}
				System.loadLibrary("megjb");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(str.contains(AlriTraClientID.woStore)){
			WoStore.onApplicationCreate(app);
		}
	}
	
	public static void onCreate(String str, Activity act, Class<?> RClass){
		SDKLog.d(TAG, "onCreate str is " + str);
		// Only duoku clients do anything here. Because _act is replaced, later launches and
		// dialogs use this activity rather than the init activity.
		if(str.contains(AlriTraClientID.duoku)){
			_act = act;
			ThirdSDKConfig.setRclass(RClass);
			try {
				// A reflection failure is only printed, and DuoKu.init still runs after it.
				ThirdSDKConfig.thirdSDK = (ThirdSDK)Class.forName("com.alritra.gamecenter.android.thirdSDK.DuokuSDK").newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			DuoKu.init(act);
		}
	}
	
	public static void gamePause(String str){
		if(str.contains(AlriTraClientID.duoku)){
			DuoKu.gamePause();
		}
	}
	
	public static void onPause(String str){
		SDKLog.d(TAG, "onPause str is " + str);
		String sdknames = "";
		// When pay SDKs are configured, each is paused and the names are joined into one string.
		// thirdSDK is then paused only if its name is not in that string: names "X" and "Y" give
		// "XY", so a thirdSDK named "Y" is not paused twice.
		if(ThirdSDKConfig.paySDKArray != null && ThirdSDKConfig.paySDKArray.length != 0){
			for(int i = 0; i < ThirdSDKConfig.paySDKArray.length; i ++){
				sdknames += ThirdSDKConfig.paySDKArray[i].getName();
				ThirdSDKConfig.paySDKArray[i].onPause();
			}
			if(ThirdSDKConfig.thirdSDK != null){
				if(!sdknames.contains(ThirdSDKConfig.thirdSDK.getName())){
					ThirdSDKConfig.thirdSDK.onPause();
				}
			}
		} else {
			// Without pay SDKs, thirdSDK is paused, and thirdPaySDK is paused as well unless the
			// two share a name.
			if(ThirdSDKConfig.thirdSDK != null){
				ThirdSDKConfig.thirdSDK.onPause();
				if(ThirdSDKConfig.thirdPaySDK != null){
					if(!ThirdSDKConfig.thirdSDK.getName().equals(ThirdSDKConfig.thirdPaySDK.getName()))
						ThirdSDKConfig.thirdPaySDK.onPause();
				}
			} else {
				if(ThirdSDKConfig.thirdPaySDK != null)
					ThirdSDKConfig.thirdPaySDK.onPause();
			}
		}
		
		
	}
	
	public static void onResume(String str){
		SDKLog.d(TAG, "onResume str is " + str);
		String sdknames = "";
		// Mirrors onPause, so each SDK is resumed at most once under the same name rules.
		if(ThirdSDKConfig.paySDKArray != null && ThirdSDKConfig.paySDKArray.length != 0){
			for(int i = 0; i < ThirdSDKConfig.paySDKArray.length; i ++){
				sdknames += ThirdSDKConfig.paySDKArray[i].getName();
				ThirdSDKConfig.paySDKArray[i].onResume();
			}
			if(ThirdSDKConfig.thirdSDK != null){
				if(!sdknames.contains(ThirdSDKConfig.thirdSDK.getName()))
					ThirdSDKConfig.thirdSDK.onResume();
			}
		} else {
			if(ThirdSDKConfig.thirdSDK != null){
				ThirdSDKConfig.thirdSDK.onResume();
				if(ThirdSDKConfig.thirdPaySDK != null){
					if(!ThirdSDKConfig.thirdSDK.getName().equals(ThirdSDKConfig.thirdPaySDK.getName()))
						ThirdSDKConfig.thirdPaySDK.onResume();
				}
			} else {
				if(ThirdSDKConfig.thirdPaySDK != null)
					ThirdSDKConfig.thirdPaySDK.onResume();
			}
		}
		
	}

	public static void talkingDataAccount(String uid, String sex, String username, String level) {
		TDGAAccount account = TDGAAccount.setAccount(uid);
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		String sever_url = "";
		sever_url = SERVER.replace("http://", "");
		int levelInt = 0;
		
		String[] strs = sever_url.split(":");
		sever_url = strs[0];
		account.setGameServer(sever_url);

		// Exactly "0" maps to male, and every other value maps to female.
		if (sex.equals("0")) {
			account.setGender(TDGAAccount.Gender.MALE);
		}else {
			account.setGender(TDGAAccount.Gender.FEMALE);
		}
		
		// An empty level is sent as 0, and a non-numeric level throws NumberFormatException.
		if (!level.equals("")) {
			levelInt = Integer.parseInt(level);
		}
		
		account.setLevel(levelInt);
		account.setAccountName(username);
	}

	public static void talkingDataOnPurchase(String item, String itemNumber,
			String priceInVirtualCurrency) {
		// Both strings must be numeric, or parsing throws before anything is reported.
		Double priceCurrency =Double.valueOf(priceInVirtualCurrency);
		
		int itemNumberInt = Integer.parseInt(itemNumber);
		
		TDGAItem.onPurchase(item, itemNumberInt, priceCurrency);
	}
}

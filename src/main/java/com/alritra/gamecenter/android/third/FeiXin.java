/*
 * Wraps the Fetion game-center API in static methods that share one IFetionApi, plus the Activity
 * and login listener saved by init, so init must run before any other call. login starts the SDK
 * login. On success it refreshes the token, fetches the player's own profile to set
 * AlriTra._realName, then passes "feixin:" plus the uid to AlriTra.snsLogin. getFriends stores
 * each friend's user id in the shared uids list, and getFriendPortrait later sends that list.
 * extend parses a JSON command from the game, dispatches on its "action", and returns JSON text or
 * file paths through the caller's callback.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.com.fetion.openapi.gamecenter.FetionApiFactory;
import cn.com.fetion.openapi.gamecenter.IFetionApi;
import cn.com.fetion.openapi.gamecenter.entity.Friend;
import cn.com.fetion.openapi.gamecenter.entity.FriendPortrait;
import cn.com.fetion.openapi.gamecenter.entity.MultiImgShareInfo;
import cn.com.fetion.openapi.gamecenter.entity.PersonInfo;
import cn.com.fetion.openapi.gamecenter.entity.PersonPortrait;
import cn.com.fetion.openapi.gamecenter.entity.TokenTime;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetFriendsListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetFriendsPortraitListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetPortraitListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetUserInfoListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnLoginListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnLogoutListener;
import cn.com.fetion.openapi.gamecenter.interfaces.RefreshTokenListener;
import cn.com.fetion.openapi.gamecenter.net.RequestResult;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.CUserInfo;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;
import com.alritra.jscall.SDKValid;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeiXin {
	/**
	 * Null until init runs. A non-null value makes later init calls return early, and every other
	 * method uses it without a null check.
	 */
	private static IFetionApi feiXinApi = null;
	/**
	 * The Activity saved by init; it is passed to every SDK call and so must stay usable while
	 * requests are pending.
	 */
	private static Activity activity = null ;
	private static String appId = "YOUR_FEIXIN_APP_ID"; //飞信OpenID
	private static String appKey = "YOUR_FEIXIN_APP_KEY"; //飞信OpenKey
	static String TAG = "FeiXin";
	/**
	 * Login failures go to this listener directly; on success it is handed on to AlriTra.snsLogin.
	 */
	private static AlriTra.LoginListener _listener;

	/**
	 * Set to true by init; nothing in this class resets it.
	 */
	public static boolean isFeiXin = false;
	/**
	 * Read from the Activity in init and passed to loginSDK.
	 */
	private static String packageName;
	public static boolean isRealSDK() {
		return true;
	}
	
	/**
	 * 飞信初始化
	 * @param _appId   飞信分配的appId
	 * @param _appKey  飞信分配的appKey
	 * */
	public static void init(Activity act,String _appId,String _appKey,AlriTra.LoginListener listener){
		// Only the first init takes effect: a later call with other keys or another listener is
		// ignored, and the first values stay.
		if (feiXinApi != null) {
			Log.d(TAG, "\u5df2\u7ecf\u521d\u59cb\u5316\u8fc7\u4e86");
			return;
		}
		activity = act;
		_listener = listener;
		isFeiXin = true;
		appId = _appId;
		appKey = _appKey;

		Log.d(TAG, "AppID - " + _appId);
		packageName = activity.getPackageName();
		Log.d(TAG, "packageName is = " + packageName);
		feiXinApi = FetionApiFactory.createFetionApi(act, appId, appKey);
	}
	/**
	 * 飞信登陆  
	 * */
	public static void  login(){
		Log.d(TAG, "FeiXin Login....");
		// Both failure and cancel report code -2 to the init listener. Success does not call the
		// listener here; snsLogin does that later through getNameLogin.
		feiXinApi.loginSDK(activity,packageName, new OnLoginListener() {
			public void onSuccess(String uid) {
				Log.d(TAG, "feixin login success = " + uid);
				// The token refresh is started without waiting for it; the profile lookup begins
				// right after.
				refreshToken();
				getNameLogin("feixin:" + uid);
			}
			public void onFail(RequestResult result) {
				Log.d(TAG, "feixin login fail = " + result.getResultInfo() + ",code =" + result.getStatusCode());
				_listener.onFailure(-2, result.getResultInfo());
			}
			public void onCancelOauth() {
				_listener.onFailure(-2, "feiXin cancel Oauth");
				Log.d(TAG, "feixin login cancel");
			}
		});
	}

	/**
	 * snsLogin runs whether or not user info arrives; a failed lookup only leaves AlriTra._realName
	 * unchanged.
	 */
	static void getNameLogin(final String snsId){
		// If getUserInfo finds the token invalid, it restarts login and never calls this callback,
		// so snsLogin is not reached from this call in that case.
		getUserInfo(new FeiXinFriendCallback() {
			@Override
			public void onSuccess(List<Friend> friends) {
				// The name falls back from nickname to local name to Fetion id. For example, an
				// invalid nickname and a local name "abc" give "abc".
				AlriTra._realName = friends.get(0).getNickName();
				if(!SDKValid.IsValidString(AlriTra._realName)){
					AlriTra._realName = friends.get(0).getLocalName();
				}
				if(!SDKValid.IsValidString(AlriTra._realName)){
					AlriTra._realName = friends.get(0).getFetionId();
				}
				Log.d(TAG,"Feixin User's name = " + AlriTra._realName);
				AlriTra.snsLogin(snsId, _listener);
			}
			
			@Override
			public void onFailure(String msg) {
				AlriTra.snsLogin(snsId, _listener);
			}
		});
	}
	
	
	
	/**
	 * 获取飞信好友
	 * @param callback  
	 * */
	public static void getFriends(final FeiXinFriendCallback callback){
		// When the token is invalid, the callback is told of the failure.
		feiXinApi.getFriends(activity,new OnGetFriendsListener() {
			public void onTokenInvalid() {
				Log.d(TAG, "feixin getFriends tokenInvalid");
				callback.onFailure("feixin getFriends token invalid");
			}
			public void onSuccess(List<Friend> friends) {
				// Each successful call replaces the ids of the last one; getFriendPortrait sends
				// this list.
				uids.clear();
				// Each user id is stored as text, so a userId of 1001 becomes "1001" in uids.
				for(int i = 0;i < friends.size();i ++){
					Friend f1 = friends.get(i);
					String muid = String.valueOf(f1.getUserId());
					uids.add(muid);
					
					String fetionId = f1.getFetionId();
					String localName = f1.getLocalName();
					String mobileNo = f1.getMobileNo();
					String nickName = f1.getNickName();
					int userId = f1.getUserId();
					Log.d(TAG, "feixin friend info is = " + fetionId + "localName = " + localName + "--mobileNum = " + mobileNo +"--nickName = "+ nickName +"--userId ="+userId);
					Log.d(TAG, "feixin friends uid = " + f1.toString());
				}
				System.out.println("feixin getFriends success " + friends);
			    // The callback runs after uids has been refilled, so a getFriendPortrait call made
			    // from it sends this same list.
			    callback.onSuccess(friends);
			}
			public void onFail(RequestResult result) {
				callback.onFailure(result.getResultInfo());
				System.out.println("feixin getFriends fail " + result.toString());
			}
		});
	}
	
	
	/**
	 *  获取用户信息
	 *  @param callback   回调函数中可以获取到用户信息
	 * */
	public static void getUserInfo(final FeiXinFriendCallback callback){
		// Converts each PersonInfo into a Friend, so callers of the own profile and of the friend
		// list share one callback type.
		feiXinApi.getUserInfo(activity,new OnGetUserInfoListener() {
			public void onTokenInvalid() {
				// An invalid token restarts login instead of reporting to the callback.
				login();
				System.out.println("feixin getUserInfo token invalid");	
			}
			public void onSuccess(List<PersonInfo> infos) {
System.out.println("feixin getuserInfo success= " + infos);				
				List<Friend> list = new ArrayList<Friend>();
				// A null list is reported as a failure, while an empty non-null list is a success
				// with an empty list.
				if (infos != null) {
					for (PersonInfo info : infos) {
						Friend f = new Friend();
						f.setFetionId(info.getFetionId());
						f.setLocalName(info.getLocalName());
						f.setMobileNo(info.getMobileNo());
						f.setNickName(info.getNickName());
						f.setUserId(info.getUserId());
						list.add(f);
					}
					
					callback.onSuccess(list);
				}else{
					callback.onFailure("\u8fd4\u56de\u503c\u4e3a\u7a7a");
				}
			}
			public void onFail(RequestResult result) {
				callback.onFailure(result.getResultInfo());
				System.out.println("fexin getUserInfo fail = "+result.getResultInfo());
			}
		});
	}
	
	
	/**
	 * 获取所有的好友头像
	 * @param imageType  图片类型，为null时使用默认值image/jpg
	 * @param pSize      头像尺寸，为null时使用默认值96
	 * */
	public static void getFriendPortrait(String imageType,String pSize,final FeiXinPortraitCallback callback){
		// TextUtils.isEmpty treats null and "" alike, so either one selects "image/jpg" and size
		// "96".
		String imgType = TextUtils.isEmpty(imageType)?"image/jpg":imageType;
		String size = TextUtils.isEmpty(pSize)?"96":pSize;
		// Sends whatever ids the last successful getFriends left in uids; before any such call the
		// list is empty.
		feiXinApi.getFriendsPortrait(activity, imgType, size, uids, new OnGetFriendsPortraitListener() {
			public void onFail(RequestResult result) {
				Log.d(TAG, "feixin friendPortrait fail = " + result.getResultInfo());
				callback.onFailure(result.getResultInfo());
			}
			public void onSuccess(List<FriendPortrait> portraits) {
				// The caller is notified before the portraits are logged.
				callback.onSuccess(portraits);
				for(FriendPortrait p : portraits){
System.out.println("feixin portrait = ="+p.toString());
				}
			}
			public void onTokenInvalid() {
				callback.onFailure("feixin FriendPortrait token invalid");
			}
		});
	}
	
	
	/**
	 * 获取自己头像  
	 * @param imageType  图片类型，为null时使用默认值image/jpg
	 * @param pSize      头像尺寸，为null时使用默认值96
	 * */
	public static void getUserPortrait(String imageType,String pSize,final FeiXinPortraitCallback callback){
		String imgType = TextUtils.isEmpty(imageType)?"image/jpg":imageType;
		String size = TextUtils.isEmpty(pSize)?"96":pSize;
		feiXinApi.getPortrait(activity,imgType, size, new OnGetPortraitListener() {
			public void onFail(RequestResult result) {
				callback.onFailure(result.getResultInfo());
				System.out.println("fexin portTrait fail "+result.getResultInfo());
			}
			public void onSuccess(List<PersonPortrait> portraits) {
				// Only the stream and type are copied; other FriendPortrait fields keep the values
				// of a new instance. A null list still counts as success, with an empty list.
				List<FriendPortrait> list = new ArrayList<FriendPortrait>();
				if (portraits != null) {
					for(PersonPortrait p:portraits){
						FriendPortrait info = new FriendPortrait();
						info.setPortraitStream(p.getPortraitStream());
						info.setPortraitType(p.getPortraitType());
						list.add(info);
					}
				}
				callback.onSuccess(list);
				System.out.println("fexin portTrait success "+portraits);
			}
			// The failure is reported first, then login is restarted.
			public void onTokenInvalid() {
				System.out.println("fexin portTrait token invalid");
				callback.onFailure("token \u5931\u6548");
				login();
			}
			
		});
	}

	/**
	 * 移动飞信分享
	 * @param title       标题
	 * @param description 分享描述
	 * @param imgUrl      图片链接
	 * @param appUrl      分享的链接
	 * */
	public static void shareBeside(String title,String description,String imgUrl,String appUrl){
		// Success is the SDK's boolean return value, and a toast is shown for either outcome.
		boolean isSuccess = feiXinApi.shareAppToBeside(activity,title, description, imgUrl, appUrl, true);
		if(isSuccess){
			SDKToast.Toast("\u5206\u4eab\u6210\u529f");
		} else{
			SDKToast.Toast("\u5206\u4eab\u5931\u8d25");
		}
	}
	
	/**
	 * 分享多张图片给好友
	 * @param images   图片相关内容
	 * @param uid      分享对象的uid
	 * */
	public static void shareMultiImg(List<MultiImgShareInfo> images,String uid){
		// Same pattern as shareBeside: the SDK's boolean return picks which toast is shown.
		boolean isSuccess = feiXinApi.shareMultiImgToFriends(activity, images, uid, true);
		if(isSuccess){
			SDKToast.Toast("\u5206\u4eab\u6210\u529f");
		}else{
			SDKToast.Toast("\u5206\u4eab\u5931\u8d25");
		}
	}

	/**
	 * 注销 
	 * @param logout   回调函数
	 * */
	public static void logout(final AlriTra.thirdExtendCallback logout){
		// Maps the SDK result to code 0 on success and -2 on failure for the game's callback.
		feiXinApi.doInvalidToken(activity,new OnLogoutListener() {
			public void onSuccess() {
				logout.onSucc(0, " logout success");
			}
			public void onFail(RequestResult result) {
				logout.onFail(-2,"logout failure");
				System.out.println("feixin logout fail ="+result.getResultInfo());
			}
		});
	}
	
	/**
	 * 刷新token 
	 * */
	public static void refreshToken(){
		// Called from login's success path. The listener ignores every outcome, so login continues
		// whatever the result.
		feiXinApi.refreshToken(activity,new RefreshTokenListener() {
			public void onTokenInvalid() {
				
			}
			public void onSuccess() {
				
			}
			public void onFail(RequestResult result) {
				
			}
		});
	}
	
	
	/**
	 * 获取本地令牌
	 */
	public static void getLocalToken(){
		feiXinApi.getLocalToken();
	}
	
	
	/**
	 * 获取令牌有效期
	 * */
	public static void getTokenTime(){
		TokenTime tokenTime = feiXinApi.getTokenTime(appId);
		tokenTime.getToken();
		tokenTime.getInvalidTime();
	}
	
	
	/**
	 * 分享应用给好友
	 * @param title       标题
	 * @param source      来源
	 * @param content     内容
	 * @param thumbUri    缩略图链接
	 * @param uri         分享的链接
	 * @param friendUid   分享对象的uid
	 *  
	 * */
	public static void shareApptoFriends(String title, String source,
			String content, String thumbUri, String uri,String friendUid) {
		// Passed straight to the SDK; no outcome reaches the game.
		feiXinApi.shareApptoFriends(activity,title, source, content, thumbUri, uri, friendUid, true);
	}
	
	/**
	 * Shared static state: only getFriends writes it and only getFriendPortrait reads it.
	 */
	static ArrayList<String> uids =  new ArrayList<String>();
	
	/**
	 * Used both for friend lists and, through getUserInfo's conversion, for the player's own
	 * profile.
	 */
	public interface FeiXinFriendCallback {
		void onSuccess(List<Friend> friend);

		void onFailure(String msg);
	}

	/**
	 * getUserPortrait converts PersonPortrait into FriendPortrait so both portrait calls share
	 * this callback.
	 */
	public interface FeiXinPortraitCallback {
		void onSuccess(List<FriendPortrait> portraits);

		void onFailure(String msg);
	}
	
	
	/**
	 * 转成JSON返回给游戏的好友信息
	 */
	public static class FXFriend
	{
		/**
		 * Gson serializes these fields by name in the getFriendList reply, so renaming a field
		 * changes the JSON keys the game reads.
		 */
		String fetionId;
		String localName;
		String mobileNo;
		String nickName;
		int userId;
		
		/**
		 * Copies the five friend fields at construction; later changes to the Friend are not seen.
		 */
		public FXFriend(Friend f)
		{
			fetionId = f.getFetionId();
			localName = f.getLocalName();
			mobileNo = f.getMobileNo();
			nickName = f.getNickName();
			userId = f.getUserId();
		}
		
		public String getFetionId() {
			return fetionId;
		}
		public void setFetionId(String fetionId) {
			this.fetionId = fetionId;
		}
		public String getLocalName() {
			return localName;
		}
		public void setLocalName(String localName) {
			this.localName = localName;
		}
		public String getMobileNo() {
			return mobileNo;
		}
		public void setMobileNo(String mobileNo) {
			this.mobileNo = mobileNo;
		}
		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public int getUserId() {
			return userId;
		}
		public void setUserId(int userId) {
			this.userId = userId;
		}
		
	}
	// 把SDK暴露给外界的函数均集中在这里
	public static void extend(String strExtend,final AlriTra.thirdExtendCallback callback){
		// Dispatch on the "action" field. An unknown action does nothing; any exception, such as
		// malformed JSON, is reported to the callback with code -1.
		try
		{
			// 1。获取好友列表
			// 2。分享给好友
			// 3。分享
			// 4。设置用户头像
			// 5。注销
			// 6。获取好友头像
			JSONObject json = new JSONObject(strExtend);
			
			// optString returns "" for a missing key, so a command without "action" matches no
			// branch and does nothing.
			String action = json.optString("action");
			
			if(action.equals("getFriendList"))
			{
				getFriends(new FeiXinFriendCallback() {
					@Override
					public void onSuccess(List<Friend> friends) {
						// The reply is a JSON array of objects with keys fetionId, localName,
						// mobileNo, nickName and userId.
						List<FXFriend> myfs = new ArrayList<FXFriend>();
						int nSize = friends.size();
						for(int n = 0;n < nSize;n ++)
						{
							FXFriend ff = new FXFriend(friends.get(n));
							myfs.add(ff);
						}
						Gson g = new Gson();
						String strSucc = g.toJson(myfs);
						Log.d(TAG, "FeiXin SDK , getFriendList return : " + strSucc);
						// The game is answered before the server sync starts, and the sync's
						// result is never reported back to it.
						if(callback != null) callback.onSucc(0, strSucc);
						// 把好友关系同步到服务器
						 Bundle parameters = new Bundle();
						 Util.packArgs(parameters);
						 // The sync payload holds sns_type "feixin" and sns_friends, a JSON array
						 // of {nickName, uid, phone}. A friend whose object fails to build is
						 // skipped after printing the stack trace.
						 parameters.putString("sns_type", "feixin");

				            
							JSONArray jList = new JSONArray();
				            for(int n = 0;n < nSize;n ++)
				            {
				            	Friend fxf = friends.get(n);
				      		    try{
						            JSONObject fxUser = new JSONObject();
						            fxUser.put("nickName", fxf.getNickName());
						            fxUser.put("uid", fxf.getUserId());
						            fxUser.put("phone", fxf.getMobileNo());
						            jList.put(fxUser);
							    }catch(JSONException e){
							    	e.printStackTrace();
							    }
				            }
				            parameters.putString("sns_friends", jList.toString());
				            // Every listener method is empty, so errors and responses from the
				            // friendship sync are dropped.
				            Util.sendMsg(AlriTraServer.MERGE_FRIEND_SHIP, parameters, true, new Util.RequestListener() {
								@Override
								public void onMalformedURLException(
										MalformedURLException ex) {
								}
								@Override
								public void onIOException(IOException ex) {
								}
								@Override
								public void onFileNotFoundException(
										FileNotFoundException ex) {
								}
								@Override
								public void onComplete(String server, String response) {
								}
							}, null);
					}
					
					@Override
					public void onFailure(String msg) {
						if(callback != null) callback.onFail(-1, msg);
					}
				});
			}else if(action.equals("shareApptoFriends"))
			{
				// Missing fields become "" through optString, and the callback is not called for
				// this action.
				String title = json.optString("title");
				String source = json.optString("source");
				String content = json.optString("content");
				String thumbUrl = json.optString("thumbUrl");
				String url = json.optString("url");
				String uid = json.optString("uid");
				FeiXin.shareApptoFriends(title, source, content, thumbUrl, url, uid);
			}else if(action.equals("share"))
			{
				// The game's "name" and "desc" map to the share's title and description.
				String strName = json.optString("name");
				String strDesc = json.optString("desc");
				String strThumb = json.optString("thumbUrl");
				String strUrl = json.optString("url");
				FeiXin.shareBeside(strName, strDesc, strThumb, strUrl);
			}else if(action.equals("setUserHead"))
			{
				// Fetches the player's own portrait with the default type and size, saves the
				// first one to a buffer file, then uploads that file as the player's head image.
				FeiXin.getUserPortrait(null, null, new FeiXinPortraitCallback() {
					@Override
					public void onSuccess(List<FriendPortrait> portraits) {
						Log.d(TAG,"setUserHead");
						// No portrait came back (null or empty): reported as a failure.
						if (portraits.isEmpty()) {
							onFailure("\u8fd4\u56de\u503c\u4e3a\u7a7a");
							return;
						}
						FriendPortrait p = portraits.get(0);
						// The file is named from the portrait's user id plus ".jpg", under a
						// buffer directory named by the "product" string resource.
						String fileName = String.valueOf(p.getUserId()) + ".jpg";
						final String saveFile = SDKBufDir.GetBufFile(AlriTra.getAct().getString(ResourceUtil.getStringId(AlriTra.getAct(), "product")), fileName);
						Log.d(TAG,"image file = " + saveFile);
						SDKBufDir.writeFileByBytes(saveFile, p.getPortraitStream());
						// The upload starts on the UI thread of AlriTra.getAct(); its success text
						// or error code is forwarded to the game unchanged.
						AlriTra.getAct().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								CUserInfo.uploadHead(saveFile, new CUserInfo.IUploadHeadOb() {
									@Override
									public void onUploadSucc(String strInfo) {
										Log.d(TAG,"setUserHead SUCC = " + strInfo);
										if(callback != null) callback.onSucc(0, strInfo);
									}
									
									@Override
									public void onUploadFail(int nCode, String strErr) {
										Log.d(TAG,"setUserHead Fail = " + strErr);
										if(callback != null) callback.onFail(nCode, strErr);
									}
								});
							}
						});
					}
					
					@Override
					public void onFailure(String msg) {
						if(callback != null) callback.onFail(-1, msg);
					}
				});
			}else if(action.equals("logout"))
			{
				// Logout results arrive on the game's callback: 0 on success, -2 on failure.
				FeiXin.logout(callback);
			}else if(action.equals("getFriendsHead"))
			{
				FeiXin.getFriendPortrait(null, null, new FeiXinPortraitCallback() {
					@Override
					public void onSuccess(List<FriendPortrait> portraits) {
						int nSize = portraits.size();
						Log.d(TAG,"There are " + nSize + " friends");
						// Maps each user id to its saved file path. Gson writes the integer keys
						// as strings, e.g. {"1001": ".../1001.jpg"}.
						Map<Integer,String> mRe = new HashMap<Integer, String>();
						for(int n = 0;n < nSize;n ++)
						{
							FriendPortrait p = portraits.get(n);
							String fileName = String.valueOf(p.getUserId()) + ".jpg";
							String saveFile = SDKBufDir.GetBufFile(AlriTra.getAct().getString(ResourceUtil.getStringId(AlriTra.getAct(), "product")), fileName);
							Log.d(TAG,"image file = " + saveFile);
							File fPic = new File(saveFile);
							// An existing file is kept and not overwritten, so a portrait cached
							// earlier for that id is what the game gets.
							if(!fPic.exists())
							{
								Log.d(TAG,"write pic data to file!!!!!!");
								SDKBufDir.writeFileByBytes(saveFile, p.getPortraitStream());
							}
							
							// If a user id repeats, the later entry replaces the earlier path.
							mRe.put(p.getUserId(), saveFile);
						}
						Gson g = new Gson();
						String strRe = g.toJson(mRe);
						Log.d(TAG,"return Str = " + strRe);
						if(callback != null) callback.onSucc(0, strRe);
					}
					
					@Override
					public void onFailure(String msg) {
						if(callback != null) callback.onFail(-1, msg);
					}
				});
			}
		}catch(Exception e)
		{
			e.printStackTrace();
			// Any exception, including a JSON parse error on strExtend, is reported with code -1
			// and the exception text.
			if(callback != null) callback.onFail(-1, e.toString());
		}
		
	}
	
}

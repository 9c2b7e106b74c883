/*
 * Bridges the Momo game SDK to the AlriTra game center: it logs the player in through Momo and
 * then into AlriTra, fetches profile, friend and rank lists, shares content, sends friend requests
 * and runs H5 payments. Most Momo calls run as BaseTask subclasses whose success handlers turn SDK
 * results into Gson JSON and hand them to the shared onShareOb ob, which forwards them as numeric
 * codes to the callback stored by extend. All state is static: init must run first to store the
 * Activity and AlriTra listener, GetMe must finish before rank results are built because they read
 * me, and a friend fetch must finish before getInviteFriendsList has data. Payment flows from
 * thirdSDKPay, which stores orderPlatformId, through pay to _onAcivityResult, which settles or
 * cancels that order.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.google.gson.Gson;
import com.immomo.gamesdk.api.LoginListener;
import com.immomo.gamesdk.api.MDKInfo;
import com.immomo.gamesdk.api.MDKLaunch;
import com.immomo.gamesdk.api.MDKMomo;
import com.immomo.gamesdk.api.MDKOperate;
import com.immomo.gamesdk.api.MDKRank;
import com.immomo.gamesdk.bean.MDKLocation;
import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.bean.MDKUser;
import com.immomo.gamesdk.exception.MDKException;
import com.immomo.gamesdk.exception.MDKSupportException;
import com.immomo.gamesdk.trade.IntentListener;
import com.immomo.gamesdk.trade.MDKTrade;
import com.immomo.gamesdk.util.MDKAuthType;
import com.immomo.gamesdk.util.MDKRankList;
import com.alritra.gamescenter.android.SNS.momo.BaiduLocator;
import com.alritra.gamescenter.android.SNS.momo.CMyMDKUser;
import com.alritra.gamescenter.android.SNS.momo.Image;
import com.alritra.gamescenter.android.SNS.momo.ImageLoader;
import com.alritra.gamescenter.android.SNS.momo.eShareAction;
import com.alritra.gamescenter.android.SNS.momo.onShareOb;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Momo {
	/**
	 * Set by init and used as the context for every task, dialog, toast and activity launch here,
	 * so init must run before any other call.
	 */
	public static Activity _act = null;
	/**
	 * Both pay and the IntentListener launch with this code, so _onAcivityResult routes those
	 * results into its payment branch.
	 */
	private static final int REQUESTCODE_PAY = 272;
	private static int REQUESTCODE_AUTH = 120;

	/**
	 * Filled by GetMineProfileTask in the background and read by getUserInfo; stays null until
	 * GetMe has completed once.
	 */
	public static MDKPersional persional = null;

	/**
	 * Drives the Momo login: onCancel and every onFail report 10086 to ob.onLoginErr, and for MDK
	 * errors the error code chooses between a toast and a re-authorization dialog.
	 */
	static LoginListener loginListener = new LoginListener() {

		public void onSuccess(MDKPersional mpPersional, String login_code) {
			// The friend fetch runs as a task, so its result may arrive after snsLogin has been
			// called. The AlriTra id is the Momo user id prefixed with "momo:".
			Momo.getFriendsList();
			Log.i("MoMo", "onTaskSuccess");
			String momoUserId = "momo:" + mpPersional.getUserId();
			Bundle bundle = new Bundle();
			bundle.putString("snsToken", login_code);
			AlriTra.snsLogin(momoUserId, Momo._listener, bundle);
		}

		public void onCancel() {
			Momo.ob.onLoginErr(10086);
		}

		// Other exception types only report the login error; MDK codes 30001 and 30002 open the
		// dialog whose positive button restarts login with this same listener, and any other code
		// shows the SDK message as a toast.
		public void onFail(Exception e) {
			Momo.ob.onLoginErr(10086);
			if (e instanceof MDKException) {
				MDKException mdkException = (MDKException) e;
				if (mdkException.getErrorCode() != 30002 && mdkException.getErrorCode() != 30001) {
					Toast.makeText(Momo._act, mdkException.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					// token expired or invalid: offer to authorize again
					new AlertDialog.Builder(Momo._act).setTitle("提示")
							.setMessage("token已过期或无效，是否立即重新授权？")
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.setPositiveButton("重新授权", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									MDKMomo.defaultMDKMomo().login(Momo.loginListener, Momo._act);
								}
							}).show();
				}
			}
		}
	};

	/**
	 * Stored by init and handed to AlriTra.snsLogin after a successful Momo login.
	 */
	static AlriTra.LoginListener _listener = null;

	public static String userID = null;
	private  static BaiduLocator baiduLocator=new BaiduLocator();
	
	/**
	 * Share targets read by PublisTask; extend passes its optInt "type" straight through, so a
	 * missing type reads as 0 and shares to the feed.
	 */
	public static final int TYPE_SHARE_FEED=0;
	public static final int TYPE_SHARE_GROUP=1;
	public static final int TYPE_SHARE_FRIEND=2;
	public static final int TYPE_SHARE_PLAYER=3;
	public static final int TYPE_SHARE_TIEBA=4;
	public static final int TYPE_SHARE_GZONE=5;
	/**
	 * Passed with CallBackId and summ as the trailing arguments of each MDKOperate share call.
	 */
	private final static String Scheme="alritra.ddz";

	/**
	 * Score type passed to every rank query in GetRankTask.
	 */
	private static int scoreType=100;
	private static String CallBackId = "U123";
	/**
	 * Set only by extend, and ob's forwarding methods call it directly, so extend must have run
	 * before any task result is forwarded.
	 */
	private static AlriTra.thirdExtendCallback thirdCallback; // 第三方回调
	/**
	 * Set by GetFriendsTask; getFriendsList clears it together with _inviteFriendList so the
	 * invite subset is rebuilt from the next fetch.
	 */
	public static List<MDKUser> _friendList = null;
	public static List<MDKUser> _inviteFriendList = null;
	/**
	 * Built by GetMineProfileTask; GetRankTask compares rank entries against it and appends it
	 * when absent.
	 */
	private static CMyMDKUser me;
	/**
	 * Saved by thirdSDKPay and used by _onAcivityResult to query or cancel that order; pay's
	 * parameter of the same name does not update it.
	 */
	private static String orderPlatformId=null;
	private static final String _paytype="momo";
	private static final String summ="陌陌-SDK";

	public static boolean isRealSDK() {
		return true;
	}

	/**
	 * Sends a friend request to remoteId with the given reason and reports eAddFriend with SUCC or
	 * FAIL through ob.
	 */
	private static class ApplyFriendTask extends
			BaseTask<Object, Object, Object> {
		MProgressDialog dialog = null;
		String remoteId = null;
		String reason = null;

		public ApplyFriendTask(Context context, String momoid, String reason) {
			super(context);
			remoteId = momoid;
			this.reason = reason;
		}

		@Override
		protected void onPreTask() {
			// The progress dialog exists only for an Activity context, which is why onTaskFinish
			// checks it for null.
			if (getContext() instanceof Activity) {
				dialog = new MProgressDialog(getContext(), this);
				dialog.show();
			}
		}

		@Override
		protected Object executeTask(Object... params) throws MDKException {
			new MDKOperate().applyBeFriends(remoteId, reason);
			return null;
		}

		@Override
		protected void onTaskFinish() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@Override
		protected void onTaskSuccess(Object result) {
			if (ob != null)
				ob.onAnswer(remoteId, eShareAction.eAddFriend,eShareAction.SUCC );
			Log.i("MoMo","添加好友成功");

		}

		@Override
		protected void onTaskError(MDKException e) {
			if (ob != null)
				ob.onAnswer(remoteId,eShareAction.eAddFriend,eShareAction.FAIL);
			Log.i("MoMo","添加好友失败");
		}

	}

	/**
	 * Loads another user's profile, passes the first small photo's image id and cache path to
	 * ob.onAvator, and shows the profile text in a dialog.
	 */
	private static class GetOtherProfileTask extends
			BaseTask<Object, Object, MDKUser> {
		String momoid = null;
		ProgressDialog dialog = null;

		public GetOtherProfileTask(Context context, String momoid) {
			super(context);
			this.momoid = momoid;
		}

		@Override
		protected void onPreTask() {
			dialog = new MProgressDialog(getContext(), this);
			dialog.show();
		}

		@Override
		protected MDKUser executeTask(Object... params) throws MDKException {
			return new MDKInfo().getUserInfo(momoid);
		}

		@Override
		protected void onTaskSuccess(MDKUser user) {
			// Takes index 0 of the small photo URLs, so the user must have at least one.
			Image image=new Image(user.getSmallPhotoUrls()[0], false);

			if(ob!=null)ob.onAvator(image.getImageId(),image.getCacheFile().getAbsolutePath());
			new AlertDialog.Builder(getContext()).setTitle("个人资料").setMessage(user.toString()).show();	
		}

		@Override
		protected void onTaskFinish() {
			dialog.dismiss();
		}
	}

	/**
	 * Fetches the friend list with auth type 0 into _friendList for getInviteFriendsList; a
	 * failure sends onFriend(null), which the default ob forwards as code 105.
	 */
	private static class GetFriendsTask extends
			BaseTask<Object, Object, List<MDKUser>> {

		public GetFriendsTask(Context context) {
			super(context);
		}

		@Override
		protected List<MDKUser> executeTask(Object... params)
				throws MDKException {
			int authType = 0;
			return new MDKInfo().getFriendList(MDKAuthType.getAuthType(authType));
		}

		@Override
		protected void onPreTask() {

		}

		@Override
		protected void onTaskSuccess(List<MDKUser> result) {
			// Nothing is sent to ob here; the list waits until getInviteFriendsList is called.
			Momo._friendList = result;
		}

		@Override
		protected void onTaskError(MDKException e) {
			if(ob!=null)ob.onFriend(null);
			Log.i("MoMo","获取好友列表失败");
		}

		@Override
		protected void onTaskFinish() {
			Log.i("MoMo","onTaskFinish");
		}
	}

	/**
	 * Initializes the Unicom dcLoader SDK with a result listener that ignores results, then loads
	 * the native library megjb.
	 */
	public static void onApplicationCreate(Application application) {
		Utils.getInstances().initSDK(application, new Utils.UnipayPayResultListener() {
			
			@Override
			public void PayResult(String code, int flag, int flag1, String error) {
				
			}
		});
		System.loadLibrary("megjb");
	}

	/**
	 * Stores the Activity and AlriTra listener, initializes the cmgame billing interface and
	 * registers the app key and redirect URL with the Momo SDK; a null redirectUrl is replaced by
	 * the default address.
	 */
	public static void init(Activity act, String appKey, String appSecriet,
			String redirectUrl, AlriTra.LoginListener listener) {	
		if (redirectUrl == null) {
			redirectUrl = "http://www.game-portal.example/api/momo_game";
		}
		_act = act;
		_listener = listener;
		GameInterface.initializeApp(_act);
		MDKMomo.defaultMDKMomo().registerWithAppinfo(appKey, redirectUrl,
				"sdkdemo", true, _act.getApplicationContext());
	}

	public static void GetMe() {
		Log.d("MoMo","Get my userinfo....");

		new GetMineProfileTask(_act).execute();
	}

	public static void login() {
		Log.i("MoMo","momoLogin");
		MDKMomo.defaultMDKMomo().login(loginListener, _act);
	}

	/**
	 * Routes activity results: 122 completes Momo login with auth, REQUESTCODE_PAY settles the
	 * order held in orderPlatformId, and any other request code reports resultCode to
	 * ob.onLoginErr.
	 */
	public static void _onAcivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.i("MoMo", "requestCode=" + requestCode + ", resultCode="
				+ resultCode + ", data=" + data);
		if (requestCode == 122) {
			MDKMomo.defaultMDKMomo().loginWithAuth(requestCode, resultCode,
					data, loginListener, _act);
		}else if (requestCode == REQUESTCODE_PAY) {	
			// Success paths (RESULT_OK, 30210, and 40323 with "iep" equal to "-1") ask the server
			// for the order status when AlriTra.isNewPay is set, otherwise they only toast
			// success.
			if (resultCode == Activity.RESULT_OK) {     
				String tradeNumber = data.getStringExtra("trade_number");
				String extendNumber = data.getStringExtra("trade_extendnumber");
				if(AlriTra.isNewPay){
					QueryOrder queryorder = new QueryOrder();
					queryorder.queryOrderStatus(orderPlatformId,_paytype);
				}else{
					SDKToast.Toast("充值成功");
				}
			} else if (resultCode == Activity.RESULT_CANCELED) { 
				// User cancellations pass 1 as the last CanelOrder argument, failures pass 0.
				ActionRecord.CanelOrder(orderPlatformId, _paytype, "用户主动放弃了交易", 1); 
			} else if (resultCode == 30210) { 
				if(AlriTra.isNewPay){
					QueryOrder queryorder = new QueryOrder();
					queryorder.queryOrderStatus(orderPlatformId,_paytype);
				}else{
					SDKToast.Toast("充值成功");
				}
				String productId = data.getStringExtra("product_id");
				String tradeNumber = data.getStringExtra("trade_number");
				String extendNumber = data.getStringExtra("trade_extendnumber");
				Log.d("momo sdk","productId="+productId+" tradeNumber="+tradeNumber+" extendNumber="+extendNumber);
			} else if (resultCode == 40500) { // web pay failed
				ActionRecord.CanelOrder(orderPlatformId, _paytype, "web pay fail", 0);
				SDKToast.Toast("支付失败");
			} else if (resultCode == 40323){
                // For 40323 the "iep" extra decides: "-1" is handled as paid, "0" as a cancelled
                // friend payment, anything else as a failed one.
                String result=data.getStringExtra("iep");
                if(result.equals("-1")){
		            if(AlriTra.isNewPay){
				        QueryOrder queryorder = new QueryOrder();
			            queryorder.queryOrderStatus(orderPlatformId,_paytype);
			        }else{
			            SDKToast.Toast("充值成功");
				    }
                }
                else{
                	if(result.equals("0")){
                		  ActionRecord.CanelOrder(orderPlatformId, _paytype, "好友代付取消支付", 1);
                		  SDKToast.Toast("好友代付取消支付");
                	}
                	else{
                		ActionRecord.CanelOrder(orderPlatformId, _paytype, "好友代付支付失败", 0);
                		SDKToast.Toast("好友代付支付失败");
                	}
                }         
            } else {
				// Any other result code cancels the order, using the "emsg" extra as the reason
				// when data is present.
				if(data!=null){
					String emsg=data.getStringExtra("emsg");
					SDKToast.Toast(emsg);
					ActionRecord.CanelOrder(orderPlatformId, _paytype, emsg, 0);
				}	
				else{
					SDKToast.Toast("支付失败");
					ActionRecord.CanelOrder(orderPlatformId, _paytype, "支付失败", 0);
				}
							
			}
		}
		else{
			ob.onLoginErr(resultCode);
		}
	}

	/**
	 * Expects {"result":{"orderPlatformId":..,"payData":{"msgOrderCode":..}}}; the order id is
	 * stored before pay starts so _onAcivityResult can settle it, and a missing key only logs,
	 * starting no payment.
	 */
	public static void thirdSDKPay(AlriTraResponse tyr) {
		try {

			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result);
			JSONObject result2 = jo.getJSONObject("result");
			JSONObject payData = result2.getJSONObject("payData");
			String payCode = payData.getString("msgOrderCode");
			Log.i("Momo","payCode,"+payCode);
			orderPlatformId = result2.getString("orderPlatformId");
			Momo.pay(payCode,orderPlatformId);

		} catch (JSONException e) {
			Log.i("MoMo","momoJSON");
		}
	}

	/**
	 * The outcome of the H5 payment page arrives in _onAcivityResult under REQUESTCODE_PAY.
	 */
	public static void pay(String payCode, String orderPlatformId) {
		Intent intent = new MDKTrade().getH5Intent(payCode,orderPlatformId,_act);
		_act.startActivityForResult(intent, REQUESTCODE_PAY);
	}

	/**
	 * Valid only after GetMe's task has filled persional.
	 */
	public static String getUserInfo() {
		return persional.toString();
	}

	/**
	 * Default observer turning task results into thirdCallback.onSucc codes: 104 for the player
	 * JSON, 102 for the city, 105 for friends, type+100 for ranks, and the SUCC or FAIL value for
	 * share and friend actions; login errors, pay end and avatars are ignored.
	 */
	public static onShareOb ob = new onShareOb() {

		@Override
		public void onPayEnd() {
			
		}

		@Override
		public void onMe(String id) {
			Log.i("Momo", "personalinfo==>" + id);
			thirdCallback.onSucc(104, id);
		
		}
		@Override
		public void onCity(String city) {
			thirdCallback.onSucc(102, "{\"city\":\""+city+"\"}");
		}
		@Override
		public void onLoginErr(int errorCode) {
			
		}

		@Override
		public void onFriend(String friends) {
			thirdCallback.onSucc(105, friends);
		}

		@Override
		public void onAvator(String ImageId,String filePath){
	
		}

		@Override
		public void onAnswer(String remoteId, eShareAction action, int ret){		
			thirdCallback.onSucc(ret, action.toString());
		}

		// For example world ranks (type 4) arrive as 104, and the invite list, sent with 105, as
		// 205.
		@Override
		public void onRank(String rankString,int type) {
			thirdCallback.onSucc(type + 100, rankString);
		}
	};

	/**
	 * Fetches _count entries for _type 1 to 4, appends the current player if missing plus a
	 * closing "rank"+type entry, and sends the list as JSON through ob.onRank.
	 */
	private static class GetRankTask extends
			BaseTask<Object, Object, MDKRankList> {
		private int _type = 0;
		private int _count = 0;

		public GetRankTask(Context context, int type, int count) {
			super(context);
			_type = type;
			_count = count;
		}

		@Override
		protected void onPreTask() {

		}

		@Override
		protected MDKRankList executeTask(Object... params)
				throws MDKException {
				MDKRankList list = null;
				// Any exception, or a type outside 1 to 4, leaves list null, which onTaskSuccess
				// reports as thirdCallback.onFail(type+100); type 0 fails with code 100.
				try{
					if (_type == 1) {// 附近
						list = new MDKRank().getNearbyRankList(scoreType,true, _count, _act);
					} else if (_type == 2) {// 好友
						list = new MDKRank().getFriendRankList(scoreType,_count);
					} else if (_type == 3) {// 同城
						list = new MDKRank().getAreaRankList(scoreType,true, _count, _act);
					} else if (_type == 4) {// 世界
						list = new MDKRank().getWorldRankList(scoreType,_count);
					}
				}
				catch(Exception ex){
					
				}
				return list;
		}

		@Override
		protected void onTaskSuccess(MDKRankList result) {
			Log.i("MoMo","获取排名成功");
			if (null != result) {
				Log.i("MoMo",result.toString());
				// 创建陌陌curuser，设置积分
				boolean isHasSelf = false;
				List<CMyMDKUser>  datas = new ArrayList<CMyMDKUser>();
				for (MDKUser user : result) { // 用于获取User属性 遍历
					// Reads me, so GetMe must have finished before ranks are requested; the player
					// counts as present only when both id and name match.
					if (!isHasSelf && user.getUserId().equals(me.id) && user.getName().equals(me.userName)) {
						isHasSelf = true;
					}				
					CMyMDKUser  myUser = new CMyMDKUser(user);				
					datas.add(myUser);
				}
				if (!isHasSelf) { 
					// Modifies the shared me object itself, so isAuth and score stay set on it for
					// later calls.
					CMyMDKUser  myUser = me;
					myUser.isAuth = true;
					// Negative scores become 0 and others are truncated by the int cast, e.g.
					// 356.7 becomes 356.
					if (result.getScore() < 0) {
						myUser.score =0;
					} else
						myUser.score = (int) result.getScore();
					datas.add(myUser);
				}
				// Closing entry built from "rank" plus the type, e.g. "rank3" for the city list.
				datas.add(new CMyMDKUser("rank"+_type));
				// The area name, when present, is sent as the city through ob.onCity before the
				// rank JSON.
				if (result.getAreaName() != null){
						String userCity=result.getAreaName();
						ob.onCity(userCity);
						Log.i("MoMo","userCity is "+userCity );
						}
				Gson g = new Gson();
				String strRe = g.toJson(datas);
				Log.d("MoMo","get Rank "+strRe);
				if(ob!=null) ob.onRank(strRe, _type);
			} else {
				Log.i("MoMo","result is null");
				thirdCallback.onFail(_type + 100, "get rank failed");
			}

		}
		@Override
		protected void onTaskFinish() {

		}
	};

	/**
	 * Refreshes the location in the background; the score is only logged, and a failed locate
	 * throws out of executeTask.
	 */
	private static class UpdateScoreTask extends
			BaseTask<Object, Object, Object> {
		float score;

		public UpdateScoreTask(Context context, float newScore) {
			super(context);
			score = newScore;
		}

		@Override
		protected void onPreTask() {

		}

		@Override
		protected Object executeTask(Object... params) throws MDKException {
			getLocation(); // 更新地址
			Log.i("MoMo","更新成功"+score);
			return null;
		}

		@Override
		protected void onTaskSuccess(Object user) {
			Log.i("MoMo","更新成功");
		}

		@Override
		protected void onTaskFinish() {
		}
	};

	/**
	 * Publishes content to the target chosen by _type, with _image used only for feed and GZone
	 * shares, and reports eShare2Friend for friend shares and eShare2Global for all others.
	 */
	private static class PublisTask extends BaseTask<Object, Object, Object> {
		int _type = 1;
		File _image = null;
		String _content;
		String _userID;

		public PublisTask(Context context, String userID, String content,
				int type, File image) {
			super(context);
			this._content = content;
			this._userID = userID;
			_image = image;
			_type = type;
		}

		@Override
		protected void onPreTask() {

		}

		@Override
		protected Object executeTask(Object... params) throws MDKException {
			// Overwrites the shared CallBackId on every share.
			CallBackId = "U678"; // 分享
			if (_type == TYPE_SHARE_FRIEND)
				new MDKOperate().shareToFriend(_userID, _content,
						Scheme, CallBackId, summ);
			else if (_type == TYPE_SHARE_PLAYER)
				new MDKOperate().shareToPlayer(_userID, _content,
						Scheme, CallBackId, summ);
			else if (_type == TYPE_SHARE_GROUP) // 群组
				new MDKOperate().shareToGroup(_userID, _content,
						Scheme, CallBackId, summ);
			else if (_type == TYPE_SHARE_FEED) // Feed
				new MDKOperate().shareToFeed(_content, _image,Scheme, CallBackId,summ); 
			else if (_type == TYPE_SHARE_TIEBA) // 贴吧
				{}
			else if (_type == TYPE_SHARE_GZONE) // 空间
				new MDKOperate().shareToGZone(_userID, _content,
						_image,Scheme, CallBackId, summ);
			return null;
		}

		@Override
		protected void onTaskFinish() {
			Log.i("MoMo","分享结束");
		}

		@Override
		protected void onTaskSuccess(Object result) {
			if (ob != null)
				ob.onAnswer(_userID,
						(_type == TYPE_SHARE_FRIEND) ? eShareAction.eShare2Friend
								: eShareAction.eShare2Global, eShareAction.SUCC);
			Log.i("MoMo","分享成功");
			String toast_str = "分享成功";
			// Friend shares are announced as invitations rather than shares.
			if(_type == TYPE_SHARE_FRIEND){
				toast_str = "邀请成功";
			}
			SDKToast.Toast(toast_str);
		}

		@Override
		protected void onTaskError(MDKException e) {		
			if (ob != null)
				ob.onAnswer(_userID,
					(_type == TYPE_SHARE_FRIEND) ? eShareAction.eShare2Friend
							: eShareAction.eShare2Global, eShareAction.FAIL);
			Log.i("MoMo","分享失败");
		}

	}

	/**
	 * Passes ob to ImageLoader for the loaded image; the method itself always returns null.
	 */
	public static String getAvator(String imageId) { // 获取头像
		Image image = new Image(imageId, false);
		image.setImageType(1);
		ImageLoader.loadImage(image, ob);
		return null;
	}

	/**
	 * Folds degree into the fraction, e.g. score 1200 with degree 35 gives 1200.35; degrees of 100
	 * or more spill into the integer part.
	 */
	public static void setScorer(float score, int degree) {
		score += degree / 100.0f;
		Log.d("MoMo","score is "+String.valueOf(score));
		new UpdateScoreTask(_act, score).execute();
	}

	public static void getScorerList(int type, int number) {

		new GetRankTask(_act, type, number).execute();
	}

	public static void shareFriends(String userID, String content, int type,
			File image) {
		new PublisTask(_act, userID, content, type, image).execute();
	}

	/**
	 * Replaces the shared ob before sending, so later results from every task go to the caller's
	 * observer.
	 */
	public static void addFriends(onShareOb ob, String userID) {
		Momo.ob = ob;
		new ApplyFriendTask(_act, userID, "").execute();
	}

	public static void feedback() {
		Intent it = new MDKOperate().getFeedbackActivityIntent(_act);
		_act.startActivity(it);
	}

	/**
	 * Support or SDK errors from getMomobaActivityIntent only print their stack trace.
	 */
	public static void detailBoard() {

		try {
			Intent it = new MDKLaunch().getMomobaActivityIntent(_act);
			_act.startActivity(it);
		} catch (MDKSupportException e) {
			e.printStackTrace();
		} catch (MDKException e) {
			e.printStackTrace();
		}
	}
	public static void loginOut() { // 退出登录
		Log.i("MoMo", "token清除！");
		MDKMomo.defaultMDKMomo().logout();	
	}

	/**
	 * Stores callback for ob's forwarding and dispatches on the JSON "action"; unknown or missing
	 * actions do nothing and parse errors are printed.
	 */
	public static void extend(String strExtend,AlriTra.thirdExtendCallback callback) {
		Log.i("MoMo", "extend strExtend=" + strExtend);
		thirdCallback = callback;
		try {

			JSONObject json = new JSONObject(strExtend);
			String action = json.optString("action");
			if (action.equals("getMomoPersonalInfo")) {
				GetMe();
			}
			else if (action.equals("getInviteFriendsList")) {
				getInviteFriendsList();
			}
			else if (action.equals("shareToMomo")) {
				// No image is passed, so feed and GZone shares from here are text only.
				shareFriends(json.optString("userid"), json.optString("content"), json.optInt("type"), null);
			}	
			else if (action.equals("onServiceMomo")) {
				Log.i("MoMo", "extend feedback=" + strExtend);
				feedback();
			}
			else if (action.equals("getMomoRankList")) {
				// Missing "type" or "num" read as 0.
				getScorerList(json.optInt("type"), json.optInt("num"));
			}
			else if (action.equals("logOut")) {
				loginOut();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Success launches the trade intent with REQUESTCODE_PAY; cancel and failure call ob.onPayEnd
     * and show a toast.
     */
    private static IntentListener listener = new IntentListener() {

        @Override
        public void onSuccess(Intent intent) {
			_act.startActivityForResult(intent,REQUESTCODE_PAY);
        }

        @Override
        public void onCancel() {	
        	Momo.ob.onPayEnd();
        	Toast.makeText(_act, "获取intent取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFial(Exception e) {
        	Momo.ob.onPayEnd();
            Toast.makeText(_act, "获取intent失败", Toast.LENGTH_SHORT).show();
           
        }
    };
    /**
     * Loads the current player's profile, keeps it in persional, me and userID, and sends me as
     * JSON to ob.onMe.
     */
    private static class GetMineProfileTask extends
			BaseTask<Object, Object, MDKPersional> {
		ProgressDialog dialog = null;

		public GetMineProfileTask(Context context) {
			super(context);
		}

		@Override
		protected void onPreTask() {
			dialog = new MProgressDialog(getContext(), this);
			dialog.show();
		}

		@Override
		protected MDKPersional executeTask(Object... params)
				throws MDKException {
			persional = new MDKInfo().getPersonalInfo();
			return persional;
		}

		@Override
		protected void onTaskSuccess(MDKPersional user) {
			me = new CMyMDKUser(user);
			userID = user.getUserId();
			Gson gson = new Gson();
			String strMe = gson.toJson(me);
			if(ob!=null) ob.onMe(strMe);
			else {
				Log.e("MoMo", "no ob to update userinfo");}
		}
		@Override
		protected void onTaskFinish() {
			dialog.dismiss();
		}
	};
	/**
	 * Clears both caches before fetching, so getInviteFriendsList only logs until GetFriendsTask
	 * succeeds; the login listener calls this on each successful login.
	 */
	public static void getFriendsList(){

		//  获得陪你玩好友
		_inviteFriendList = null; // 获取好友
		_friendList = null;
		new GetFriendsTask(_act).execute(); 
	}
	/**
	 * Builds once per fetched list the friends not authorized for the game, minus one fixed id,
	 * and sends each with score 0 plus a closing "friend" entry as rank code 105.
	 */
	public static void getInviteFriendsList() {			
		if(_friendList!=null){
			List<CMyMDKUser>  datas = new ArrayList<CMyMDKUser>();
			if(_inviteFriendList==null){
				_inviteFriendList = new ArrayList<MDKUser>();
				for(MDKUser user : _friendList){
					if (!user.isAuthorized() && !user.getUserId().equals("C0810C3026")) {
						_inviteFriendList.add(user);	
					}
				}
			}
			for(MDKUser user : _inviteFriendList){
				CMyMDKUser  myUser = new CMyMDKUser(user);								
				myUser.score =0;
				datas.add(myUser); // 置零
			} 
			datas.add(new CMyMDKUser("friend"));
			Gson g = new Gson();
			String strRe = g.toJson(datas);
			Log.d("MoMo",  "get Rank "+strRe);
			if(ob!=null) ob.onRank(strRe, 105); // 邀请MOMO好友
		} else Log.i("MoMo",  "_friendList is null");	
	}
		/**
		 * Throws MDKException 40201 when the locator returns null, so callers never receive a null
		 * location.
		 */
		private static MDKLocation getLocation() throws MDKException {
		MDKLocation loaction = baiduLocator.locate();
		if (loaction == null)
			throw new MDKException(40201, "定位失败，请重试");
		return loaction;
	}
}

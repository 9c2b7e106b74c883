/*
 * Connects the game SDK to Tencent login and the UnipayPlugAPI payment service. init loads a logo
 * from assets, creates the Tencent instance, binds the payment service, and sets its callback and
 * environment. login and switchLogin start a Tencent login; its listener parses the response with
 * Gson into static credential fields and then calls AlriTra.snsLogin. thirdSDKPay later passes
 * those fields to SaveGoods, so a completed login is expected before paying. The host activity
 * must forward onActivityResult so returned login data reaches the listener, and exitGame unbinds
 * the service and logs out.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraConfig;
import com.alritra.gamesdk.util.Base64;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.sourceforge.simcpux.wxapi.WXUtil;

import org.json.JSONObject;

public class YingYongBao {
	private static Activity _act = null;
	private static String TAG = "ThirdSDKYingYongBao";
	private static AlriTra.LoginListener _listener = null;
	private static Tencent mTencent = null;
	private static UnipayPlugAPI unipayAPI;
	private static String acctType = "common";
	private static byte[] goodsResId = null;
	/**
	 * Path inside the app's assets, built with the platform file separator.
	 */
	private static String goodsPath = "alritraRes"+File.separator+"logo.png";
	public static String userKey = "";
	public static String openId;
	public static String access_token = "";
	/**
	 * This value and sessionType are fixed strings passed to SaveGoods as the session id and
	 * session type.
	 */
	private static String sessionId = "openid";
	private static String sessionType = "kp_actoken";
	private static String zoneId = "";
	private static String saveValue = "";
	public static String pf = "";
	public static String pfKey = "";
	public static boolean isRealSDK(){
		return true;
	}
	public static void init(Activity act, String appId,AlriTra.LoginListener listener){
		_act = act;
		_listener = listener;
		Log.d(TAG + "Yingyongbao", "Yingyongbao appId:"+appId);
		InputStream fis = null;
		try {
			// If the asset cannot be opened, the stack trace is printed and fis stays null. The
			// check on goodsResId below only logs, so init continues either way.
			fis = _act.getResources().getAssets().open(goodsPath);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		goodsResId = WXUtil.inputStreamToByte(fis);
		if (goodsResId == null) {
			Log.e(TAG,"INVALID headFile, read ERR!!!!!");
		}
		
		mTencent = Tencent.createInstance(appId, act);
		
		unipayAPI = new UnipayPlugAPI(act);
		 
		unipayAPI.bindUnipayService();
		
		
		// The payment offer id is the same appId used to create the Tencent instance.
		unipayAPI.setOfferId(appId); // 正式环境需修改此appid
		unipayAPI.setEnv(AlriTraConfig.DEBUG ? "test" : "release");	  	  // 调试模式用测试环境，正式环境用release
		unipayAPI.setLogEnable(true);	  // 测试环境建议为true， 正式环境可改为false

		// asBinder returns null, and UnipayNeedLogin starts a fresh Tencent login through login().
		unipayAPI.setCallBack(new IUnipayServiceCallBack() {
			@Override
			public IBinder asBinder() {
				return null;
			}
			
			@Override
			public void UnipayNeedLogin() throws RemoteException  {
				
				login();				
			}
		
			@Override
			public void UnipayCallBack(int resultCode,int payChannel,int payState,int providerState, int saveNum,
					String resultMsg, String extendInfo) throws RemoteException  {
				// Results are only logged: -1 is failure, 2 is cancel, and 0 is flow success. Flow
				// success counts as paid only when payState is 0, and as delivered only when
				// providerState is also 0. No listener is notified from this callback.
				switch (resultCode){
				case -1:
					Log.d("ThirdSDK","yingyongbao pay failure");
					break;
				case 2:
				{
					Log.d("ThirdSDK","yingyongbao pay cancnel");
					break;
				}
				case 0: {
					Log.d("ThirdSDK","yingyongbao pay flow success");
					if (payState == 0) {
						Log.d("ThirdSDK","yingyongbao pay success");
						if (providerState == 0) {
							Log.d("ThirdSDK","yingyongbao 发货成功");
						}
					}
					break;
				}
				default:
				{
					Log.d("ThirdSDK","yingyongbao pay other result");
					break;
				}
				}
			}
		});		
		// The drawable named yingyongbao_pay is decoded and re-encoded as PNG at quality 100, and
		// the bytes are kept in appResData.
		int resId = ResourceUtil.getDrawableId(act, "yingyongbao_pay");
		Bitmap bmp = BitmapFactory.decodeResource(act.getResources(), resId);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		 appResData = baos.toByteArray();
	}
	private static byte[] appResData = null;//支付图标的PNG数据
	public static void login(){
		Log.d(TAG, "yingYongBao login start");
		mTencent.login(_act, "all", new loginListener());
	}
	
	public static void switchLogin(){
		Log.d(TAG, "yingYongBao switch login start");
		mTencent.logout(_act);
		// Logging out first drops the current Tencent session, so the new login can use a
		// different account. A new loginListener then handles the result.
		mTencent.login(_act, "all", new loginListener());
	}
	
	private static class loginListener  implements IUiListener {

	
		@Override
		public void onCancel() {
			Log.d(TAG, "yingYongBao login cancel");
			if(_listener != null) {
				_listener.onBack();
			}
		}

		@Override
		public void onComplete(Object response) {
			Log.d(TAG,"yingYongBao login result received");
			if(_listener != null){
				try {
					Gson gson = new Gson();
					QQLoginResult result = gson.fromJson(response.toString(), QQLoginResult.class);
					openId = result.openid;
					userKey = result.pay_token;
					access_token = result.access_token;
					pf = result.pf;
					pfKey = result.pfkey;
					AlriTra.snsLogin("YingYongBao:"+openId, _listener);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}

		@Override
		public void onError(UiError error) {
			Log.d(TAG,"yingYongBao login error =" + error.errorMessage + ",errorDeatil =" + error.errorDetail +",errorcode = "+error.errorCode);
			if(_listener != null){
				// Errors reach the listener with the fixed code -2 and the Tencent error message.
				_listener.onFailure(-2, error.errorMessage);
			}
			
		}
	}
	

	
	/**
	 * Mirrors the login response JSON. Gson fills the fields by name, so renaming a field stops
	 * that value from being read.
	 */
	public class QQLoginResult {
		public String pay_token;
		public String pf;
		public String openid;
		public String pfkey;
		public String msg;
		public String access_token;
		public int ret;
		public int expires_in;
		public QQLoginResult(String pay_token,String pf,String openid,String pfkey,String msg,String access_token,int ret,int expires_in){
			this.pay_token = pay_token;
			this.pf = pf;
			this.openid = openid;
			this.pfkey = pfkey;
			this.msg = msg;
			this.access_token = access_token;
			this.ret = ret;
			this.expires_in = expires_in;
		}
		@Override
		public String toString() {
			return "QQLoginResult [pay_token=" + pay_token + ", pf=" + pf
					+ ", openid=" + openid + ", pfkey=" + pfkey + ", msg="
					+ msg + ", access_token=" + access_token + ", ret=" + ret
					+ ", expires_in=" + expires_in + "]";
		}
		public QQLoginResult() {
		}
		
	}
	
	
	
	/**
     * 应用宝 计费
     * @param tyr
     */
    public static void thirdSDKPay(AlriTraResponse tyr) {
		try {
			// Reads getThirdGameResult rather than getResult, and expects result.url plus an
			// optional Base64 "image". The decoded image replaces the goodsResId loaded from
			// assets at init.
			String result = tyr.getThirdGameResult();
			JSONObject jo = new JSONObject(result).getJSONObject("result");
			String token_url = jo.getString("url");
			String goodsRes = jo.optString("image");
			goodsResId = Base64.decode(goodsRes);
			// Sends the credentials stored by loginListener, the fixed session values, the token
			// URL and the image bytes. Any exception, including one from a null unipayAPI before
			// init, is only printed.
			unipayAPI.SaveGoods(openId, userKey, sessionId, sessionType,"1", pf, pfKey, token_url, goodsResId, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void exitGame(){
		// The null checks let exitGame run even if init never did.
		if(unipayAPI != null){
			unipayAPI.unbindUnipayService();
		}
		if(mTencent != null){
			mTencent.logout(_act);
		}
	}
	
	
	public static void onActivityResult(int requestCode,int resultCode,Intent data){
		Log.d(TAG, "yingyongbao activity start");
		// 10100: REQUEST_API, 10101: RESULT_LOGIN
		if(requestCode == 10100){
			Log.d(TAG, "yingyongbao activity start REQUEST_API");
			if(resultCode == 10101){
				Log.d(TAG,"yingyongbao activity start RESULT_LOGIN");
				mTencent.handleLoginData(data, new loginListener());
			}
		}
		
	}
	
}

/*
 * Wraps the Purchase payment library and reports paid orders to the game server. init sets up the
 * library, builds the notify URL from AlriTra.getServer(), and at once resends every order id
 * still stored in the shared preferences file. pay parses an order and starts a purchase on the UI
 * thread, using a YingYongHuiPurchaseListener for that order. The listener stores each successful
 * order id before the server is notified, and the server reply removes it, so the file works as a
 * retry queue of unconfirmed orders across app restarts.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.appchina.mobilepay.Purchase;
import com.appchina.mobilepay.listener.OnPurchaseListener;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class YingYongHui {
	static Activity _act = null;
	private static String notifyurl = null;
	private static String _appid = null;
	private static String _chnid = null;
	/**
	 * Shared with YingYongHuiPurchaseListener, and null until init sets it.
	 */
	static String fileName = null;
	
	public static boolean isRealSDK(){
		return true;
	}
	
	static Purchase yyhPur = null;
	
	public static void init(Activity act,String appid,String chnid){
		_act = act;
		_appid = appid;
		_chnid = chnid;
		Log.i("yyh", ">>yyh: init");
		fileName = "yyh_share_preference";
		// The path is appended directly, so the value from getServer() must end with a slash.
		notifyurl = AlriTra.getServer()+"v1/pay/yingyonghui/msg/callback";
		
		yyhPur = Purchase.getInstance();
		yyhPur.setAppInfo(_appid, _chnid);
		yyhPur.init(_act, new OnPurchaseListener() {

			@Override
			public void onInitFinish(int code) {
				// Only code 17 is logged as a finished init; other codes are ignored.
				if(code == 17){
					Log.i("yyh", ">>yyh: init finish");
				}
			}

			@Override
			public void onTransactionFinsh(int arg0, int arg1, int arg2) {

			}

			@Override
			public void onQueryFinish(int arg0, int arg1) {
				
			}});
		
		// Runs at the end of init so that orders paid but not confirmed in an earlier session are
		// reported again.
		processYYHMsg();
    }
	
	public static void processYYHMsg(){
		SharedPreferences sp = _act.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Keys are order ids, and each value equals its key, as written by the purchase listener.
		// Every key is resent with result 1.
		Map<String, String> all = (Map<String, String>) sp.getAll();
		Set<String> keys = all.keySet();
		Log.i("alritra",">>orderId count, " + all.size());
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String key =  it.next();
			Log.i("alritra",">>orderId, " + key);
			yyhMsgCallBack(key,1);
		}
	}
	/**
	 * Posts platformOrderId and result to notifyurl as parameters, with result sent as a string
	 * such as "1".
	 */
	public static void yyhMsgCallBack(final String orderId,final int result){
		Bundle parameters = new Bundle();
		parameters.putString("platformOrderId", orderId);
		parameters.putString("result", result+"");
		_yyhMsgCallBack(notifyurl,parameters);
	}
	
	private static void _yyhMsgCallBack(String purchaseUrl,
			Bundle parameters) {
			// Network errors are ignored, so the order stays stored and is retried on the next
			// init.
			Util.sendMsg(purchaseUrl, parameters, new Util.RequestListener() {
				@Override
				public void onMalformedURLException(MalformedURLException ex) {
				}
				@Override
				public void onIOException(IOException ex) {
				}
				@Override
				public void onFileNotFoundException(FileNotFoundException ex) {
				}
				@Override
				public void onComplete(String url ,String response) {
					Log.i("alritra", ">>response, " + response);
					try {
						JSONObject jo = new JSONObject(response);
						JSONObject result = jo.getJSONObject("result");
						String orderId = result.getString("orderPlatformId");
						Log.i("alritra", ">> remove order "+orderId);
						SharedPreferences sp = AlriTra.getAct().getSharedPreferences(fileName, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.remove(orderId);
						editor.commit();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, null);
		}
	
	public static void pay(AlriTraResponse tyr){
		try {
			Log.i("alritra", ">>yyh, pay by ying yong hui");
			JSONObject result = new JSONObject(tyr.getResult()).getJSONObject("result");
			// msgOrderCode is parsed as the int product code that Purchase.order takes.
			final int prodCode = Integer.parseInt(result.getJSONObject("payData").getString("msgOrderCode"));
			final String orderId = result.getString("orderPlatformId");
			// The listener is set and the order placed on the UI thread. A new listener for each
			// order keeps that order's id for its result, and a JSON error leaves pay without
			// effect.
			_act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					OnPurchaseListener onPurchaseListener = new YingYongHuiPurchaseListener(orderId);
					
					yyhPur.setOnPurchaseListener(onPurchaseListener);
					yyhPur.order(_act, prodCode, orderId);
				}
			});
		} catch (JSONException e) {
			}
		
	}

}

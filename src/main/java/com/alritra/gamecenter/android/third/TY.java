/*
 * Launches the carrier store payment activity for one order parsed from a server response. init
 * must run first because pay starts the activity from the stored activity, and the result comes
 * back through that activity with request code 0.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.estore.ui.CTEStoreSDKActivity;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TY {
	public static boolean isRealSDK(){
		return true;
	}
	private static Activity _act = null;
	public static void init(Activity act){
		_act = act;
	}
	public static void thirdSDKPay(AlriTraResponse tyr){
		try{
			String result = tyr.getResult();
			JSONObject jb = new JSONObject(result);
			// Expects result.charge, result.goodsName and result.payData.msgOrderCode; any missing
			// key throws JSONException, which shows a toast instead of paying.
			JSONObject json = jb.getJSONObject("result");
			String money = json.getString("charge");
			JSONObject payData = json.getJSONObject("payData");
			String goodsName = json.getString("goodsName");
			String appCode = payData.getString("msgOrderCode");
			pay(appCode,goodsName,money);
		}catch(JSONException js){
			ThirdSDKConfig.toastShow();
			Log.i("TYJSON", "TYJSON");
		}
	}

	public static void pay(String appCode,String goodsName,String money) {
		Intent intent = new Intent();
		intent.setClass(_act, CTEStoreSDKActivity.class);
		Bundle b = new Bundle();
		b.putString("appcode", appCode);
		b.putString("channelId", "2234");
		b.putBoolean("ScreenHorizontal", true);
		b.putString("chargeName", goodsName);
		b.putInt("priceType", 0);
		b.putString("price", money);
		// A random UUID with its hyphens removed, giving 32 hex characters per request.
		b.putString("requestId", UUID.randomUUID().toString().replaceAll("-",""));
		intent.putExtras(b);
		_act.startActivityForResult(intent, 0);
	}
}

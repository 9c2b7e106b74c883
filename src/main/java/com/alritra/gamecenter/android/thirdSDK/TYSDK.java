/*
 * Pay-only adapter for the TY channel. Its flags report login and switching as unsupported and pay
 * as supported. init starts TY with the activity alone, and pay forwards the response to TY. The
 * login, switching, exit and lifecycle methods do nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.TY;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class TYSDK implements ThirdSDK {

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public void login(LoginListener listener) {

	}

	@Override
	public boolean isSwitchAccount() {
		return false;
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public void pay(AlriTraResponse thirdPayResponse) {

		// The response goes to TY unchanged. init does not register pay info with ThirdPay for
		// this channel.
		TY.thirdSDKPay(thirdPayResponse);
	}

	@Override
	public void login() {

	}

	@Override
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * The field is static, so setName on any TYSDK instance changes the name that every instance's
	 * getName returns. The last value set wins.
	 */
	private static String sdkName = "tianyi.msg";

	@Override
	public void init(Activity act,
			HashMap<String, HashMap<String, String>> map,
			LoginListener listener) {
		// The group key is "TY" in uppercase. Its value is not passed to TY.
		HashMap<String, String> tyMap = map.get("TY");
		// TY.init receives only the activity. The listener is not stored, so this adapter delivers
		// nothing through it.
		TY.init(act);
		
	}

	@Override
	public String getName() {
		return sdkName;
	}

	@Override
	public void setName(String name) {
		sdkName = name;

	}

	@Override
	public void exitGame() {

	}

	@Override
	public void switchLogin(LoginListener listener) {

	}

	@Override
	public void registerLogin(LoginListener listener) {

	}

	@Override
	public void extendInterface(String strExtend, thirdExtendCallback callback) {
		// not implements
		return;
		
	}

	@Override
	public boolean isRealSDK() {
		// Whether this is the real SDK is decided entirely by TY.
		return TY.isRealSDK();
	}

}

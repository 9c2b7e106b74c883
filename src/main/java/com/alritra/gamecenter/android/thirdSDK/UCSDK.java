/*
 * Adapts the UC channel to ThirdSDK. init reads the "uc" group, registers uc_appId with ThirdPay
 * under this adapter's name, then starts UC with the cp id, app id and listener. Both login forms
 * call UC.login, and both switching and registration call UC.logout; pay and exit forward to UC.
 * Each entry point except pay and exit logs at info level under the tag "UCGAME SDK".
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alritra.gamecenter.android.third.UC;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class UCSDK implements ThirdSDK {

	/**
	 * The field is public and mutable. ThirdPay receives whatever value it holds at the moment
	 * init runs.
	 */
	public String sdkName = "uc";

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public boolean isSwitchAccount() {
		return true;
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void init(Activity act,
			HashMap<String, HashMap<String, String>> map,
			LoginListener listener) {

		// If the map has no "uc" group, ucMap is null and the setPayInfo line throws
		// NullPointerException before UC.init is reached.
		HashMap<String, String> ucMap = map.get("uc");

		Log.i("UCGAME SDK", "ucgame sdk init first");
		// The same uc_appId value goes to ThirdPay here and to UC.init on the next line. The pay
		// registration is made first.
		ThirdPay.setPayInfo(this.sdkName, ucMap.get("uc_appId"));
		UC.init(act, ucMap.get("uc_cpId"), ucMap.get("uc_appId"), listener);
	}

	@Override
	public void login(LoginListener listener) {
		Log.i("UCGAME SDK", "ucgame sdk login");
		// The listener argument is only logged against; login results go through the listener UC
		// received in init.
		UC.login();
	}

	@Override
	public void login() {
		Log.i("UCGAME SDK", "ucgame sdk login no listener");
		UC.login();
	}

	@Override
	public void switchLogin(LoginListener listener) {
		Log.i("UCGAME SDK", "ucgame sdk switchLogin listener");
		// Switching account is done only by calling UC.logout. This method does not itself start a
		// new login.
		UC.logout();

	}

	@Override
	public void registerLogin(LoginListener listener) {
		Log.i("UCGAME SDK", "ucgame sdk registerLogin listener");
		// Registration takes the same UC.logout path as switchLogin.
		UC.logout();
	}

	@Override
	public String getName() {
		return this.sdkName;
	}

	@Override
	public void setName(String name) {
		this.sdkName = name;
	}

	@Override
	public void pay(AlriTraResponse tyr) {
		UC.thirdSDKPay(tyr);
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

	@Override
	public void exitGame() {
		UC.exitGame();
	}

	public void extendInterface(String strExtend,
			thirdExtendCallback callback) {
		// Every extend command is ignored, and the callback is never called.
		return;
	}

	
	@Override
	public boolean isRealSDK() {
		return UC.isRealSDK();
	}

}

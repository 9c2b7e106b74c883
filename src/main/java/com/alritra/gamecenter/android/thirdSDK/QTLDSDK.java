/*
 * Adapts the QTLD channel to ThirdSDK: it reports login, switching and pay as supported and
 * forwards each to a static method of QTLD. Only init reads configuration, taking the app id,
 * package name and main name from the "qtld" group and passing them with the listener to
 * QTLD.init. This adapter registers nothing with ThirdPay.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.QTLD;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class QTLDSDK implements ThirdSDK {
	public String sdkName = "qtld";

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
		// If the map has no "qtld" group, qtldMap is null and the next call throws
		// NullPointerException. Absent keys reach QTLD.init as null.
		HashMap<String, String> qtldMap = map.get("qtld");
		QTLD.init(act, qtldMap.get("qtld_appId"),
				qtldMap.get("qtld_packName"), qtldMap.get("qtld_mainName"),
				listener);
	}

	@Override
	public void login(LoginListener listener) {
		// The listener argument is not passed on; results go through the listener QTLD received in
		// init.
		QTLD.login();
	}

	@Override
	public void login() {
		QTLD.login();
	}

	@Override
	public void switchLogin(LoginListener listener) {
		QTLD.switchaccount();
	}

	@Override
	public void registerLogin(LoginListener listener) {
		// Registration uses the same QTLD.switchaccount call as switchLogin.
		QTLD.switchaccount();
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
		QTLD.thirdSDKPay(tyr);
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
	 * Exiting the game makes no QTLD call.
	 */
	@Override
	public void exitGame() {

	}

	public void extendInterface(String strExtend,
			thirdExtendCallback callback) {
		return;
	}

	@Override
	public boolean isRealSDK() {
		return QTLD.isRealSDK();
	}

}

/*
 * Adapts the PPS channel to the ThirdSDK contract: the capability flags report login, account
 * switching and pay as supported, and each action is forwarded to a static method of PPS. init
 * reads the "pps" config group, registers its app id with ThirdPay under this adapter's name, and
 * hands the activity, app id and listener to PPS.init.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.PPS;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class PPSSDK implements ThirdSDK {

	/**
	 * This field is public and mutable through setName. init reads it when calling ThirdPay, so a
	 * rename changes the pay registration only if it happens before init.
	 */
	public String sdkName = "pps";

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

		// If the map has no "pps" group, ppsMap is null and the next line throws
		// NullPointerException. A missing "pps_appId" key passes null to both calls.
		HashMap<String, String> ppsMap = map.get("pps");
		ThirdPay.setPayInfo(this.sdkName,ppsMap.get("pps_appId"));
		PPS.init(act, ppsMap.get("pps_appId"),
				listener);
	}

	@Override
	public void login(LoginListener listener) {
		// The listener argument is not passed on; login results go through the listener PPS
		// received in init.
		PPS.login();
		
	}

	@Override
	public void login() {
		PPS.login();
	}

	@Override
	public void switchLogin(LoginListener listener) {
		PPS.switchaccount();
	}

	@Override
	public void registerLogin(LoginListener listener) {
		// Registration reuses the account-switch call, so it behaves the same as switchLogin.
		PPS.switchaccount();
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
		PPS.thirdSDKPay(tyr);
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
		PPS.exitGame();
	}

	public void extendInterface(String strExtend,
			thirdExtendCallback callback) {
		// Every extend command is ignored, and the callback is never called.
		return;
	}

	
	@Override
	public boolean isRealSDK() {
		return PPS.isRealSDK();
	}

}

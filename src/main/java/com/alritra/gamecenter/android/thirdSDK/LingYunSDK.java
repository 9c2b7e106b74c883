/*
 * Adapts the LingYun class to the ThirdSDK interface as a pay-only channel. init hands only the
 * activity to LingYun.init, and pay and isRealSDK forward to LingYun. Login, switching, activity
 * results, exit, the extension call and the lifecycle callbacks do nothing, and their matching
 * flags return false.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.LingYun;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * sdkName below is static, so setName renames all LingYunSDK instances together.
 */
public class LingYunSDK implements ThirdSDK {

	// sdk id
	private static String sdkName = "linkyun";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// sdkInfoMaps and the listener are ignored.
		LingYun.init(act);
	}

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public void login(AlriTra.LoginListener listener) {

	}

	@Override
	public void login() {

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
	public boolean isSwitchAccount() {
		return false;
	}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {

	}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {

	}

	@Override
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void exitGame() {

	}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

	}

	@Override
	public boolean isRealSDK() {

		return LingYun.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		LingYun.thirdSDKPay(out);
	}

	@Override
	public boolean isPay() {
		// Pay is the only feature reported as supported.
		return true;
	}

	@Override
	public void onPause() {
        
	}

	@Override
	public void onResume() {
       
	}

}

/*
 * Adapts the HuaBeiDianHua class to the ThirdSDK interface so the game center can drive it under
 * the fixed name "aigame". init registers pay info from ThirdSDKConfig and hands the activity and
 * login listener to HuaBeiDianHua. pay, exitGame, onPause, onResume and extendInterface forward
 * straight to HuaBeiDianHua. Login and account switching are reported as unsupported, and their
 * methods do nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.HuaBeiDianHua;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class HuaBeiDianHuaSDK implements ThirdSDK {

	private String sdkName = "aigame";

	@Override
	public void init(final Activity act, HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// The app ID comes from ThirdSDKConfig, not from sdkInfoMaps, which this init never reads.
		String appId = ThirdSDKConfig.getStringData("aigame_appID");
		ThirdPay.setPayInfo(sdkName,appId);
		HuaBeiDianHua.init(act, listener);
	}

	@Override
	public boolean isLogin() {
		// Reports no login support, matching the empty login methods below.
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

	// The name of this SDK is fixed; the given name is ignored.
	@Override
	public void setName(String name) {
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
		HuaBeiDianHua.exitGame();
	}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {
		// strExtend and callback are ignored: every extension call shows more games and nothing is
		// reported back through the callback.
		HuaBeiDianHua.showMoreGame();
	}

	@Override
	public boolean isRealSDK() {
		return HuaBeiDianHua.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		HuaBeiDianHua.thirdPaySDK(out);
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public void onPause() {
		HuaBeiDianHua.onPause();
	}

	@Override
	public void onResume() {
		HuaBeiDianHua.onResume();
	}
}

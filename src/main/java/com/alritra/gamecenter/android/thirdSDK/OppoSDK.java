/*
 * Adapts the Oppo class to the ThirdSDK interface with login, account switching, pay, and a sprite
 * tied to the activity lifecycle. init pulls the app ID, key and secret from the "nearme" entry of
 * sdkInfoMaps and passes the app ID to ThirdPay.setPayInfo. It then hands all three, with the
 * listener, to Oppo.init. Later login calls pass no listener of their own, and onPause and
 * onResume close and show the sprite.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.Oppo;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class OppoSDK implements ThirdSDK {

	/**
	 * The field is package-private, so code in this package can set it without going through
	 * setName.
	 */
	String sdkName = "nearme";

	@Override
	public void init(final Activity act,
			HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// A missing "nearme" entry makes the next line throw NullPointerException.
		HashMap<String, String> oppoInitInfo = sdkInfoMaps.get("nearme");
		ThirdPay.setPayInfo(sdkName, oppoInitInfo.get("nearme_appId"));
		String appId = oppoInitInfo.get("nearme_appId");
		String appKey = oppoInitInfo.get("nearme_appKey");
		String appSecret = oppoInitInfo.get("nearme_appSecret");
		Oppo.init(act, listener, appId, appKey, appSecret);
	}

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public void login(AlriTra.LoginListener listener) {
		Oppo.login();
	}

	@Override
	public void login() {
		Oppo.login();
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
		return true;
	}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {
		Oppo.switchLogin();
	}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {
		// Registration runs the same Oppo.switchLogin as switchLogin.
		Oppo.switchLogin();
	}

	@Override
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

	}

	@Override
	public boolean isRealSDK() {
		return Oppo.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		Oppo.thirdSDKPay(out);
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public void onPause() {
		Oppo.closeSprite();
	}

	@Override
	public void onResume() {
		Oppo.showSprite();
	}

	@Override
	public void exitGame() {

	}
}

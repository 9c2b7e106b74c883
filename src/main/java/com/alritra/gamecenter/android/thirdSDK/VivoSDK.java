/*
 * Adapts the Vivo channel to ThirdSDK, and all four capability flags return true. init takes the
 * app id from ThirdSDKConfig rather than from its map, registers it with ThirdPay, and starts Vivo
 * with the activity and listener. Both login forms call Vivo.login, both switching and
 * registration call Vivo.switchaccount, and pay forwards to Vivo. The lifecycle and exit methods
 * are empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.Vivo;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * This adapter forwards activity results to Vivo.
 */
public class VivoSDK implements ThirdSDK {

	/**
	 * ThirdPay receives whatever value this public field holds when init runs.
	 */
	public String sdkName = "vivo";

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
		// Reports true, matching thirdActivityResult below.
		return true;
	}

	@Override
	public void init(Activity act,
			HashMap<String, HashMap<String, String>> map,
			LoginListener listener) {
		// The app id comes from ThirdSDKConfig.getStringData("vivo_appId"), and the map argument
		// is never read. A map without a Vivo group therefore does not affect init.
		ThirdPay.setPayInfo(this.sdkName,
				ThirdSDKConfig.getStringData("vivo_appId"));
		Vivo.init(act, listener);
	}

	@Override
	public void login(LoginListener listener) {
		// The listener argument is not passed on; Vivo reports through the listener it received in
		// init.
		Vivo.login();
	}

	@Override
	public void login() {
		Vivo.login();
	}

	@Override
	public void switchLogin(LoginListener listener) {
		Vivo.switchaccount();
	}

	@Override
	public void registerLogin(LoginListener listener) {
		// Registration uses the same Vivo.switchaccount call as switchLogin.
		Vivo.switchaccount();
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
		Vivo.thirdSDKPay(tyr);
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode,
			Intent data) {
		// All three values are passed to Vivo unchanged.
		Vivo.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	/**
	 * Exiting the game makes no Vivo call.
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
		return Vivo.isRealSDK();
	}
}

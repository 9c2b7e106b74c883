/*
 * Adapts the Kugou class to the ThirdSDK interface with login, switching, registration, exit and
 * pay. init stores the activity and listener in fields and passes them to Kugou.init. The
 * login-family methods and exitGame call Kugou with no arguments, so the listeners given to login,
 * switchLogin and registerLogin are ignored. The name always stays "kugou" because setName does
 * nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.Kugou;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class KugouSDK implements ThirdSDK {
	private String sdkName = "kugou";

	/**
	 * _act and _listener are set only in init and read only there; no other method here uses them.
	 */
	private Activity _act;
	private AlriTra.LoginListener _listener;

	@Override
	public void init(Activity act,
			HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		_act = act;
		_listener = listener;
		Kugou.init(_act, _listener);
	}

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public void login() {
		Kugou.login();
	}

	@Override
	public void login(AlriTra.LoginListener listener) {
		Kugou.login();
	}

	@Override
	public boolean isSwitchAccount() {
		return true;
	}

	@Override
	public void switchLogin(AlriTra.LoginListener listener) {
		Kugou.switchLogin();
	}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {
		// Calls Kugou.registerLogin, which is separate from Kugou.login and Kugou.switchLogin.
		Kugou.registerLogin();
	}

	@Override
	public String getName() {
		return sdkName;
	}

	@Override
	public void setName(String name) {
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
		Kugou.exitGame();
	}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

	}

	@Override
	public boolean isRealSDK() {
		return Kugou.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		Kugou.thirdSDKPay(out);
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

}

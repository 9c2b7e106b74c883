/*
 * Forwards the calls that matter for a pay-only channel to the static DuoKu adapter: pay, pause,
 * resume and exit. Every login, account-switch, activity-result and extension method is a no-op.
 * isLogin, isSwitchAccount and isActivityResult report false, while isPay reports true. isRealSDK
 * passes on DuoKu's own answer.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.DuoKu;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for DuoKu (Baidu single-player pay), created by class name in AlriTra.onCreate, which
 * also runs DuoKu.init itself. Pay, pause/resume and exit are forwarded; DuoKu has no login.
 */
public class DuokuSDK implements ThirdSDK {

	/**
	 * The default name matched against the server's charge type. setName can replace it, which
	 * changes the charge type this instance answers to.
	 */
	private String sdkName = "duoku";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// DuoKu reads its MM keys from ThirdSDKConfig itself; a second init is ignored there.
		DuoKu.init(act);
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
		DuoKu.exitGame();
	}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

	}

	@Override
	public boolean isRealSDK() {
		return DuoKu.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		DuoKu.thirdSDKPay(out);
	}

	@Override
	public boolean isPay() {
		return true;
	}

	@Override
	public void onPause() {
		DuoKu.onPause();
	}

	@Override
	public void onResume() {
		DuoKu.onResume();
	}
}

/*
 * Adapts the HuaFuBao class to the ThirdSDK interface as a pay-only channel. init passes just the
 * activity to HuaFuBao.init, and pay and isRealSDK forward to HuaFuBao. Login, account switching,
 * activity results, exit, the extension call and the lifecycle callbacks are empty, and isLogin,
 * isSwitchAccount and isActivityResult return false.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.HuaFuBao;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class HuaFuBaoSDK implements ThirdSDK {
	/**
	 * The field is static, so setName renames every HuaFuBaoSDK instance at once, and the name is
	 * not tied to any single instance.
	 */
	private static String sdkName = "huafubao";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// sdkInfoMaps and listener are not used; HuaFuBao receives only the activity.
		HuaFuBao.init(act);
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
		return HuaFuBao.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		HuaFuBao.thirdSDKPay(out);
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

/*
 * Forwards pay to the static EFT adapter and isRealSDK to EFT's own answer. init passes only the
 * activity. Login, account switching, activity results, exit, extensions and both lifecycle hooks
 * do nothing. Every boolean query reports false except isPay, which reports true. Only one name is
 * held at a time: getName returns sdkName, and setName replaces it.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.EFT;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Pay-only adapter for EFT's SMS pay, held as ThirdSDKConfig.thirdPayEFTSDK. It serves both
 * "EFTChinaUnion.msg" and "EFTChinaTelecom.msg" and, like LingYunSDK ("linkyun", which also serves
 * "linkyununion"), is named after the first.
 */
public class EFTSDK implements ThirdSDK {

	/**
	 * The starting name, and the charge type this instance matches until setName is called. Only
	 * this first of the two EFT pay types is held here.
	 */
	private String sdkName = "EFTChinaUnion.msg";

	@Override
	public void init(Activity act, HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// Only the activity is used; the "EFT" map section is empty.
		EFT.init(act);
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
		return EFT.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		EFT.thirdSDKPay(out);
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

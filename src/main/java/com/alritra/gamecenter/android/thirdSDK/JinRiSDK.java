/*
 * Adapts the JinRi class to the ThirdSDK interface as a pay-only channel. init hands just the
 * activity to JinRi.init, and pay and isRealSDK forward to JinRi. Every login, switching,
 * activity-result, exit, extension and lifecycle method is empty. isLogin, isSwitchAccount and
 * isActivityResult return false, so those paths are reported as unsupported.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.JinRi;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class JinRiSDK implements ThirdSDK {
	//sdkid
	private String sdkName = "jinri";


	@Override
	public void init(final Activity act,
			HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// sdkInfoMaps and the login listener are ignored, so no configuration from the map reaches
		// JinRi.
		JinRi.init(act);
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

		return JinRi.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		JinRi.thirdSDKPay(out);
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

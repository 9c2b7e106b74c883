/*
 * Adapts the MDO class to the ThirdSDK interface as a pay-only channel. init passes just the
 * activity to MDO.init, and pay and isRealSDK forward to MDO. Every login, switching,
 * activity-result, exit, extension and lifecycle method is empty, and the corresponding flags
 * return false, so only the pay path does any work.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.MDO;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class MDOSDK implements ThirdSDK{

	private String sdkName = "mdo";

	@Override
	public void init(final Activity act,
			HashMap<String, HashMap<String, String>> sdkInfoMaps, 
			AlriTra.LoginListener listener) {
		// sdkInfoMaps and the login listener are not used.
		MDO.init(act);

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
		// Renames only this instance, because the field is not static.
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
		return MDO.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
	
		// The whole AlriTraResponse is handed to MDO unchanged.
		MDO.thirdSDKPay(out);
	}

	@Override
	public boolean isPay() {
		// Pay is the only feature reported as supported; isLogin, isSwitchAccount and
		// isActivityResult return false.
		return true;
	}
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}
}

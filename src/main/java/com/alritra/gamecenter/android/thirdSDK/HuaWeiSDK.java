/*
 * Adapts the HuaWei class to the ThirdSDK interface with login, account switching and pay. init
 * takes the app ID, pay ID and app key from the "huaWei" entry of sdkInfoMaps and passes the app
 * ID to ThirdPay.setPayInfo. It then hands all three values, with the login listener, to
 * HuaWei.init. login, switchLogin and registerLogin all go through HuaWei.login.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.HuaWei;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class HuaWeiSDK implements ThirdSDK {
	//sdkID
	private String sdkName = "huawei";

	@Override
	public void init(Activity act,
			HashMap<String, HashMap<String, String>> sdkInfoMaps, 
			AlriTra.LoginListener listener)
	{
		// A missing "huaWei" entry makes the next line throw NullPointerException, so the map must
		// hold it before init is called.
		HashMap<String, String> huaweiInitInfo =sdkInfoMaps.get("huaWei");
		// The pay info is keyed by sdkName as it is at this moment, so a setName made before init
		// changes that key.
		ThirdPay.setPayInfo(sdkName, huaweiInitInfo.get("huaWei_appId"));
		String appId = huaweiInitInfo.get("huaWei_appId");
		String payId = huaweiInitInfo.get("huaWei_payId");
		String appKey = huaweiInitInfo.get("huaWei_appKey");
		HuaWei.init(act, appId,payId,appKey,listener);

	}

	@Override
	public boolean isLogin() {
		return true;
	}

	@Override
	public void login(AlriTra.LoginListener listener) {
		HuaWei.login(listener);
	}

	@Override
	public void login() {
		// This overload passes a null listener to HuaWei.login, unlike the one above.
		HuaWei.login(null);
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
		HuaWei.login(listener);
	}

	@Override
	public void registerLogin(AlriTra.LoginListener listener) {
		// Registration is not distinct here: it runs the same HuaWei.login as login and
		// switchLogin.
		HuaWei.login(listener);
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
		HuaWei.exitGame();
	}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

	}

	@Override
	public boolean isRealSDK() {

		return HuaWei.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		HuaWei.thirdSDKPay(out);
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

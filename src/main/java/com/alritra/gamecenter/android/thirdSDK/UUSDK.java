/*
 * Adapts the UU channel to ThirdSDK. init reads four values from the "uu" group (app key, channel,
 * secret key and callback URL) and passes them with the activity to UU.init; the listener is not
 * kept. pay and exitGame forward to UU. isPay returns false, and the login, switching and
 * lifecycle methods are empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.UU;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class UUSDK implements ThirdSDK {

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public void login(LoginListener listener) {

	}

	@Override
	public boolean isSwitchAccount() {
		return false;
	}

	@Override
	public boolean isPay() {
		// Reports false, yet pay below still forwards to UU when called.
		return false;
	}

	@Override
	public void pay(AlriTraResponse thirdPayResponse) {

		// The response is passed to UU unchanged, whatever isPay reports.
		UU.thirdSDKPay(thirdPayResponse);
	}

	@Override
	public void login() {

	}

	@Override
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	/**
	 * This field is per instance, so setName renames only this adapter.
	 */
	private String sdkName = "uu.msg";

	@Override
	public void init(Activity act,
			HashMap<String, HashMap<String, String>> map,
			LoginListener listener) {
		// The map must hold a "uu" entry, or uuMap.get throws NullPointerException.
		HashMap<String, String> uuMap = map.get("uu");
		// An absent key yields null, and the null is passed to UU.init unchanged in its argument
		// position.
		String appKey = uuMap.get("uu_appKey");
		String channel = uuMap.get("uu_channel");
		String secretKey = uuMap.get("uu_secretKey");
		String callbackUrl = uuMap.get("uu_callbackUrl");
		// The arguments are passed in the order app key, channel, secret key, callback URL.
		// Changing this order would hand UU the wrong values.
		UU.init(act, appKey, channel, secretKey, callbackUrl);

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
	public void exitGame() {
		UU.exitGame();
	}

	@Override
	public void switchLogin(LoginListener listener) {

	}

	@Override
	public void registerLogin(LoginListener listener) {

	}

	@Override
	public void extendInterface(String strExtend, thirdExtendCallback callback) {
		return;
	}

	@Override
	public boolean isRealSDK() {
		// Whether this is the real SDK is decided entirely by UU.
		return UU.isRealSDK();
	}

}

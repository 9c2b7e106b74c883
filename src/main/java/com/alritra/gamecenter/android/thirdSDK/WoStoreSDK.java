/*
 * Pay-only adapter for the WoStore channel: its flags report login and switching as unsupported
 * and pay as supported. init reads eight values from the "woStore" group, registers the app ID
 * with ThirdPay, and passes all eight with the activity to WoStore.init. pay forwards to
 * WoStore.thirdSDKPay, and exitGame forwards to WoStore.exit.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.WoStore;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class WoStoreSDK implements ThirdSDK {

	@Override
	public boolean isLogin() {
		return false;
	}

	@Override
	public boolean isSwitchAccount() {
		return false;
	}

	@Override
	public boolean isPay() {
		return true;
	}

	/**
	 * ThirdPay receives whatever value this field holds when init runs.
	 */
	private String sdkName = "liantong.wo";

	@Override
	public void init(Activity act,
			HashMap<String, HashMap<String, String>> map,
			LoginListener listener) {
		// If the map has no "woStore" group, _map is null and the next line throws
		// NullPointerException before WoStore.init is reached.
		HashMap<String, String> _map = map.get("woStore");
		// The same "woStore_appID" value is passed to WoStore.init as its first argument.
		ThirdPay.setPayInfo(this.sdkName, _map.get("woStore_appID"));
		// Values are passed by position: app ID, cp code, cp id, company, telephone, game name,
		// channel id, URL. Reordering them would hand WoStore the wrong values, and an absent key
		// passes null in its slot.
		WoStore.init(act, _map.get("woStore_appID"),
				_map.get("woStore_cpCode"), _map.get("woStore_cpId"),
				_map.get("woStore_company"), _map.get("woStore_telephone"),
				_map.get("woStore_gameName"), _map.get("woStore_channelId"),
				_map.get("woStore_URL"));
	}

	@Override
	public void pay(AlriTraResponse tyr) {

		// The response is passed to WoStore unchanged.
		WoStore.thirdSDKPay(tyr);

	}

	@Override
	public void login(LoginListener listener) {
		// not supported

	}

	@Override
	public void login() {
		// not supported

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
	public boolean isActivityResult() {
		return false;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCood, Intent data) {
		// not supported

	}

	@Override
	public void onPause() {
		// not implements

	}

	@Override
	public void onResume() {
		// not implements

	}

	@Override
	public void exitGame() {
		// Exiting the game calls WoStore.exit.
		WoStore.exit();

	}

	@Override
	public void switchLogin(LoginListener listener) {

	}

	@Override
	public void registerLogin(LoginListener listener) {

	}

	@Override
	public void extendInterface(String strExtend, thirdExtendCallback callback) {
		// not implements
		return;

	}

	@Override
	public boolean isRealSDK() {
		// Whether this is the real SDK is decided entirely by WoStore.
		return WoStore.isRealSDK();
	}

}

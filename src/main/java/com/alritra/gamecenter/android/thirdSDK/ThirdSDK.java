/*
 * Lets the SDK drive every channel the same way: init with the activity, the per-channel config
 * maps and the game's login listener, then login, pay, lifecycle and exit calls. In the adapters
 * shown, a feature a channel lacks is a no-op method, and the matching query (isLogin,
 * isSwitchAccount, isActivityResult or isPay) returns false.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * A channel adapter (thirdSDK/XxxSDK), created by class name from ThirdSDKConfig. Each one needs
 * a public no-argument constructor.
 */
public interface ThirdSDK {
	void init(Activity act, HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener);

	boolean isLogin();

	void login(AlriTra.LoginListener listener);

	void login();

	/**
	 * The pay channel name; the server's charge type is matched against it.
	 */
	String getName();

	void setName(String name);

	boolean isSwitchAccount();

	void switchLogin(AlriTra.LoginListener listener);

	void registerLogin(AlriTra.LoginListener listener);

	boolean isActivityResult();

	void thirdActivityResult(int requestCode, int resultCode, Intent data);

	void exitGame();

	void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback);

	boolean isRealSDK();

	void pay(AlriTraResponse response);

	boolean isPay();

	void onPause();

	void onResume();
}

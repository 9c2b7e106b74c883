/*
 * Adapts TormebexFaceBook to ThirdSDK. init keeps the activity and stores the listener in a static
 * field, then starts TormebexFaceBook with both. After init, both login forms and exitGame forward
 * to static methods of TormebexFaceBook. All four capability flags return false, and isRealSDK
 * defers to TormebexFaceBook.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.TormebexFaceBook;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Adapter for TormebexFaceBook. Login calls are forwarded; pay, switching and extend calls do
 * nothing.
 */
public class TormebexFaceBookSDK implements ThirdSDK {
	private static String TAG="thirdSDK";
	private Activity _act=null;
	private HashMap<String,HashMap<String,String>> _map=new HashMap<String,HashMap<String,String>>();
	/**
	 * This field is static, so each init overwrites it for every instance. The listener from the
	 * last init is the one kept.
	 */
	private static LoginListener listener;
	@Override
	public boolean isLogin() {
		// Reports false even though both login methods forward to TormebexFaceBook.login.
		return false;
	}

	@Override
	public void login(LoginListener listener) {
		// The listener argument is not passed on; TormebexFaceBook reports through the listener it
		// received in init.
		TormebexFaceBook.login();
	}

	@Override
	public boolean isSwitchAccount() {
		return false;
	}

	@Override
	public boolean isPay() {
		// Reports false, matching pay, which does nothing.
		return false;
	}

	@Override
	public void pay(AlriTraResponse payInfo) {

	}

	@Override
	public void login() {
		TormebexFaceBook.login();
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
	 * The getName/setName pair and the getSdkName/setSdkName pair both read and write this one
	 * field, so a change made through either pair shows through the other.
	 */
	private String sdkName = "tormebexFacebook";

	public String getSdkName() {
		return sdkName;
	}

	public void setSdkName(String sdkName) {
		this.sdkName = sdkName;
	}

	@Override
	public void init(Activity act,HashMap<String,HashMap<String,String>> map,LoginListener listener) {
		_act=act;
		// The assignment is qualified with the class name because the parameter shadows the static
		// field.
		TormebexFaceBookSDK.listener=listener;
		TormebexFaceBook.init(act,listener);
	}

	@Override
	public String getName() {
		return sdkName;
	}

	@Override
	public void setName(String name) {
		sdkName=name;

	}

	@Override
	public void exitGame() {
		// Exit is forwarded even though every capability flag is false.
		TormebexFaceBook.exitGame();
	}

	@Override
	public void switchLogin(LoginListener listener) {
		// not supported

	}

	@Override
	public void registerLogin(LoginListener listener) {
		// not supported

	}

	@Override
	public void extendInterface(String strExtend, thirdExtendCallback callback) {
		// not implements
		return;

	}

	@Override
	public boolean isRealSDK() {
		return TormebexFaceBook.isRealSDK();
	}

}

/*
 * Adapts the Laohu class to the ThirdSDK interface as a pay channel whose result comes back
 * through an activity result. init reads a secret key and URL from the "laohu" entry of
 * sdkInfoMaps for Laohu.init, and pay hands the response to Laohu.thirdSDKPay.
 * thirdActivityResult, enabled because isActivityResult returns true, reports the outcome. Login
 * and switching are unsupported.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alritra.gamecenter.android.third.Laohu;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class LaohuSDK implements ThirdSDK {

	private String sdkName = "laohu.msg";

	@Override
	public void init(final Activity act,
			HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
		// A missing "laohu" entry makes the next line throw NullPointerException; the listener is
		// not used.
		HashMap<String, String> laohuInitInfo = sdkInfoMaps.get("laohu");
		Laohu.init(act, laohuInitInfo.get("laohu_secretKey"),laohuInitInfo.get("laohu_URL"));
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
		return true;
	}

	@Override
	public void thirdActivityResult(int requestCode, int resultCode,
			Intent result) {
		// Only request code 0 is handled; any other result is dropped, and resultCode is never
		// read.
		if (requestCode==0){
			// Called for every request-code-0 result, before success or failure is known.
			Laohu.getMobilePay();
			// No result Intent (the pay screen was backed out of) or a missing "actionResult" extra
			// gives -1, which counts as failure; only 0 counts as success.
			int resultcode = result == null ? -1 : result.getIntExtra("actionResult", -1);
			if (0 == resultcode) {
				// Laohu.paySuccess runs only when the code is 0; a failure is only logged.
				Laohu.paySuccess();
				Log.i("老虎支付成功！","老虎支付成功！");
			} else {
				Log.i("老虎支付失败！","老虎支付失败！");
			}
		}

	}


	@Override
	public void exitGame() {

	}

	@Override
	public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

	}

	@Override
	public boolean isRealSDK() {
		return Laohu.isRealSDK();
	}

	@Override
	public void pay(AlriTraResponse out) {
		
		Laohu.thirdSDKPay(out);
		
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

/*
 * Connects the YouKu channel to the ThirdSDK interface, passing each call to static methods of
 * YouKu. init reads the app key and pay key from the "youku" settings map and starts YouKu with
 * them and the login listener. The app ID used as pay info comes from ThirdSDKConfig instead of
 * that map. Both switchLogin and registerLogin call YouKu.logout() rather than login.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.YouKu;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class YouKuSDK implements ThirdSDK {

    /**
     * Public, so it can be changed directly without setName; init reads it when registering pay
     * info.
     */
    public String sdkName = "youku";

    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    public boolean isSwitchAccount() {
        return true;
    }

    @Override
    public boolean isPay() {
        return true;
    }

    @Override
    public boolean isActivityResult() {
        return false;
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map,
            AlriTra.LoginListener listener)
    {
        HashMap<String, String> youkuMap = map.get("youku");
        // The pay-info app ID is looked up through ThirdSDKConfig by the key youku_appId, not
        // taken from youkuMap, so it need not be present in the passed map.
        ThirdPay.setPayInfo(sdkName, ThirdSDKConfig.getStringData("youku_appId"));

        String appKey = youkuMap.get("youku_appKey") ;
        String payKey = youkuMap.get("youku_payKey") ;
        YouKu.init(act, appKey, payKey, listener);
    }

    @Override
    public void login(AlriTra.LoginListener listener) {
        YouKu.login();
    }

    @Override
    public void login() {
        YouKu.login();
    }

    @Override
    public void switchLogin(AlriTra.LoginListener listener) {
        YouKu.logout();
    }

    @Override
    public void registerLogin(AlriTra.LoginListener listener)
    {
        YouKu.logout();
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
    public void pay(AlriTraResponse tyr) {
        YouKu.thirdSDKPay(tyr);
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
        return;
    }

    @Override
    public void exitGame() {
        YouKu.exitGame();
    }

    @Override
    public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {
        return;
    }

	@Override
	public boolean isRealSDK() {
		return YouKu.isRealSDK();
	}

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}

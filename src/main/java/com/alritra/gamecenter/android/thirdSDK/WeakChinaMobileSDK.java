/*
 * Adapts the WeakChinaMobile pay SDK to ThirdSDK. init replaces the field map with the
 * "weakChinaMobile" group and registers its app ID with ThirdPay under this adapter's name. It
 * then starts WeakChinaMobile with the activity, app ID and app key. Pay forwards the response to
 * WeakChinaMobile, and the login, switching and exit methods are empty, matching their false
 * flags.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.WeakChinaMobile;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * Pay-only adapter. It forwards onPause and onResume to its SDK.
 */
public class WeakChinaMobileSDK implements ThirdSDK {
    /**
     * The map starts empty and init replaces it with the caller's group. If "weakChinaMobile" is
     * missing, the replacement is null.
     */
    HashMap<String, String> weakChinaMobileMap = new HashMap<String, String>();
    /**
     * ThirdPay receives this name at init, so a rename through setName reaches ThirdPay only if it
     * is made before init.
     */
    private String sdkName = "ydmm";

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
        return true;
    }

    @Override
    public void pay(AlriTraResponse tyr) {

        // The response is passed to WeakChinaMobile unchanged.
        WeakChinaMobile.thirdSDKPay(tyr);
    }

    @Override
    public void login() {

    }

    @Override
    public boolean isActivityResult() {
        return false;
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCood, Intent data) {

    }

    @Override
    public void onPause() {
        WeakChinaMobile.onPause();
    }

    @Override
    public void onResume() {
        WeakChinaMobile.onResume();
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map,
                     LoginListener listener) {
        // If the group is missing, this stores null and the setPayInfo call on the next line
        // throws NullPointerException.
        weakChinaMobileMap = map.get("weakChinaMobile");
        // The "weakChinaMobile_appID" value is read twice, once for ThirdPay here and once for
        // WeakChinaMobile.init below. An absent key passes null to both.
        ThirdPay.setPayInfo(this.sdkName,
                weakChinaMobileMap.get("weakChinaMobile_appID"));
        // The arguments are passed in the order activity, app ID, app key.
        WeakChinaMobile.init(act,
                weakChinaMobileMap.get("weakChinaMobile_appID"),
                weakChinaMobileMap.get("weakChinaMobile_appKey"));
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
        // Whether this is the real SDK is decided entirely by WeakChinaMobile.
        return WeakChinaMobile.isRealSDK();
    }

}

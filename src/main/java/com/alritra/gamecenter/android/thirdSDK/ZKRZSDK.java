/*
 * Adapts the ZKRZ channel to the ThirdSDK interface by calling static methods of ZKRZ. init takes
 * the app key and app secret from the "yx114" settings map and passes them, with the activity and
 * login listener, to ZKRZ.init; no ThirdPay.setPayInfo call is made here. Both switchLogin and
 * registerLogin go to ZKRZ.switchaccount(), while exitGame and the activity-result hook return at
 * once.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.ZKRZ;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class ZKRZSDK implements ThirdSDK {

    /**
     * Default name reported by getName; it is public, so callers can overwrite it without setName.
     */
    public String sdkName = "114";

    public ZKRZSDK()
    {
    }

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
        // Settings live under the key "yx114", not under the sdkName value; a missing entry makes
        // the next line throw a NullPointerException.
        HashMap<String, String> yx114Map = map.get("yx114");
        ZKRZ.init(act,yx114Map.get("yx114_appKey"),yx114Map.get("yx114_appSecret"), listener);
    }

    @Override
    public void login(AlriTra.LoginListener listener) {
        ZKRZ.login();
    }
    @Override
    public void login() {
        ZKRZ.login();
    }

    @Override
    public void switchLogin(AlriTra.LoginListener listener) {
        ZKRZ.switchaccount();
    }

    @Override
    public void registerLogin(AlriTra.LoginListener listener)
    {
        ZKRZ.switchaccount();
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
        ZKRZ.thirdSDKPay(tyr);
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
        return;
    }

    @Override
    public void exitGame() {
        return;
    }

    @Override
    public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {
        return;
    }

    @Override
    public boolean isRealSDK() {
        return ZKRZ.isRealSDK();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}

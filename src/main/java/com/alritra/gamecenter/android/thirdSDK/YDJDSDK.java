/*
 * Adapts the YDJD channel to the ThirdSDK interface by forwarding each call to static methods of
 * YDJD. init registers pay info under sdkName, then hands the activity and login listener to
 * YDJD.init. The login, switchLogin and registerLogin methods all run YDJD.login() and ignore
 * their own listener argument, so the only listener passed on is the one given at init.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.YDJD;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class YDJDSDK implements ThirdSDK {

    /**
     * Key passed to ThirdPay.setPayInfo during init; a setName call made after init does not
     * re-register pay info under the new name.
     */
    private String sdkName = "ydjd";

    public YDJDSDK(){

    }
    @Override
    public boolean isLogin() {
        return true;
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
    public boolean isActivityResult() {
        return false;
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map,
            AlriTra.LoginListener listener)
    {
        // Registers the literal "0" as pay info rather than a value from map, which this method
        // never reads.
        ThirdPay.setPayInfo(sdkName, "0");

        YDJD.init(act, listener);
    }

    @Override
    public void login(AlriTra.LoginListener listener) {
        YDJD.login();
    }


    @Override
    public void login() {
        YDJD.login();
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
          YDJD.thirdSDKPay(tyr);
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void exitGame() {
        YDJD.exitGame();
    }

    @Override
    public void switchLogin(AlriTra.LoginListener listener) {
        YDJD.login();
    }

    @Override
    public void registerLogin(AlriTra.LoginListener listener) {
        YDJD.login();
    }

    @Override
    public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {
    }

    @Override
    public boolean isRealSDK() {
        return YDJD.isRealSDK();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}

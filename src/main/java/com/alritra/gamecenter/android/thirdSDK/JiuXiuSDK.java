/*
 * Adapts the JiuXiu class to the ThirdSDK interface with login, pay and activity-result
 * forwarding. init passes the activity and login listener to JiuXiu.init, and both login overloads
 * call JiuXiu.login with no arguments. isActivityResult returns true, so results reach
 * JiuXiu.onActivityResult through thirdActivityResult. Account switching, registration, exit, the
 * extension call and the lifecycle methods are empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.JiuXiu;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

/**
 * 支持支付和登录
 */
public class JiuXiuSDK implements ThirdSDK{
    /**
     * The field is public and mutable, so it can be changed directly as well as through setName.
     */
    public String sdkName = "9xiu";

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> sdkInfoMaps, AlriTra.LoginListener listener) {
        JiuXiu.init(act,listener);
    }

    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    public void login(AlriTra.LoginListener listener) {
        // The listener argument is not passed on; only the listener given at init reaches JiuXiu.
        JiuXiu.login();
    }

    @Override
    public void login() {
        JiuXiu.login();
    }

    @Override
    public String getName() {
        return this.sdkName;
    }

    @Override
    public void setName(String name) {
        this.sdkName = name;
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
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
        // All three values are passed through unchanged, whatever the request code.
        JiuXiu.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void exitGame() {

    }

    @Override
    public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

    }

    @Override
    public boolean isRealSDK() {

        return JiuXiu.isRealSDK();
    }

    @Override
    public void pay(AlriTraResponse alriTraResponse) {
        JiuXiu.thirdSDKPay(alriTraResponse);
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

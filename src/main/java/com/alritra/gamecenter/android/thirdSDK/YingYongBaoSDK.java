/*
 * Routes the ThirdSDK calls for the YingYongBao channel to static methods of YingYongBao, with
 * login, account switching, payment and activity results all enabled. init pulls the app ID from
 * the "YingYongBao" settings map and registers it as pay info under sdkName. It then hands the app
 * ID, the activity and the login listener to YingYongBao.init. The later login calls ignore their
 * listener arguments, so only the listener given at init is passed on.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alritra.gamecenter.android.third.YingYongBao;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class YingYongBaoSDK implements ThirdSDK {

    private String sdkName = "qq.goods";

    public YingYongBaoSDK(){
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
        return true;
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map,
            AlriTra.LoginListener listener)
    {
        // A missing "YingYongBao" key leaves yingYongBaoMap null, so the following get throws a
        // NullPointerException.
        HashMap<String, String> yingYongBaoMap = map.get("YingYongBao");
        ThirdPay.setPayInfo(sdkName, yingYongBaoMap.get("YingYongBao_appId"));
        String appId = yingYongBaoMap.get("YingYongBao_appId");
        YingYongBao.init(act, appId, listener);
    }

    @Override
    public void login(AlriTra.LoginListener listener) {
        YingYongBao.login();
    }

    @Override
    public void login() {
        YingYongBao.login();
    }

    @Override
    public void switchLogin(AlriTra.LoginListener listener) {
        YingYongBao.switchLogin();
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
        YingYongBao.thirdSDKPay(tyr);
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
        // isActivityResult returns true here, and this method passes the three arguments through
        // to YingYongBao unchanged.
        YingYongBao.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void exitGame() {
        YingYongBao.exitGame();
    }

    @Override
    public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {
        return;
    }

    @Override
    public void registerLogin(AlriTra.LoginListener listener) {
        // Register requests take the same path as a plain login, only with a debug log line first.
        Log.d("YingyongbaoSDK", "Yingyongbao registerLogin");
        YingYongBao.login();
    }
    
    @Override
    public boolean isRealSDK() {
        return YingYongBao.isRealSDK();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

}

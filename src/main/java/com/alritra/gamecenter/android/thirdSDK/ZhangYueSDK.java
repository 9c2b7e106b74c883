/*
 * Forwards the ThirdSDK calls for the ZhangYue channel to static methods of ZhangYue, with login,
 * switching, payment and activity results enabled. init reads the app ID and merchant ID from the
 * "zhangyue" settings map and registers the app ID as pay info under sdkName. It then starts
 * ZhangYue with both IDs and the login listener. Account switching and register requests both call
 * ZhangYue.switchaccount(), while exitGame and extendInterface do nothing.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.ZhangYue;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class ZhangYueSDK implements ThirdSDK {

    public String sdkName = "zhangyue";

    public ZhangYueSDK(){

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
        // A missing "zhangyue" entry leaves zyMap null, so the next line throws a
        // NullPointerException before ZhangYue.init runs.
        HashMap<String, String> zyMap = map.get("zhangyue");
        ThirdPay.setPayInfo(sdkName, zyMap.get("zhangyue_appId"));
        ZhangYue.init(act,zyMap.get("zhangyue_appId"),zyMap.get("zhangyue_merId"),listener);

    }


    @Override
    public void login(AlriTra.LoginListener listener) {
        ZhangYue.login();
    }

    @Override
    public void login() {
        ZhangYue.login();
    }


    @Override
    public void switchLogin(AlriTra.LoginListener listener) {
        ZhangYue.switchaccount();
    }

    @Override
    public void registerLogin(AlriTra.LoginListener listener)
    {
        // Same call as switchLogin; the listener argument is not used.
        ZhangYue.switchaccount();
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
        ZhangYue.thirdSDKPay(tyr);
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {
        // isActivityResult returns true here, and results are passed unchanged to ZhangYue.
        ZhangYue.onActivityResult(requestCode, resultCode, data);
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
        return ZhangYue.isRealSDK();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}

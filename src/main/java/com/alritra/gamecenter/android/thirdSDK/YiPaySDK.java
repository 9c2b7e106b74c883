/*
 * Wires the YiPay channel into the ThirdSDK interface for payment only: isLogin returns false, and
 * every login, switch, register, exit, activity-result and extension method returns without doing
 * anything. init reads this channel's settings from the "yisdkpay" entry of the nested map. It
 * registers the app ID as pay info and starts YiPay with the app ID, merchant ID and channel. pay
 * then forwards each response to YiPay.thirdSDKPay.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.YiPay;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class YiPaySDK implements ThirdSDK {

    private String sdkName = "yisdkpay";

    public YiPaySDK(){
    }

    @Override
    public boolean isLogin() {
        return false;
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
        // The map must hold a "yisdkpay" entry; if it is absent, yisdkpayMap is null and the next
        // line throws a NullPointerException.
        HashMap<String,String> yisdkpayMap = map.get("yisdkpay");
        ThirdPay.setPayInfo(sdkName, yisdkpayMap.get("YiSdkPay_appID"));
        // The same YiSdkPay_appID value used above for pay info is also passed here as the first
        // argument.
        YiPay.init(act,yisdkpayMap.get("YiSdkPay_appID"),yisdkpayMap.get("YiSdkPay_merID"),yisdkpayMap.get("YiSdkPay_channel"));
    }

    @Override
    public void login(AlriTra.LoginListener listener)
    {
        return;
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
    public void pay(AlriTraResponse tyr) {
        YiPay.thirdSDKPay(tyr);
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
    public void switchLogin(AlriTra.LoginListener listener)
    {
        return;
    }

    @Override
    public void registerLogin(AlriTra.LoginListener listener)
    {
        return;
    }

    @Override
    public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {
        return;
    }

    @Override
    public boolean isRealSDK() {
        return YiPay.isRealSDK();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}

/*
 * Adapts the MuZhiWan class to the ThirdSDK interface as a pay-only channel. init reads the app ID
 * from ThirdSDKConfig rather than sdkInfoMaps, passes it to ThirdPay.setPayInfo under sdkName, and
 * then initializes MuZhiWan with the activity. pay and isRealSDK forward to MuZhiWan. Login,
 * switching, activity results, exit, the extension call and the lifecycle callbacks are empty.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.MuZhiWan;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class MuZhiWanSDK implements ThirdSDK {

    private String sdkName = "muzhiwan";


    @Override
    public void init(final Activity act,
                     HashMap<String, HashMap<String, String>> sdkInfoMaps,
                     AlriTra.LoginListener listener) {
        String MuZhiWan_appID = ThirdSDKConfig.getStringData("MuZhiWan_appID");
        // Pay info is set before MuZhiWan.init, keyed by the name as it is at this moment, so a
        // setName made earlier changes that key.
        ThirdPay.setPayInfo(sdkName, MuZhiWan_appID);
        // The listener and sdkInfoMaps are not passed on.
        MuZhiWan.init(act);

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
        return false;
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void exitGame() {

    }

    @Override
    public void extendInterface(String strExtend, AlriTra.thirdExtendCallback callback) {

    }

    @Override
    public boolean isRealSDK() {
        return MuZhiWan.isRealSDK();
    }

    @Override
    public void pay(AlriTraResponse out) {

        MuZhiWan.thirdSDKPay(out);
    }

    @Override
    public boolean isPay() {
        // Pay is the only feature reported as supported.
        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}

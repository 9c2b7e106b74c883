/*
 * Plugs the ZhuoWang channel into the ThirdSDK interface for payment alone: isLogin and
 * isSwitchAccount return false, and the login, switch, register, exit, activity-result and
 * extension methods have empty bodies. init ignores the settings map and listener and only passes
 * the activity to ZhuoWang.init, with no ThirdPay.setPayInfo call. pay hands each response to
 * ZhuoWang.thirdSDKPay, and isRealSDK defers to ZhuoWang.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;

import com.alritra.gamecenter.android.third.ZhuoWang;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

public class ZhuoWangSDK implements ThirdSDK {

    /**
     * Only read back by getName; init does not use it, so changing it through setName affects
     * nothing but that getter in this class.
     */
    private String sdkName = "zhuowangMdo";

    public ZhuoWangSDK(){
    	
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
       ZhuoWang.init(act);
    }

    @Override
    public void login(AlriTra.LoginListener listener) {
    	
    }

    @Override
    public void login() {
        
    }


    @Override
    public void switchLogin(AlriTra.LoginListener listener) {
        
    }

    @Override
    public void registerLogin(AlriTra.LoginListener listener) {
        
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
        ZhuoWang.thirdSDKPay(tyr);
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
        return ZhuoWang.isRealSDK();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}

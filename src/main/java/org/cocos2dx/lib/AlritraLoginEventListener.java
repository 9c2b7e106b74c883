/*
 * Forwards each AlriTra login outcome to the activity's onLoginFinished as a status code, an
 * integer and a string, and logs it under the "cocos2dx" tag.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;

class AlritraLoginEventListener implements AlriTra.LoginListener {
    private Cocos2dxActivity mainActivity;
    AlritraLoginEventListener(Cocos2dxActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    //当登陆成功的时候回调的方法
    @Override
    public void onSuccess(int userId, String sessionTicket) {
        Log.d("cocos2dx", "onSuccess code="+userId+ "message="+sessionTicket);
        // Status 0 is success; the user id and session ticket fill the two value slots.
        mainActivity.onLoginFinished(0,userId,sessionTicket);
    }
    //当登陆失败的时候回调的方法
    @Override
    public void onFailure(int errorCode, String errorDesc) {
        Log.d("cocos2dx", "onFailure code="+errorCode+" message="+errorDesc);
        // Status 1 is failure, with the SDK's error code and description in the same slots.
        mainActivity.onLoginFinished(1,errorCode,errorDesc);
    }
    //当 前销毁 登陆界面的时候回调的方法
    @Override
    public void onBack() {
        Log.d("cocos2dx", "onBack");
        // Status 2 means the login screen was closed; no value applies, so zero fills the integer
        // slot.
        mainActivity.onLoginFinished(2,0,"");
    }
}

/*
 * Adapts the 360 SNS channel to ThirdSDK and adds a JSON command entry point for social features.
 * init stores the activity and listener and starts QihooSNS. After that, login, account switching,
 * pay and exit forward to static methods of QihooSNS. extendInterface parses a JSON string and
 * dispatches on its "action" field, either inviting friends or showing or hiding a floating
 * window.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alritra.gamecenter.android.third.QihooSNS;
import com.alritra.gamesdk.api.AlriTra.LoginListener;
import com.alritra.gamesdk.api.AlriTra.thirdExtendCallback;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.HashMap;

import org.json.JSONObject;

public class QihooSNSSDK implements ThirdSDK {

    /**
     * The log tag is the class's simple name, "QihooSNSSDK".
     */
    static String TAG = QihooSNSSDK.class.getSimpleName();

    private Activity _act = null;
    /**
     * init takes nothing from its map argument, and this field is never filled from it.
     * QihooSNS.init receives only the activity and the listener.
     */
    private HashMap<String, HashMap<String, String>> _map = new HashMap<String, HashMap<String, String>>();
    private LoginListener listener;
    private String sdkName = "360.sns";

    @Override
    public String getName() {
        return this.sdkName;
    }

    @Override
    public void setName(String name) {
        this.sdkName = name;
    }

    @Override
    public void init(Activity act, HashMap<String, HashMap<String, String>> map, LoginListener listener) {
        _act = act;
        this.listener = listener;
        QihooSNS.init(_act, listener);
    }

    @Override
    public boolean isLogin() {
        return true;
    }

    @Override
    public boolean isPay() {
        return true;
    }

    @Override
    public void login(LoginListener listener) {
        // The listener argument is not passed on; QihooSNS reports through the listener it got in
        // init.
        QihooSNS.login();
    }

    @Override
    public boolean isSwitchAccount() {
        return true;
    }

    @Override
    public void pay(AlriTraResponse tyr) {
        QihooSNS.pay(tyr);
    }

    @Override
    public void login() {
        QihooSNS.login();
    }

    @Override
    public boolean isActivityResult() {
        return false;
    }

    @Override
    public void thirdActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void exitGame() {
        QihooSNS.exitGame();
    }

    @Override
    public void switchLogin(LoginListener listener) {
        QihooSNS.switchLogin();
    }

    @Override
    public void registerLogin(LoginListener listener) {
        // Registration takes the same QihooSNS.switchLogin path as switchLogin.
        QihooSNS.switchLogin();
    }

    /**
     * Example: {"action":"floatWnd","isShow":true,"msg":"hi"} leads to QihooSNS.showFloatWnd(true,
     * "hi"), and {"action":"invite","msg":"hi"} leads to QihooSNS.inviteFriend("hi"). The callback
     * is not invoked on any path.
     */
    public void extendInterface(String strExtend, thirdExtendCallback callback) {
        Log.d(TAG, "Process third extend cmd : " + strExtend);
        try {
            JSONObject json = new JSONObject(strExtend);
            // optString returns "" when "action" is absent, so the equals calls never see null. An
            // absent or unrecognised action matches neither branch and nothing happens.
            String action = json.optString("action");
            if (action.equals("invite")) {
                Log.d(TAG, "invite friends");
                String strMsg = json.optString("msg");
                QihooSNS.inviteFriend(strMsg);
            } else if (action.equals("floatWnd")) {
                // optBoolean yields false when "isShow" is absent, so such a command passes false
                // to showFloatWnd.
                Boolean bShow = json.optBoolean("isShow");
                String strMsg = json.optString("msg");
                QihooSNS.showFloatWnd(bShow, strMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isRealSDK() {
        return QihooSNS.isRealSDK();
    }

}

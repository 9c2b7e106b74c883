/*
 * Wraps the AlriTra and Tormebex SDKs for the game activity. The constructor initializes AlriTra
 * and the third-party config and builds one listener per flow. The login, order and Facebook login
 * calls each hand their listener to the SDK, and the listener reports back to the activity.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.facebook.AppEventsLogger;
import com.tormebex.sdk.api.Tormebex;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;

import java.math.BigDecimal;
import java.util.Currency;

class AlritraService {
    private Cocos2dxActivity mainActivity;
    private AlritraLoginEventListener loginEventListener;
    private AlritraOrderEventListener orderEventListener;
    private AlritraFacebookLoginEventListener fbLoginEventListener;

    public static String server = "http://mania.game.example/";

    // SDK credentials (placeholders)
    public static int appId = 0;
    public static String clientId = "YOUR_CLIENT_ID";

    public AlritraService(Cocos2dxActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.loginEventListener = new AlritraLoginEventListener(mainActivity);
        this.orderEventListener = new AlritraOrderEventListener(mainActivity);
        this.fbLoginEventListener = new AlritraFacebookLoginEventListener(mainActivity);
        AlriTra.init(mainActivity, appId, clientId, server);
        // The login listener is passed to ThirdSDKConfig as well.
        ThirdSDKConfig.init(R.string.class, loginEventListener);
    }

    public void login() {
        AlriTra.login(loginEventListener);
    }

    public void order(int id) {
        // The four arrays are parallel and indexed by id; for example, id 2 buys diamond_vietnam30
        // at price "300" and logs 100000 VND.
        String productId[] = new String[] {"diamond_vietnam6", "diamond_vietnam12", "diamond_vietnam30", "diamond_vietnam50", "diamond_vietnam98", "diamond_vietnam488"};
        String productName[] = new String[] {"6钻石", "12钻石", "30钻石", "50钻石", "98钻石", "488钻石"};
        String price[] = new String[] {"60", "120", "300", "500", "980", "4880"};
        int realPrice[] = new int[] {20000, 40000, 100000, 160000, 300000, 1500000};

        String appInfo = "";
        // An out-of-range id, negative or too large, starts no purchase and fires no callback.
        if ( id >= 0 && id < productId.length) {
            AlriTra.buyCoinDirect(productId[id], productName[id], "1", price[id], appInfo, orderEventListener);
            AppEventsLogger logger = AppEventsLogger.newLogger(mainActivity);
            // The Facebook event records the realPrice value in VND, not the price string sent to
            // AlriTra.
            logger.logPurchase(BigDecimal.valueOf(realPrice[id]), Currency.getInstance("VND"));
        }
    }

    public void facebookLogin(){
        try {
            Log.e("qq", " alritra server facebookLogin");
            Tormebex.facebookLogin(fbLoginEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Starts Adjust attribution tracking and the push service once per process launch. The Adjust app
 * token comes from string resources, and the environment is always production.
 */
package com.galtenor.zjh.alritra;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.alritra.gamesdk.push.TYPushManager;

public class QpyxApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        String appToken = getString(R.string.adjust_apptoken);
        String environment = "production";
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
        TYPushManager.initPushService(this);
    }
}

package com.galtenor.zjh.alritra;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

public class QpyxApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        String appToken = getString(R.string.adjust_apptoken);
        String environment = "production";
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
    }
}

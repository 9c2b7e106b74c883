package org.cocos2dx.lib;

import com.tormebex.sdk.api.TormebexInterface;

/**
 * Reports 0 on failure and 1 on success, the reverse of the codes AlritraLoginEventListener uses.
 */
class AlritraFacebookLoginEventListener implements TormebexInterface.getFacebookLoginCallBack{
    private Cocos2dxActivity mainActivity;
    AlritraFacebookLoginEventListener(Cocos2dxActivity mainActivity){
        this.mainActivity = mainActivity;
    }

    @Override
    public void onFailure(String result) {
        mainActivity.onFbLoginFinished(0);
    }

    @Override
    public void onSuccess(String result) {
        mainActivity.onFbLoginFinished(1);
    }
}

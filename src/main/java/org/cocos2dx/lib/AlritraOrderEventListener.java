/*
 * Relays AlriTra purchase outcomes to the activity's onOrderFinished as HTTP-style status codes
 * along with the SDK message. Only success, failure and cancellation reach the activity.
 * Completion is just logged, and the initiated and in-progress stages are ignored.
 */
package org.cocos2dx.lib;

import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;

class AlritraOrderEventListener implements AlriTra.PurchaseListener {
    private Cocos2dxActivity mainActivity;
    AlritraOrderEventListener(Cocos2dxActivity mainActivity){
        this.mainActivity = mainActivity;
    }
    /**
     * 支付宣告完毕
     * 一般支付操作执行完毕会回调这里，此回调并不是支付结果回调
     * 仅仅代表用户支付操作已完成。
     *
     * @param responseCode，返回的响应码
     */
    @Override
    public void onComplete(int responseCode, String desc) {
        Log.d("cocos2dx", "onComplete. code=" + responseCode + " message=" + desc);
    }
    /**
     * 支付已发起
     * @param message，返回的描述
     */
    @Override
    public void onPayInitiated(String message) {

    }
    /**
     * 支付正在进行中
     *
     * @param message，返回的描述
     */
    @Override
    public void onPayInProcess(String message) {

    }
    /**
     * 支付成功
     *
     * @param message，返回的描述
     */
    @Override
    public void onSuccess(String message) {
        // 200 signals success, while onFail and onCancel use 500 and 501, so the activity can tell
        // a failed payment from one the user cancelled.
        mainActivity.onOrderFinished(200, message);
    }
    /**
     * 支付失败
     *
     * @param message，失败原因描述
     */
    @Override
    public void onFail(String message) {
        mainActivity.onOrderFinished(500, message);
    }
    /**
     * 用户取消支付
     *
     * @param message，返回的描述
     */
    @Override
    public void onCancel(String message) {
        mainActivity.onOrderFinished(501, message);
    }
}

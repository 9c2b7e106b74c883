/*
 * Connects the game to the 360 platform SDK. init starts Matrix, statistics and push, and builds
 * the login callback that login and switchLogin both use. Those two methods launch
 * ContainerActivity on the UI thread with different function codes. The callback pulls
 * access_token out of the result and logs in to the backend as "360token:" plus the token.
 * thirdSDKPay builds a payment intent from a server order response, recording the order id and pay
 * type that the payment callback later uses. The pay bundle also carries the user name and 360 id,
 * which are set only through the public setters and stay null until called.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;
import com.alritra.gamecenter.android.LoginConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AppIdRelation;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方平台渠道：360
 */
public class Qihoo {
    private static Activity _act = null;
    /**
     * Never changed in the code here, so every intent is sent with screen_orientation true.
     */
    private static boolean isLandScape = true;
    private static boolean isBgTransparent = false;
    private static String TAG = "thirdSDK";
    private static AlriTra.LoginListener _listener = null;
    public static IDispatcherCallback mLoginCallback = null;
    private static String _qihooid = null;
    private static String _username = null;
    /**
     * Set by the login callback and sent as access_token in every pay bundle; stays null before a
     * successful login.
     */
    private static String _access_token = null;
    /**
     * Starts true. The pay callback sets it false on error 4010201 and a new token sets it back.
     * While it is false, thirdSDKPay only shows a toast.
     */
    private static boolean isAccessTokenValid = true;
    /**
     * Both are overwritten by getPayIntent for each payment and read by mPayCallback, so they
     * always describe the most recent order.
     */
    private static String _orderPlatformId = "";
    private static String _paytype = "360pay";

    public static void setUserName(String name) {
        Qihoo._username = name;
    }

    public static void setQihooId(String qihooid) {
        Qihoo._qihooid = qihooid;
    }

    public static boolean isRealSDK() {
        return true;
    }

    protected final static String RESPONSE_TYPE_CODE = "code";

    public static void init(Activity act, AlriTra.LoginListener listener) {
        _act = act;
        _listener = listener;
        // Only the exact strings "true" or "TRUE" turn the flag on; "True" leaves it false.
        if (ThirdSDKConfig.getStringData("Qihoo_isBgTransparent") != null) {
            if (ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("true")
                    || ThirdSDKConfig.getStringData("Qihoo_isBgTransparent").equals("TRUE")) {
                isBgTransparent = true;
            }
        }
        Matrix.init(_act);
        QHStatDo.init(_act);
        QPushAgent.init(_act);

        // Created here rather than at class load, so login and switchLogin depend on init having
        // run first.
        mLoginCallback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if (_listener == null) {
                    Log.e(TAG, "_listener is null");
                    return;
                }
                // An empty result or the literal text "null" is dropped without calling onBack.
                if (!SDKValid.IsValidString(data) || data.equals("null")) {
                    return;
                }
                Log.d(TAG, "mLoginCallback, data is " + data);

                String access_token = getAccessToken(data);
                // A null token covers a nonzero errno, a missing field and malformed JSON; all of
                // these report onBack.
                if (access_token == null) {
                    _listener.onBack();
                } else {
                    _access_token = access_token;
                    isAccessTokenValid = true;
                    AlriTra.snsLogin("360token:" + access_token, _listener);
                    // After each token-based login, LoginConfig is saved with mode 4.
                    LoginConfig config = new LoginConfig();
                    config.setMode(4);
                    config.save();
                }
            }
        };
    }

    /**
     * Differs from getSwitchAccountIntent only in its function_code, which selects the screen
     * ContainerActivity shows.
     */
    private static Intent getLoginIntent(boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 257);

        Intent intent = new Intent(_act, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    private static Intent getSwitchAccountIntent(boolean isLandScape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 258);

        Intent intent = new Intent(_act, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Parses the same shape as getAccessToken but returns data.code. It yields null when data is
     * empty, errno is nonzero or the JSON lacks the fields.
     */
    private static String parseAuthorizationCode(String data) {
        String authorizationCode = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int errCode = json.getInt("errno");
                if (errCode == 0) {
                    JSONObject content = json.getJSONObject("data");
                    if (content != null) {
                        authorizationCode = content.getString("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return authorizationCode;
    }

    /**
     * 从登录结果中取出 access_token，取不到时返回 null
     */
    private static String getAccessToken(String data) {
        // For {"errno":0,"data":{"access_token":"t"}} this returns "t". With errno 1, or with
        // "data" missing (getJSONObject throws and the catch swallows it), it returns null.
        String access_token = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int errCode = json.getInt("errno");
                if (errCode == 0) {

                    JSONObject content = json.getJSONObject("data");
                    if (content != null) {
                        access_token = content.getString("access_token");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return access_token;
    }

    public static void login() {
        // Posted to the UI thread so callers on any thread can start the SDK activity through
        // Matrix.
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getLoginIntent(isLandScape);
                Matrix.invokeActivity(_act, intent, mLoginCallback);
            }
        });
    }

    public static void switchLogin() {
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getSwitchAccountIntent(isLandScape);
                Matrix.invokeActivity(_act, intent, mLoginCallback);
            }
        });
    }

    public static void thirdSDKPay(AlriTraResponse tyr) {
        if (!isAccessTokenValid) {
            SDKToast.Toast("AccessToken已失效，请重新登录");
        } else {
            Intent intent = null;
            try {
                // If the order response cannot be parsed the intent stays null and the method
                // returns without a message.
                intent = getPayIntent(isLandScape, true,tyr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (intent == null) {
                return;
            }

            // 启动支付界面
            intent.putExtra("function_code", 1025);
            Matrix.invokeActivity(_act, intent, mPayCallback);
        }
    }

    /**
     * optInt gives 0 when error_code is missing, so a result without that key takes the success
     * branch; for example, "{}" leads to the order query or the success toast.
     */
    protected static IDispatcherCallback mPayCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            Log.d(TAG, "mPayCallback, data is " + data);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonRes = new JSONObject(data);
                    // error_code 为状态码，error_msg 为状态描述
                    int errorCode = jsonRes.optInt("error_code");
                    switch (errorCode) {
                        case 0:
                            if (AlriTra.isNewPay) {
                                QueryOrder queryorder = new QueryOrder();
                                queryorder.queryOrderStatus(_orderPlatformId, _paytype);
                            }else {
                            	SDKToast.Toast("支付成功");
                            }
                            break;
                        // These codes show the SDK's error_msg and keep the token usable for the
                        // next payment.
                        case 1:
                        case -1:
                        case -2:
                            isAccessTokenValid = true;
                            String errorMsg = jsonRes.optString("error_msg");
                            Log.i(TAG, "状态码:" + errorCode + ", 状态描述:" + errorMsg);
                            SDKToast.Toast(errorMsg);
                            break;
                        // Marks the token invalid, so later thirdSDKPay calls stop at the toast
                        // until a new login sets it back.
                        case 4010201:
                            isAccessTokenValid = false;
                            SDKToast.Toast("AccessToken已失效，请重新登录");
                            break;
                        // Any other code is ignored with no message to the user.
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Updates _orderPlatformId and _paytype as a side effect before building the bundle, so the
     * pay callback matches this order. The payData fields use optString, so missing ones are sent
     * as empty strings.
     */
    protected static Intent getPayIntent(boolean isLandScape, boolean isFixed,AlriTraResponse tyr) throws JSONException {
    	String result = tyr.getResult();
    	JSONObject json = new JSONObject(result);			
		JSONObject _json = json.getJSONObject("result");
		JSONObject jo = _json.optJSONObject("payData");
		_orderPlatformId = _json.optString("orderPlatformId");
		_paytype = _json.optString("payType");
        Bundle bundle = new Bundle();

        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("access_token", _access_token);
        bundle.putString("qihoo_user_id", _qihooid);

        /** 以下参数用于应用自己产生支付信息时使用 **/
        bundle.putString("amount", jo.optString("amount"));
        bundle.putString("rate", jo.optString("rate"));
        bundle.putString("product_name", jo.optString("productName"));
        bundle.putString("product_id", jo.optString("productId"));
        bundle.putString("notify_uri", jo.optString("notifyUrl"));
        // The app name is looked up from AlriTra's app id through AppIdRelation.
        bundle.putString("app_name", AppIdRelation.getGameName(String.valueOf(AlriTra.getAppId())));
        bundle.putString("app_user_name", _username);
        bundle.putString("app_user_id", String.valueOf(AlriTra.getUid()));
        // The client id travels in app_ext_1, and the order id in app_order_id ties the payment to
        // the server order.
        bundle.putString("app_ext_1", AlriTra.getClientId());
        bundle.putString("app_order_id", _orderPlatformId);
        Intent intent = new Intent(_act, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

 
    /**
     * Only tears down Matrix and the statistics module; unlike the login flow, no callback is
     * involved and the process keeps running.
     */
    public static void exitGame() {
        Matrix.destroy(_act);
        QHStatDo.OnExit();
    }

}

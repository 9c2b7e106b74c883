/*
 * Routes an in-game purchase to a payment channel and handles the pay server's reply. init reads
 * the order from a Bundle and loads the row table for the pay platform. onItemClick, or the public
 * yeepay, alipay and wxpay entry points, then builds a request Bundle and posts it with
 * Util.sendMsg. onItemClick, yeeUionPay and mo9Pay send to AlriTraServer.PAY_CHARGE_CARD_URL
 * encrypted when AlriTra.isNewPay is set, and to AlriTra.PAY_CHARGE unencrypted otherwise. Each
 * request's listener reads the reply and hands off to Alipay, WeChat, an openurl page in
 * AlriTraMainActivity, a toast, or the purchase listener.
 */
package com.alritra.gamesdk.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.api.AliPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PayResponseInfo;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ddzPay.DdzPayView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import net.sourceforge.simcpux.wxapi.CWeiXin;

import org.json.JSONException;
import org.json.JSONObject;

public class AlriTraPay {
    /**
     * Tag for the SDKLog lines written after the Yee and mo9 replies.
     */
    private static String TAG = AlriTraPay.class.getSimpleName();
    /**
     * Public order fields that init fills from its Bundle and the request builders copy into each
     * route's Bundle.
     */
    public String _orderId = "";
    public String _payPlatform = "";
    public String _goodsName = "";
    public String _buttonId = "";
    public String _payType = "";
    /**
     * Defaults to "0", but init overwrites it with null when the Bundle has no "price" key.
     */
    public String _price = "0";
    /**
     * Request Bundle of the last route chosen. yeeUionPay and mo9Pay read this field instead of
     * taking an argument, so it must be set before they run. getParameters returns it.
     */
    private Bundle parameters;
    /**
     * Also copied into _payType, and passed on to AlriTra.payCard by the fallback route.
     */
    private String payType;
    /**
     * Row table from AlriTraPayConfig.getPayConfig, indexed by list position in onItemClick. It
     * stays null until init sees a payPlatform.
     */
    private String[][] pays_config = null;

    /**
     * Bundle.getString returns null for an absent key, so a missing order field leaves that field
     * null rather than failing.
     */
    public void init(Bundle bundle) {
        try {
            _payPlatform = bundle.getString("payPlatform");
            _orderId = bundle.getString("orderId");
            _goodsName = bundle.getString("goodsName");
            _buttonId = bundle.getString("buttonId");
            _price = bundle.getString("price");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Read outside the try, after the order fields.
        payType = bundle.getString("payType");
        _payType = payType;
        // With no payPlatform, the table is not reloaded and keeps whatever an earlier init
        // loaded, or null the first time.
        if (_payPlatform != null) {
            pays_config = AlriTraPayConfig.getPayConfig(_payPlatform);
        }
    }

    /**
     * Maps the tapped row to a payment route. position indexes pays_config: column 2 is the pay
     * type sent as chargeType or payType, and column 3 is the Yee channel. Branch order matters.
     * Row 0 always takes the Alipay route, whatever its type says. Rows 1 and 2 are checked for
     * wxpay and mo9pay before the yee2.card test. Any row that matches none of these goes to
     * AlriTra.payCard. Requires init to have run with a payPlatform, since pays_config is otherwise
     * null.
     */
    public void onItemClick(AlriTraActivity act, AdapterView listView, View view,
                            int position, long id) {
        if (!"alritra".equals(payType)) {
        }
        if ("360".equals(payType) && AlriTra.getAppId() == 8) {
        }
        String purchaseUrl;
        if (position == 0) {
            // New-style requests carry userId, platformOrderId, authorCode and chargeType and are
            // sent encrypted to PAY_CHARGE_CARD_URL. Old-style requests carry appInfo, authInfo,
            // the order's name, product, id and price, plus payType, and go unencrypted to
            // PAY_CHARGE.
            if (AlriTra.isNewPay) {
                parameters = new Bundle();
                parameters.putString("userId", AlriTra.getUid() + "");
                parameters.putString("platformOrderId", _orderId);
                parameters.putString("authorCode", AlriTra.getAuthCode());
                parameters.putString("chargeType", pays_config[position][2]);
                parameters.putString("appId", AlriTra.getAppId() + "");
                parameters.putString("clientId", AlriTra.getClientId());
                purchaseUrl = AlriTraServer.PAY_CHARGE_CARD_URL;
                _aliPay(purchaseUrl, parameters, true, act);
            } else {
                parameters = new Bundle();
                parameters.putString("appInfo", AlriTra.appInfo);
                parameters.putString("authInfo", AlriTra.authInfo);
                parameters.putString("orderName", _goodsName);
                parameters.putString("prodId", _buttonId);
                parameters.putString("clientId", AlriTra.getClientId());
                parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
                parameters.putString("orderId", _orderId);
                parameters.putString("orderPrice", _price);
                parameters.putString("payType", pays_config[position][2]);
                purchaseUrl = AlriTra.PAY_CHARGE;
                _aliPay(purchaseUrl, parameters, false, act);
            }
        } else if (position == 1 && pays_config[position][2].equals("wxpay")) {
            if (AlriTra.isNewPay) {
                parameters = new Bundle();
                parameters.putString("userId", AlriTra.getUid() + "");
                parameters.putString("platformOrderId", _orderId);
                parameters.putString("authorCode", AlriTra.getAuthCode());
                parameters.putString("chargeType", pays_config[position][2]);
                parameters.putString("appId", AlriTra.getAppId() + "");
                parameters.putString("clientId", AlriTra.getClientId());
                // Both WeChat variants add the WXAPPID value from ThirdSDKConfig as wxappId.
                parameters.putString("wxappId",
                        ThirdSDKConfig.getStringData("WXAPPID"));
                purchaseUrl = AlriTraServer.PAY_CHARGE_CARD_URL;
                _wxPay(purchaseUrl, parameters, true, act);
            } else {
                parameters = new Bundle();
                parameters.putString("appInfo", AlriTra.appInfo);
                parameters.putString("authInfo", AlriTra.authInfo);
                parameters.putString("orderName", _goodsName);
                parameters.putString("prodId", _buttonId);
                parameters.putString("clientId", AlriTra.getClientId());
                parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
                parameters.putString("orderId", _orderId);
                parameters.putString("orderPrice", _price);
                parameters.putString("payType", pays_config[position][2]);
                parameters.putString("wxappId",
                        ThirdSDKConfig.getStringData("WXAPPID"));
                purchaseUrl = AlriTra.PAY_CHARGE;
                _wxPay(purchaseUrl, parameters, false, act);
            }
        } else if (position == 2 && pays_config[position][2].equals("mo9pay")) {
            if (AlriTra.isNewPay) {
                parameters = new Bundle();
                parameters.putString("userId", AlriTra.getUid() + "");
                parameters.putString("platformOrderId", _orderId);
                parameters.putString("authorCode", AlriTra.getAuthCode());
                parameters.putString("chargeType", pays_config[position][2]);
                parameters.putString("appId", AlriTra.getAppId() + "");
                parameters.putString("clientId", AlriTra.getClientId());
                // Both mo9 variants add MO9APPID from ThirdSDKConfig as mo9appId.
                parameters.putString("mo9appId",
                        ThirdSDKConfig.getStringData("MO9APPID"));
            } else {
                parameters = new Bundle();
                parameters.putString("appInfo", AlriTra.appInfo);
                parameters.putString("authInfo", AlriTra.authInfo);
                parameters.putString("orderName", _goodsName);
                parameters.putString("prodId", _buttonId);
                parameters.putString("clientId", AlriTra.getClientId());
                parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
                parameters.putString("orderId", _orderId);
                parameters.putString("orderPrice", _price);
                parameters.putString("payType", pays_config[position][2]);
                parameters.putString("mo9appId",
                        ThirdSDKConfig.getStringData("MO9APPID"));
            }
            mo9Pay();
        } else if ((position == 1 || position == 2 || position == 3 || position == 4)
                && pays_config[position][2].contains("yee2.card")) {
            parameters = new Bundle();
            // packArgs fills the Bundle first, so any key it set that the lines below also put is
            // overwritten by them.
            Util.packArgs(parameters);
            parameters.putString("appInfo", AlriTra.appInfo);
            parameters.putString("orderName", _goodsName);
            parameters.putString("prodId", _buttonId);
            parameters.putString("orderPrice", _price);
            parameters.putString("imei", AlriTra._IMEI);
            parameters.putString("mac", AlriTra._mac);
            parameters.putString("ip", Util.getLocalIP());
            // The user agent is passed through AlriTraUtil.desEncodeString before it is sent.
            parameters.putString("user_agent",
                    AlriTraUtil.desEncodeString(Util.getUserAgent()));
            // Column 3 of the tapped row supplies the Yee channel.
            parameters.putString("yeeChannel", pays_config[position][3]);
            // Unlike the other routes, the Yee Bundle always carries appInfo, IMEI, MAC, IP and
            // user agent. Only the order-id and type keys, and authInfo on the old path, depend on
            // isNewPay.
            if (AlriTra.isNewPay) {
                parameters.putString("platformOrderId", _orderId);
                parameters.putString("chargeType", pays_config[position][2]);
            } else {
                parameters.putString("orderId", _orderId);
                parameters.putString("payType", pays_config[position][2]);
                parameters.putString("authInfo", AlriTra.authInfo);
            }
            yeeUionPay();
        } else {
            // Fallback for every other row. It passes the row index and the raw order fields on to
            // AlriTra.payCard instead of building a Bundle here.
            AlriTra.payCard(position, _payPlatform, _orderId, _goodsName,
                    _buttonId, _price, payType);
        }
    }

    /**
     * Entry point for a Bundle built elsewhere. Storing it in the field is what lets yeeUionPay
     * send it and getParameters return it.
     */
    public void yeepay(Bundle pay_parameters) {
        parameters = pay_parameters;
        yeeUionPay();
    }

    /**
     * Always posts encrypted to PAY_CHARGE_CARD_URL, whatever isNewPay says. How the reply is read
     * in _aliPay still follows AlriTra.isNewPay.
     */
    public void alipay(Bundle pay_parameters, AlriTraActivity act) {
        _aliPay(AlriTraServer.PAY_CHARGE_CARD_URL, pay_parameters, true, act);
    }

    /**
     * Chooses server and encryption from AlriTra.isNewPay and sends the parameters field. All
     * three network failures end in Util.payNetWorkFail.
     */
    private void yeeUionPay() {
        Boolean isEncrty = false;
        String server = AlriTra.PAY_CHARGE;
        if (AlriTra.isNewPay) {
            isEncrty = true;
            server = AlriTraServer.PAY_CHARGE_CARD_URL;
        }
        Util.sendMsg(server, parameters, isEncrty,
                new Util.RequestListener() {

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException ex) {
                        Util.payNetWorkFail();
                    }

                    @Override
                    public void onIOException(IOException ex) {
                        Util.payNetWorkFail();
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException ex) {
                        Util.payNetWorkFail();
                    }

                    @Override
                    public void onComplete(String server, String response) {
                        // Runs before the JSON parse, so it is called even for a reply that is not
                        // valid JSON.
                        Util.renewAuthorCode(response);
                        try {
                            JSONObject result = new JSONObject(response)
                                    .optJSONObject("result");
                            if (result != null) {
                                JSONObject payData = result
                                        .optJSONObject("payData");
                                String payType = result.optString("payType");
                                // A payData object takes priority and opens its openurl in
                                // AlriTraMainActivity. Without it, only payType "tuyou.coin.ok"
                                // counts as success and closes the current activity. A response
                                // with no "result" object shows nothing. A parse error shows the
                                // same error toast, and the log line below runs either way.
                                if (payData != null) {
                                    // optString yields an empty string when payData has no
                                    // openurl, and that empty value is still passed on.
                                    String openUrl = payData.optString("openurl");
                                    ArrayList<String[]> data = new ArrayList<String[]>();
                                    String[] arr = new String[2];
                                    arr[0] = "openUrl";
                                    arr[1] = openUrl;
                                    data.add(arr);
                                    // The action name and a single openUrl pair are passed on, and
                                    // AlriTraMainActivity is the target class.
                                    AlriTra.doPayAction("com.alritra.unionPay",
                                            AlriTraMainActivity.class, data);
                                } else if ("tuyou.coin.ok".equals(payType)) {
                                    SDKToast.Toast("支付成功");
                                    AlriTra.getCurrentAct().finish();
                                } else {
                                    SDKToast.Toast("支付出现异常!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDKToast.Toast("支付出现异常!");
                        }
                        SDKLog.d(TAG,
                                "--------yee pay response is" + response);
                    }
                }, null);
    }

    /**
     * Same server choice as yeeUionPay. Network failures go to the purchase listener as code -2
     * instead of payNetWorkFail. Util.renewAuthorCode is not called, and the page action is
     * "com.alritra.mo9Pay". The reply handling otherwise matches the Yee route, including its log
     * text.
     */
    private void mo9Pay() {
        Boolean isEncrty = false;
        String server = AlriTra.PAY_CHARGE;
        if (AlriTra.isNewPay) {
            isEncrty = true;
            server = AlriTraServer.PAY_CHARGE_CARD_URL;
        }
        Util.sendMsg(server, parameters, isEncrty,
                new Util.RequestListener() {

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException ex) {
                        // Each of the three network failures reports the same code -2 and error
                        // JSON to the purchase listener.
                        AlriTra.getPurchaseListener()
                                .onComplete(
                                        -2,
                                        "{'error':{'code':-2,'info':'网络连接失败！'}}");
                    }

                    @Override
                    public void onIOException(IOException ex) {
                        AlriTra.getPurchaseListener()
                                .onComplete(
                                        -2,
                                        "{'error':{'code':-2,'info':'网络连接失败！'}}");
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException ex) {
                        AlriTra.getPurchaseListener()
                                .onComplete(
                                        -2,
                                        "{'error':{'code':-2,'info':'网络连接失败！'}}");
                    }

                    @Override
                    public void onComplete(String server, String response) {
                        try {
                            JSONObject result = new JSONObject(response)
                                    .optJSONObject("result");
                            if (result != null) {
                                JSONObject payData = result
                                        .optJSONObject("payData");
                                String payType = result.optString("payType");
                                if (payData != null) {
                                    String openUrl = payData.optString("openurl");
                                    ArrayList<String[]> data = new ArrayList<String[]>();
                                    String[] arr = new String[2];
                                    arr[0] = "openUrl";
                                    arr[1] = openUrl;
                                    data.add(arr);
                                    AlriTra.doPayAction("com.alritra.mo9Pay",
                                            AlriTraMainActivity.class, data);
                                } else if ("tuyou.coin.ok".equals(payType)) {
                                    SDKToast.Toast("支付成功");
                                    AlriTra.getCurrentAct().finish();
                                } else {
                                    SDKToast.Toast("支付出现异常!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDKToast.Toast("支付出现异常!");
                        }
                        SDKLog.d(TAG,
                                "--------yee pay response is" + response);
                    }
                }, null);
    }

    /**
     * Resets only order id, platform and price. Goods name, button id, pay type, the row table and
     * the parameters Bundle keep their values.
     */
    public void clearData() {
        _orderId = "";
        _payPlatform = "";
        _price = "0";
    }

    /**
     * Like alipay, this always posts encrypted to PAY_CHARGE_CARD_URL, while _wxPay reads the
     * reply by AlriTra.isNewPay.
     */
    public void wxpay(Bundle pay_parameters, AlriTraActivity act) {
        _wxPay(AlriTraServer.PAY_CHARGE_CARD_URL, pay_parameters, true, act);
    }

    /**
     * The argument shadows the parameters field, so a Bundle given to wxpay is sent but not
     * stored, and getParameters does not return it. On network failure this only sets
     * DdzPayView.can_wxpay to true and reports nothing else.
     */
    private void _wxPay(String purchaseUrl, Bundle parameters,
                        boolean isEncrty, final AlriTraActivity activity) {
        Util.sendMsg(purchaseUrl, parameters, isEncrty,
                new Util.RequestListener() {

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException ex) {
                        DdzPayView.can_wxpay = true;
                    }

                    @Override
                    public void onIOException(IOException ex) {
                        DdzPayView.can_wxpay = true;
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException ex) {
                        DdzPayView.can_wxpay = true;
                    }

                    @Override
                    public void onComplete(String server, String response) {
                        // Prints the raw reply to standard output before any parsing.
                        System.out.println("-----------response = " + response);
                        if (AlriTra.isNewPay) {
                            try {
                                JSONObject json = new JSONObject(response);
                                JSONObject result = json
                                        .optJSONObject("result");
                                if (result != null) {
                                    // The new-style reply is rewrapped with code 0 inside "result"
                                    // before it becomes a AlriTraResponse, and WeChat pay starts
                                    // whenever "result" is present. On the old path, AppPay is
                                    // called only when the server itself returns code 0.
                                    result.put("code", 0);
                                    json.put("result", result);
                                    AlriTraResponse tyr = new AlriTraResponse(
                                            json.toString());
                                    CWeiXin wx = new CWeiXin(AlriTra.getAct());
                                    wx.AppPay(tyr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("AlriTraError", "_aliPay() 中 json parseException");
                            }
                        } else {
                            // Old path: the server's own reply, unchanged, decides through getCode
                            // whether WeChat pay starts.
                            AlriTraResponse tyr = new AlriTraResponse(response);
                            if (tyr.getCode() == 0) {
                                CWeiXin wx = new CWeiXin(AlriTra.getAct());
                                wx.AppPay(tyr);
                            }
                        }
                    }
                }, null);
    }

    /**
     * Network failures go to Util.payNetWorkFail. The reply branch is chosen by AlriTra.isNewPay,
     * not by the isEncrty argument.
     */
    private void _aliPay(String purchaseUrl, Bundle parameters,
                         boolean isEncrty, final AlriTraActivity activity) {
        Util.sendMsg(purchaseUrl, parameters, isEncrty,
                new Util.RequestListener() {

                    @Override
                    public void onMalformedURLException(
                            MalformedURLException ex) {
                        Util.payNetWorkFail();
                    }

                    @Override
                    public void onIOException(IOException ex) {
                        Util.payNetWorkFail();
                    }

                    @Override
                    public void onFileNotFoundException(
                            FileNotFoundException ex) {
                        Util.payNetWorkFail();
                    }

                    @Override
                    public void onComplete(String server, String response) {
                        System.out.println("-----------response = " + response);
                        // Runs before the reply is parsed, as in yeeUionPay.
                        Util.renewAuthorCode(response);
                        if (AlriTra.isNewPay) {
                            try {
                                // Gson maps the reply onto PayResponseInfo. A reply that is not
                                // JSON throws and reaches the catch below.
                                PayResponseInfo info = new Gson().fromJson(
                                        response, PayResponseInfo.class);
                                // A reply without "result", or one that does not parse, is reported
                                // to the purchase listener as code -2. For platform "360" the server
                                // payData goes to alipay360Purchase. Other platforms use only the
                                // local order id, name and price.
                                if (info.result != null) {
                                    // "360" is compared against the platform stored by init, not
                                    // against anything in the reply.
                                    if (_payPlatform.equals("360")) {
                                        AliPay.getIns().alipay360Purchase(
                                                activity,
                                                info.result.payData, _orderId);
                                    } else {
                                        AliPay.getIns().alipayPurchase(activity,
                                                _orderId,
                                                _goodsName, _price);
                                    }
                                } else {
                                    AlriTra.getPurchaseListener()
                                            .onComplete(
                                                    -2,
                                                    "{'error':{'code':-2,'info':'网络连接失败！'}}");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("AlriTraError", "_aliPay() 中 json parseException");
                                AlriTra.getPurchaseListener()
                                        .onComplete(
                                                -2,
                                                "{'error':{'code':-2,'info':'网络连接失败！'}}");
                            }
                        } else {
                            // Old-style replies, including those to the alipay entry point when
                            // isNewPay is false, are handled by _payOld.
                            _payOld(response, activity);
                        }
                    }
                }, null);
    }

    /**
     * Acts only when the reply's code is 0. Any other code ends here silently, with no toast and
     * no listener call.
     */
    private void _payOld(String response, AlriTraActivity activity) {
        AlriTraResponse tyr = new AlriTraResponse(response);
        if (tyr.getCode() == 0) {
            String platformOrderId = "";
            String payData = "";
            // The string from getResult is parsed again, and its inner "result" object must hold
            // payData and orderPlatformId.
            String result = tyr.getResult();
            // getString throws on a missing key, leaving the values read so far. Example: a result
            // with payData but no orderPlatformId keeps payData and leaves platformOrderId as "".
            try {
                JSONObject jo = new JSONObject(result).getJSONObject("result");
                payData = jo.getString("payData");
                platformOrderId = jo.getString("orderPlatformId");
            } catch (JSONException e) {
                // A parse failure is only printed. The purchase below still runs with the empty
                // strings set above.
                e.printStackTrace();
            }
            // Unlike the new path, both calls here use the server's orderPlatformId instead of the
            // local _orderId.
            if (_payPlatform.equals("360")) {
                AliPay.getIns().alipay360Purchase(activity,
                        payData, platformOrderId);
            } else {
                AliPay.getIns().alipayPurchase(activity,
                        platformOrderId, _goodsName, _price);
            }
        }
    }

    /**
     * Returns the Bundle last built by onItemClick or passed to yeepay, or null before either has
     * run.
     */
    public Bundle getParameters() {
        return parameters;
    }
}

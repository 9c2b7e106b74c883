/*
 * Charges a purchase through the Lenovo mpay SDK. One of the init overloads must run first; it
 * stores the activity, app id, app key and notify URL in static fields and starts the SDK.
 * thirdSDKPay turns the server's order response into a ware id, a price in fen and an order id.
 * pay then builds and signs a PayRequest on the UI thread and starts the payment. The callback
 * checks the returned signature with the same app key, and then either queries the order or
 * records it as cancelled through ActionRecord.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.util.Log;

import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.mpay.tools.PayRequest;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联想 充值入口
 */
public class Lenovo {

    static Activity act = null;
    static String notifyurl = null;
    static String appid = null;
    static String appkey = null;
    /**
     * Replaced by each thirdSDKPay call and read when a payment callback fires, so the callback
     * records whichever pay type was set last.
     */
    static String _paytype = "lenovo";

    public static boolean isRealSDK()
    {
        return true;
    }

    private static void _init(Activity activity, int style, String _appid,
                       String _appkey, String _notifyurl)
    {
        act = activity;
        appid = _appid;
        appkey = _appkey;
        notifyurl = _notifyurl;
        // A style of 0 requests landscape, because SCREEN_ORIENTATION_LANDSCAPE is 0. Any other
        // value requests portrait. The same style is then passed to SDKApi.init.
        if (0 == style) {
            act.setRequestedOrientation(0);
        } else {
            act.setRequestedOrientation(1);
        }
        SDKApi.init(act, style, appid);

    }
    
    public static void init(Activity activity, int style, String _appid,
    						String _appkey)
    {
    	// Without a notify URL argument, an empty string is stored as notifyurl.
    	_init(activity, style, _appid, _appkey, "");
    }

    public static void init(Activity activity, int style, String _appid,
           String _appkey, String _notifyurl)
    {
    	_init(activity, style, _appid, _appkey, _notifyurl);
    }

    public static void thirdSDKPay(AlriTraResponse tyr)
    {
        try
        {
            String result = tyr.getResult();
            JSONObject jo = new JSONObject(result);

            jo = jo.getJSONObject("result");

            // optString does not throw when payType is absent. The getString calls around it send
            // a missing key to the catch block.
            _paytype = jo.optString("payType");

            String price = jo.getString("charge");

            JSONObject jo2 = jo.getJSONObject("payData");

            int waresid = 0;

            // msgOrderCode must be a plain integer string; it becomes the waresid request
            // parameter.
            waresid = Integer.valueOf((String) jo2.getString("msgOrderCode"))
                    .intValue();

            String exorderno = jo.getString("orderPlatformId");
            // 联想的单位是分为单位，需要进行转化
            int pricenum = (int) (Integer.valueOf(price).intValue() * 100);

            pay(waresid, pricenum, exorderno);

        }
        catch (JSONException e)
        {
            ThirdSDKConfig.toastShow();
            Log.i("LenovoJSON", "LenovoJSON");
        }

    }

    public static void pay(final int waresid, final int price, final String exorderno)
    {
        act.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                PayRequest payRequest = new PayRequest();

                payRequest.addParam("notifyurl", notifyurl);
                payRequest.addParam("appid", appid);
                payRequest.addParam("waresid", waresid);
                payRequest.addParam("exorderno", exorderno);
                payRequest.addParam("price", price);
                payRequest.addParam("cpprivateinfo", "123456");// cp私有信息

                // The request is signed with appkey, and onPayResult checks the returned signature
                // against the same key.
                String paramUrl = payRequest.genSignedUrlParamString(appkey);
                Log.i("paramUrl ==>>> ", paramUrl);

                SDKApi.startPay(act, paramUrl, new IPayResultCallback()
                {

                    /*
                     * resultCode 返回码，signValue 签名值，resultInfo 签名的原始数据
                     */
                    @Override
                    public void onPayResult(int resultCode, String signValue,
                            String resultInfo)
                    {
                    	String hints = null;
                        // Only this result code leads to a signature check. 1003 and all other
                        // codes are recorded without one.
                        if (1001 == resultCode)
                        {
                        	Log.e("xx", "signValue = " + signValue);
                        	
                            if (signValue == null)
                            {

                            	hints = "没有签名值";
                            	Log.e("xx", "signValue is null ");
                            	SDKToast.Toast(hints);
                            }
                            boolean islegalsign = PayRequest.isLegalSign(
                                    signValue, resultInfo, appkey);

                            // With a valid signature, the new pay mode leaves confirmation to
                            // QueryOrder for this order id and pay type. Otherwise a toast is the
                            // only action.
                            if (islegalsign)
                            {
                                Log.e("payexample", "islegalsign: true");
                                
                                // 判断是否使用新模式
                                if (AlriTra.isNewPay)
                                {
                                	QueryOrder queryorder = new QueryOrder();
                                	queryorder.queryOrderStatus(exorderno, _paytype);
                                	
                                }else{
                                	hints = "支付成功";
                                	SDKToast.Toast(hints);
                                }
                                
                            }
                            else
                            {
                                hints = "支付成功，但是验证签名失败";
                                SDKToast.Toast(hints);
                                
                                // The failed-signature and generic-failure branches both pass 0 as
                                // the last argument; only the 1003 branch passes 1.
                                ActionRecord.CanelOrder(exorderno, _paytype, hints, 0);

                            }
                        }
                        else if (1003 == resultCode)
                        {
                        	hints = "取消支付";
                            SDKToast.Toast(hints);
                            
                        	ActionRecord.CanelOrder(exorderno, _paytype, hints, 1);
                            
                            Log.e("fang", "return cancel");

                        }
                        else
                        {
                        	hints = "支付失败";
                            SDKToast.Toast(hints);
                            
                            
                            ActionRecord.CanelOrder(exorderno, _paytype, hints, 0);
                            
                            Log.e("fang", "return Error");
                        }

                    }
                });
            }
        });

    }

}

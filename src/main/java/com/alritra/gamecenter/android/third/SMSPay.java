/*
 * Runs an SMS-billed purchase: it reads the server's pay response, asks the player to confirm in a
 * dialog, sends one or two text messages, and reports each stage to the purchase listener.
 * thirdSDKPay must run first, because it sets the shared statics _paytype, _orderId and isquery
 * that the confirm callback and the send listener read. pay hands every send result to one
 * listener. On success that listener may query the order status; on failure or timeout it offers a
 * resend, which calls pay again with the same arguments. smsPayCallBack turns a status of 1, 2 or
 * 3 into a status JSON and passes it to onPayInitiated or onFail.
 */
package com.alritra.gamecenter.android.third;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SMSSend;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSPay {
    private static ProgressDialog progressDialog;
    /**
     * Defaults to "smspay", but each thirdSDKPay replaces it with payType. optString gives an
     * empty string when that key is missing, so the default is then lost as well.
     */
    static String _paytype="smspay";
    static String _orderId="";
    /**
     * Allows the order status query after a successful send. thirdSDKPay resets it to false, pay
     * sets it to true, and nothing else clears it between resends.
     */
    static boolean isquery=false;
    /**
     * Holds the confirm dialog so that the back button of the cancel prompt can show it again.
     */
    static Dialog builder=null;
    public SMSPay(){

    }
    /**
     * Expects a JSON object with a "result" object that contains "smsPayinfo"; charge, goodsName,
     * payType and the SMS fields are read with optString and fall back to empty strings.
     */
    public static void thirdSDKPay(AlriTraResponse tyr){
        String result=tyr.getResult();
        isquery=false;
        try{
            // If the JSON cannot be parsed, or either object is missing, a JSONException lands in
            // the catch below: no dialog appears and the listener is never called.
            JSONObject jo=new JSONObject(result).getJSONObject("result");
            JSONObject smsPayinfo=jo.getJSONObject("smsPayinfo");
            _paytype=jo.optString("payType");
            final String smsMsg=smsPayinfo.optString("smsMsg");
            final String smsSecondMsg=smsPayinfo.optString("smsSecondMsg");
            final String smstype=smsPayinfo.optString("type");
            final String smsPort=smsPayinfo.optString("smsPort");
            final String smsVerifyPort=smsPayinfo.optString("smsVerifyPort");
            final String paymsg=smsPayinfo.optString("payMsg");
            final String price= jo.optString("charge");
            final String goodsName= jo.optString("goodsName");
            final String orderPlatformId= jo.optString("orderPlatformId");//获取orderPlatformId
            // Kept in a static field, so a later order overwrites it. The confirm callback reads
            // this field, while pay() and its send results use orderPlatformId by value.
            _orderId=orderPlatformId;
            // The dialogs are built inside runOnUiThread, so this method is not tied to the UI
            // thread.
            AlriTra.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String paycontent="立即获得"+goodsName+"，您值得拥有！\n该商品价值"+price+"元，通过短信代收，是否确认购买？\n客服电话：400-0000-000";
                    // A non-empty payMsg from the server replaces the built-in prompt. optString
                    // never returns null, so only the length test decides.
                    if(paymsg!=null&&paymsg.length()!=0)
                        paycontent=paymsg;
                    // The order is open while this dialog shows: the pay screen's onResume has
                    // already reopened the gate, and confirm starts only while it is closed.
                    AlriTra.isshowPayView=false;
                    builder= Util.showCustomDialogTwoButtons(AlriTra.getAct(), paycontent, "确认", "取消",false, Color.BLACK, new Util.AlertTwoButtonsListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // Only the first confirm with the flag false starts a payment. Setting
                            // it to true makes any repeated confirm do nothing.
                            if(!AlriTra.isshowPayView){
                                AlriTra.isshowPayView=true;
                                // Status 1 goes to the listener before any message is sent, so
                                // onPayInitiated can come first and be followed by onFail with
                                // status 2 or 3.
                                smsPayCallBack(1,_orderId,_paytype);
                                pay(orderPlatformId,smstype,smsMsg,smsSecondMsg,smsPort,smsVerifyPort);
                            }

                        }

                        @Override
                        public void onCancel()
                        {
                            // In this second prompt the first button, "返回", maps to onConfirm and
                            // shows the first dialog again. The second button maps to onCancel and
                            // ends the order.
                            Util.showCustomDialogTwoButtons(AlriTra.getAct(), "若不进行付费，您将无法获得更多的游戏体验，是否确认？", "返回", "确认",false, Color.rgb(235, 172, 90), new Util.AlertTwoButtonsListener()
                            {
                                @Override
                                public void onConfirm()
                                {
                                    builder.show();
                                }

                                @Override
                                public void onCancel()
                                {
                                    // Sets the same flag that confirm sets, records the cancel
                                    // with reason code 1, runs the mobile bind and reports
                                    // onCancel.
                                    AlriTra.isshowPayView=true;
                                    ActionRecord.CanelOrder(orderPlatformId, _paytype, "smspay confirm cancel", 1);
                                    AlriTra.oneKeyMobileBind();
                                    AlriTra.getPurchaseListener().onCancel("");
                                }
                            });
                        }
                    });

                }
            });
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the order's messages according to smstype; every send shares the listener below.
     */
    static void pay(final String orderPlatformId,final String smstype,final String smsMsg,
                    final String smsSecondMsg,final String smsPort,final String smsVerifyPort){
        final String paytype=_paytype;// 本单的支付类型，不受之后订单影响
        SMSSend.OnSMSEventListener mSmsEventListener = new SMSSend.OnSMSEventListener() {//创建短信发送结果的接口
            @Override
            public void onResult(int result) {
                // A result of 1 means sent, 0 means failed and 2 means timed out; any other value
                // is ignored.
                if (result == 1) {
                    if (AlriTra.isNewPay) {
                        // In a first attempt with two messages, isquery becomes true only when the
                        // second send starts, so a success for the first message alone skips the
                        // query. On a resend the flag is already true.
                        if(isquery){
                            QueryOrder queryorder=new QueryOrder();
                            queryorder.queryOrderStatus(orderPlatformId,paytype);
                        }
                    }
                    // The mobile bind runs on every successful send, whether or not the query
                    // runs.
                    AlriTra.oneKeyMobileBind();
                } else if(result == 0){
                    // Status 2 reaches the listener as onFail before the resend prompt opens.
                    smsPayCallBack(2,orderPlatformId,paytype);
                    //短信发送失败！
                    Util.showCustomDialogTwoButtons(AlriTra.getAct(), "短信发送失败，请检查手机和该应用能否发送短信，是否重新发送短信支付？", "重发", "取消",false, Color.BLACK, new Util.AlertTwoButtonsListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // A resend reports status 1 again and calls pay with the same
                            // arguments; each retry builds a new listener and sends every message
                            // again.
                            AlriTra.isshowPayView=true;
                            smsPayCallBack(1,orderPlatformId,paytype);
                            pay(orderPlatformId, smstype, smsMsg, smsSecondMsg, smsPort, smsVerifyPort);
                        }

                        @Override
                        public void onCancel()
                        {
                            AlriTra.isshowPayView=true;
                            // Reason code 2 marks a cancel after a failed send.
                            ActionRecord.CanelOrder(orderPlatformId, paytype, "send sms failed cancel", 2);
                            AlriTra.getPurchaseListener().onCancel("");
                        }
                    });
                } else if(result == 2){
                    // Status 3 (timeout) reaches the listener as onFail before the resend prompt
                    // opens.
                    smsPayCallBack(3,orderPlatformId,paytype);
                    //短信发送超时！
                    Util.showCustomDialogTwoButtons(AlriTra.getAct(), "短信发送超时，请检查手机和该应用能否发送短信，是否重新发送短信支付？", "重发", "取消",false, Color.BLACK, new Util.AlertTwoButtonsListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            AlriTra.isshowPayView=true;
                            smsPayCallBack(1,orderPlatformId,paytype);
                            pay(orderPlatformId, smstype, smsMsg, smsSecondMsg, smsPort, smsVerifyPort);
                        }

                        @Override
                        public void onCancel()
                        {
                            AlriTra.isshowPayView=true;
                            // Reason code 3 marks a cancel after a timeout.
                            ActionRecord.CanelOrder(orderPlatformId, paytype, "send sms time out cancel", 3);
                            AlriTra.getPurchaseListener().onCancel("");
                        }
                    });
                }
            }
        };
        // Types 2 to 5 share this runnable. The second message's result goes through the same
        // listener, so a failure there also resends both messages.
        final Runnable secondSms = new Runnable() {
            @Override
            public void run() {
                SMSSend.sendSMS(AlriTra.getAct(), smsVerifyPort, smsSecondMsg, mSmsEventListener); // 第2条
                isquery=true;
            }
        };
        // Type "1" sends only smsMsg and sets isquery first, so its success runs the query. A type
        // outside 1 to 5 sends nothing, and no later listener call follows the status 1 already
        // reported.
        if ((smstype.equals("1"))) {
            isquery=true;
            SMSSend.sendSMS(
                    AlriTra.getAct(), smsPort, smsMsg,
                    mSmsEventListener);
        } else if ((smstype.equals("2"))) {
            // Types 2 to 5 send smsMsg to smsPort, then 5 seconds later, without blocking the
            // calling thread, smsSecondMsg to smsVerifyPort, and set isquery after that send.
            SMSSend.sendSMS(
                    AlriTra.getAct(), smsPort, smsMsg,
                    mSmsEventListener); // 第1条
            new Handler(Looper.getMainLooper()).postDelayed(secondSms, 5000L);
        } else if ((smstype.equals("3"))) {
            SMSSend.sendSMS(AlriTra.getAct(), smsPort,
                    smsMsg, mSmsEventListener);
            new Handler(Looper.getMainLooper()).postDelayed(secondSms, 5000L);
        } else if ((smstype.equals("4"))) {
            SMSSend.sendSMS(AlriTra.getAct(), smsPort,smsMsg, mSmsEventListener);
            new Handler(Looper.getMainLooper()).postDelayed(secondSms, 5000L);
        } else if ((smstype.equals("5"))) {
            SMSSend.sendSMS(AlriTra.getAct(), smsPort,smsMsg,	mSmsEventListener);
            new Handler(Looper.getMainLooper()).postDelayed(secondSms, 5000L);
        }
    }

	/**
	 * Sends a status report to the purchase listener. Status 1 means submitted, 2 means send
	 * failed and 3 means timed out.
	 */
	public static void smsPayCallBack(int status,String orderid,String paytype){
		
		String response = "";
		// These defaults apply to any status other than 2 or 3.
		String info="支付请求已提交，系统正在处理中…";
		String contents="话费不足、网络故障、卡类限制、号段区域限制、话费支付超过日限额或月限额等可能会导致充值失败";
		if(status==2){
			info="很抱歉，支付失败了……";
			contents="短信未发送成功，请检查手机和该应用能否发送短信。\n请您放心我们还未扣取您任何费用!";
		}else if(status==3){
			info="很抱歉，支付失败了……";
			contents="短信发送超时，请检查手机和该应用能否发送短信。\n请您放心我们还未扣取您任何费用!";
		}
		// The product and coin fields are copied from the "result" object of the stored order
		// info; keys that are missing become empty strings.
		String orderInfo = Util.getOrderInfo(orderid);
		// The time is local time in 24-hour format.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	    String time =format.format(new Date());
		try {
			JSONObject orderresultjson = new JSONObject(orderInfo).optJSONObject("result");
			JSONObject json = new JSONObject();
			JSONObject resultjson = new JSONObject();
			JSONObject consumojson = new JSONObject();
			consumojson.put("orderId",orderid);
			consumojson.put("leftCoin",orderresultjson.optString("leftCoin"));
			consumojson.put("appInfo",orderresultjson.optString("appInfo"));
			consumojson.put("appId",AlriTra.getAppId()+"");
			consumojson.put("userId",AlriTra.getUid()+"");
			consumojson.put("prodCount",orderresultjson.optString("diamondCount"));
			consumojson.put("clientId",AlriTra.getClientId());
			consumojson.put("prodPrice",orderresultjson.optString("diamondPrice"));
			consumojson.put("prodId",orderresultjson.optString("diamondId"));
			consumojson.put("prodName",orderresultjson.optString("diamondName"));
			consumojson.put("consumeCoin",orderresultjson.optString("consumeCoin"));
			consumojson.put("payType",paytype);
			consumojson.put("time",time);
			resultjson.put("consumemo",consumojson);
			resultjson.put("status",status);
			resultjson.put("info",info);
			resultjson.put("content",contents);
			resultjson.put("tips",	"如有问题，请拨打客服电话：400-0000-000");
			json.put("result",resultjson);
			json.put("cmd", "status");
			response = json.toString();
		} catch (JSONException e) {
			// If building the JSON fails, response stays an empty string and the listener below
			// still gets called with it.
			e.printStackTrace();
		}
		// Only status 1 goes to onPayInitiated; every other status goes to onFail.
		if (status == 1) {
			AlriTra.getPurchaseListener().onPayInitiated(response);
		}else{
			AlriTra.getPurchaseListener().onFail(response);
		}
		}
}

/*
 * Starts diamond and coin purchases by posting user, app and product fields to the server, then
 * routes the reply to one pay path: a listener callback, an aggregated pay view, SMS payment, a
 * configured third-party SDK or an activity launch. After a payment is handed off,
 * queryOrderStatus polls the order-status URL on a shared Handler until the server reports
 * success, failure or stop, or the time budget runs out; requestListener and queryResult end the
 * loop and notify AlriTra's purchase listener. All state is static and shared, so a new call
 * overwrites the order id, start time, poll runnable and dialogs of the previous one. payDanjiProd
 * asks the server for an order id and, when the request fails or the reply can't be parsed, pays
 * by SMS with an id made on the client.
 */
package com.alritra.gamesdk.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.SMSPay;
import com.alritra.gamecenter.android.third.SmsDanJiPay;
import com.alritra.gamecenter.android.third.WeakChinaMobile;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.api.ThirdPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.api.AlriTra.DiamondCallback;
import com.alritra.gamesdk.api.AlriTra.PurchaseListener;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.DiamondConsumeResult;
import com.alritra.gamesdk.model.DiamondInfo;
import com.alritra.gamesdk.model.DiamondInfo2Buy;
import com.alritra.gamesdk.model.OrderQueryResult;
import com.alritra.gamesdk.util.Base62;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.util.Util.RequestListener;
import com.alritra.gamesdk.view.ddzPay.DdzPayView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlriTraDiamond {
	final static String TAG = AlriTraDiamond.class.getSimpleName();
    /**
     * Action string and target class handed to the UI-thread runnable in _doAction; they are read
     * when that runnable runs, not when _doAction is called.
     */
    private static String _action = null;
    private static Class<?> _class = null;
    /**
     * Progress dialog shown while an order is being polled; showProgressDialog replaces it and
     * dismissProgressDialog closes it.
     */
    private static ProgressDialog progressDialog ;
    /**
     * Created when the class loads, so postDelayed runs queryChecker on the looper of the thread
     * that loaded this class.
     */
    static Handler mHandler = new Handler();
    /**
     * The poll runnable of the latest queryOrderStatus call; queryResult and the stopquery branch
     * remove it from mHandler.
     */
    static Runnable queryChecker = null;
    /**
     * Checked at the start of each poll tick; once true, the tick neither sends a request nor
     * reschedules itself.
     */
    static Boolean isStopQuery = false;
    static WebView webView;
    /**
     * Poll time budget in nanoseconds, compared against System.nanoTime differences:
     * 60,000,000,000 ns is 60 seconds.
     */
    static long maxtime = 60000000000l ;
    /**
     * Reset by queryOrderStatus; each poll tick measures elapsed time from here.
     */
    static long start = System.nanoTime();
    static int requestNum = 0;
    static int NUM = 20;
    /**
     * Milliseconds between poll ticks, and also the delay before the first one; with the 60 s
     * budget this gives about 30 requests before timeout.
     */
    static int interval = 2000;
    /**
     * Values of the reply's "cmd" field that _comsumdiamod branches on: a direct diamond consume,
     * or a charge that needs a pay flow.
     */
    private static final String CMD_CONSUME = "consume";
    private static final String CMD_CHARGE = "charge";
    /**
     * Holds the response built for the last pay started on the VNPT or generic third-party SDK
     * path.
     */
    private static AlriTraResponse alritraR;
    /**
     * Built lazily by _payDanji: outer key is the app id read from config, inner key is the
     * diamond id, value is the pay code. The inner maps are raw, hence the cast when reading them.
     */
    private static HashMap<String, HashMap> ydmm_feecodes = null;
    
    //====查询
    private static Timer timer;
    /**
     * Rebuilt on every poll tick with the current order id and the latest auth code.
     */
    private static Bundle queryParame;
    private static ProgressDialog progress;
    static String queryUrl = AlriTraServer.DIAMOND_ORDER_STATUS;
    public static AlertDialog dialog; //支付通知对话框
    
    /**
     * Same as buyCoinDirectWithOrderId with an empty order id.
     */
    public  static void buyCoinDirect(String prod_id, String prod_name, String prod_count, String prod_price, PurchaseListener cb) {
    	buyCoinDirectWithOrderId(prod_id, prod_name, prod_count, prod_price, "", cb);
    }

    /**
     * The only entry that sends mustcharge "1"; the bundle's appInfo is replaced in _comsumdiamod
     * before sending.
     */
    public  static void buyCoinDirectWithOrderId(String prod_id, String prod_name, String prod_count, String prod_price, String prod_order_id, PurchaseListener cb) {
    	Bundle _p = new Bundle();
		_p.putString("userId", AlriTra.getUid() + "");
		_p.putString("appId", AlriTra.getAppId() + "");
		_p.putString("authorCode", AlriTra.getAuthCode());
		_p.putString("clientId", AlriTra.getClientId());
		_p.putString("appInfo",AlriTra.appInfo);
		
		_p.putString("prodId", prod_id);
		_p.putString("prodName", prod_name);
		_p.putString("prodCount", prod_count);
		_p.putString("prodPrice", prod_price);
		_p.putString("prodOrderId", prod_order_id);
		_p.putString("mustcharge","1");
		_comsumdiamod(_p,cb);
    }
    
    /**
     * Sends a payType field but neither prodOrderId nor mustcharge.
     */
    public  static void buyCoinDirect(String prod_id, String prod_name, String prod_count, String prod_price,String payType, PurchaseListener cb) {
    	Bundle _p = new Bundle();
		_p.putString("userId", AlriTra.getUid() + "");
		_p.putString("appId", AlriTra.getAppId() + "");
		_p.putString("authorCode", AlriTra.getAuthCode());
		_p.putString("clientId", AlriTra.getClientId());
		_p.putString("appInfo",AlriTra.appInfo);
		
		_p.putString("prodId", prod_id);
		_p.putString("prodName", prod_name);
		_p.putString("prodCount", prod_count);
		_p.putString("prodPrice", prod_price);
		_p.putString("payType", payType);
		_comsumdiamod(_p,cb);
    }
    
    /**
     * Like the payType overload, plus a sub_paytype field.
     */
    public  static void buyCoinDirect(String prod_id, String prod_name, String prod_count, String prod_price,String payType,String sub_paytype, PurchaseListener cb) {
    	Bundle _p = new Bundle();
		_p.putString("userId", AlriTra.getUid() + "");
		_p.putString("appId", AlriTra.getAppId() + "");
		_p.putString("authorCode", AlriTra.getAuthCode());
		_p.putString("clientId", AlriTra.getClientId());
		_p.putString("appInfo",AlriTra.appInfo);
		
		_p.putString("prodId", prod_id);
		_p.putString("prodName", prod_name);
		_p.putString("prodCount", prod_count);
		_p.putString("prodPrice", prod_price);
		_p.putString("payType", payType);
		_p.putString("sub_paytype", sub_paytype);
		_comsumdiamod(_p,cb);
    }
    
   /*
    * 购买命令
    */
    public static  void consumeDiamond(String prod_id, String prod_name, String prod_count, String prod_price, final AlriTra.PurchaseListener cb) {
		// Same fields as buyCoinDirectWithOrderId with an empty order id and without mustcharge.
		Bundle _p = new Bundle();
		_p.putString("userId", AlriTra.getUid() + "");
		_p.putString("appId", AlriTra.getAppId() + "");
		_p.putString("authorCode", AlriTra.getAuthCode());
		_p.putString("clientId", AlriTra.getClientId());
		_p.putString("appInfo",AlriTra.appInfo);
		
		_p.putString("prodId", prod_id);
		_p.putString("prodName", prod_name);
		_p.putString("prodCount", prod_count);
		_p.putString("prodPrice", prod_price);
		_p.putString("prodOrderId", "");
		_comsumdiamod(_p,cb);
	}
    
    /**
     * Posts the bundle to the consume URL. Network errors go to Util.payNetWorkFail and never
     * reach cb; every other outcome ends in cb or, for a charge, in judgePayType.
     */
    public  static void _comsumdiamod(Bundle _p,final AlriTra.PurchaseListener cb) {
    	// Set before the request is sent, so it stays set even if the request fails.
    	AlriTra.iscomsumeDiamond = true;
		// This overwrites the appInfo the public callers put in with AlriTra.appInfo, so the server
		// receives ThirdPay.getWoStorePayInfo() instead.
		_p.putString("appInfo",ThirdPay.getWoStorePayInfo());
		// payInfo is added here, so every public caller sends it without setting it.
		_p.putString("payInfo", ThirdPay.getPayInfo());
		Util.sendMsg(AlriTraServer.DIAMOND_CONSUME_URL,_p, true, new RequestListener() {
			public void onMalformedURLException(MalformedURLException ex) {
				Util.payNetWorkFail();
			}
			
			public void onIOException(IOException ex) {
				Util.payNetWorkFail();
			}
			
			public void onFileNotFoundException(FileNotFoundException ex) {
				Util.payNetWorkFail();
			}
			
			@Override
			public void onComplete(String server, String response) {
				SDKLog.d(TAG, response);
				// The auth code is renewed from the raw reply before any parsing, so it updates
				// even when the reply is later reported as a failure.
				Util.renewAuthorCode(response);
				try {
					JSONObject json = new JSONObject(response);
					String cmd = json.optString("cmd");
					
					// A reply without a "result" object throws on the next line and lands in the
					// catch below, which reports -2.
					JSONObject result = json.optJSONObject("result");
	                //保存订单信息
	                Util.saveOrderInfo(result.optString("platformOrderId"),response); 
									
					Gson gson = new Gson();
					if (CMD_CONSUME.equals(cmd)) {
						AlriTra.isshowPayView = true;
						DiamondConsumeResult info = gson.fromJson(response, DiamondConsumeResult.class);
						// onSuccess fires for every consume reply, before the code is decided: an
						// "error" field gives -2, else a "result" gives 0, else -2. E.g.
						// {"cmd":"consume","result":{...}} gives onSuccess then onComplete(0).
						cb.onSuccess("success");
						if (info.error != null) {
							cb.onComplete(-2, response);
						} else if (info.result != null) {
							cb.onComplete(0, response);
						} else {
							cb.onComplete(-2, response);
						}
					}else if(CMD_CHARGE.equals(cmd)){//双回调支付
						// cb is not called on this path; the chosen pay flow reports on its own,
						// and anything judgePayType throws is caught below and reported as -2.
						judgePayType(response);
					}else {
						AlriTra.isshowPayView = true;
						cb.onComplete(-2, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AlriTra.isshowPayView = true;
					cb.onComplete(-2, response);
				}
			}
		}, null);
	}
    
    /**
     * Chooses among three pay flows in order: a chargeCategories array opens the aggregated pay
     * view, chargeData holding an SMS object starts SMS pay, and anything else goes to
     * thirdSdkPay. A reply without "result" makes getJSONObject throw to the caller.
     */
    private static void judgePayType(String response) throws Exception{
    	JSONObject resultobj = new JSONObject(response).getJSONObject("result");   	
		JSONObject chargeobj = resultobj.optJSONObject("chargeData");
		Gson gson = new Gson();		
		if (resultobj.optJSONArray("chargeCategories") != null) {     //聚合支付，chargeCategories 中是可选的多种支付方式
			// The list is stored in DdzPayView's static field before DdzPay is called, so the view
			// can read it.
			DdzPayView.paylist = resultobj.getJSONArray("chargeCategories");
			
			// Arguments are diamond id, diamond name, platform order id, an empty string and the
			// price.
			AlriTra.DdzPay(resultobj
					.optString("diamondId"),
					resultobj
							.optString("diamondName"),
					resultobj
							.optString("platformOrderId"),
					"",
					resultobj
							.optString("diamondPrice"));
		}else if(chargeobj != null && (chargeobj.optJSONObject("smsPayinfo") != null || chargeobj.optJSONObject("smsNewPay")!=null)){
			//sms支付
			JSONObject smsPayinfo = chargeobj.optJSONObject("smsPayinfo");
			// smsPayinfo wins when both objects are present; smsNewPay is used only when
			// smsPayinfo is absent.
			if(smsPayinfo==null)
				smsPayinfo = chargeobj.optJSONObject("smsNewPay");
			
			JSONObject jsonObj = new JSONObject();
			JSONObject obj = new JSONObject();
			obj.put("charge", resultobj.optString("diamondPrice"));
			obj.put("orderPlatformId", resultobj.optString("platformOrderId"));
			obj.put("goodsName", resultobj.optString("diamondName"));
			obj.put("smsPayinfo", smsPayinfo);
			obj.put("payType", resultobj.optString("chargeType"));
			// This wraps the data as {"result":{..., "code":0}} to match the response shape
			// AlriTraResponse is built from.
			obj.put("code", 0);
			jsonObj.put("result", obj);
			AlriTraResponse tyr = new AlriTraResponse(jsonObj.toString());
			SMSPay.thirdSDKPay(tyr);
		}else{
			AlriTra.isshowPayView = true;
			// Of the three flows, only this one sets isshowPayView here.
			DiamondInfo2Buy info = gson.fromJson(response, DiamondInfo2Buy.class);
			thirdSdkPay(info,chargeobj,response);			
		}
    }
    
    /**
     * Rewraps the server's chargeData as {"result":{charge, payType, payData, orderPlatformId,
     * goodsName, code:0}} and dispatches it by payType. If chargeData or chargeType is absent, the
     * field reads throw, and the exception reaches the caller's catch, which reports -2.
     */
    private static void thirdSdkPay(DiamondInfo2Buy info,JSONObject chargeobj,String response) throws Exception{
    	Log.i("thirdpay 3.0 ","thirdSdkPay 3.0");
		String payType = info.result.chargeType;
		boolean isLinkYun = false;
		// isLinkYun is true for both link pay types and picks the link SDK below.
		if ("linkyun".equals(payType) || "linkyununion".equals(payType)) {
			isLinkYun = true;
		}
		
		JSONObject jsonObj = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject sub = new JSONObject();
		try {
			obj.put("charge", info.result.diamondPrice);
			obj.put("payType", payType);
			
			sub.put("msgOrderCode", info.result.chargeData.msgOrderCode);
			sub.put("orderPhone", info.result.chargeData.orderPhone);
			sub.put("orderVerifyPhone", info.result.chargeData.orderVerifyPhone);
			sub.put("orderChannel", info.result.chargeData.orderChannel);
			sub.put("orderProdCode", info.result.chargeData.orderProdCode);
			sub.put("orderProdName", info.result.chargeData.orderProdName);
			sub.put("oppoCount", info.result.chargeData.oppoCount);
			sub.put("oppoProdName", info.result.chargeData.oppoProdName);
			sub.put("vivoOrder", info.result.chargeData.vivoOrder);
			sub.put("vivoSignature", info.result.chargeData.vivoSignature);
			sub.put("amount", info.result.chargeData.amount);
			sub.put("rate", info.result.chargeData.rate);
			sub.put("productId", info.result.chargeData.productId);
			sub.put("productName", info.result.chargeData.productName);
			sub.put("notifyUrl", info.result.chargeData.notifyUrl);
			sub.put("userID", info.result.chargeData.userID);
			sub.put("applicationID", info.result.chargeData.applicationID);
			sub.put("requestId", info.result.chargeData.requestId);
			sub.put("userName", info.result.chargeData.userName);
			sub.put("sign", info.result.chargeData.sign);
			sub.put("productDesc", info.result.chargeData.productName); //productDesc 取 productName 的值
			
			obj.put("orderPlatformId", info.result.platformOrderId);
			obj.put("goodsName", info.result.diamondName);
			// For these two pay types, payData is the raw chargeData object instead of the copied
			// field set.
			if(payType.equals("duoku") || payType.equals("lenovodj")){
				sub = chargeobj;
			}
			obj.put("payData", sub); 
			
			obj.put("code", 0);
			jsonObj.put("result", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AlriTraResponse tyr = new AlriTraResponse(jsonObj.toString());
		// First match wins. The four listed types only toast; the link and EFT types have their
		// own SDKs; next comes a name lookup in paySDKArray. The VNPT and generic thirdPaySDK
		// branches are reached only when paySDKArray is null.
		if (payType.equals("yee")||payType.equals("alritra")||payType.equals("shediao")||payType.equals("360")) {
			Log.i("thirdpay 3.0 ","thirdSdkPay 3.0 123");
			SDKToast.Toast("未配置支付");
		}else if (payType != null && isLinkYun) {
			Log.d("ThirdPay 3.0", "lingyun pay");
			//linkyun 
			ThirdSDKConfig.thirdPayLinkYunSDK.pay(tyr);
		}else if("EFTChinaUnion.msg".equals(payType) || "EFTChinaTelecom.msg".equals(payType)){
			Log.d("ThirdPay 3.0", "eft pay");
			ThirdSDKConfig.thirdPayEFTSDK.pay(tyr);			
		} else if(payType != null && ThirdSDKConfig.paySDKArray != null){
			// The prefixed names are mapped to plain SDK names, e.g. "360.ydmm" becomes "ydmm",
			// before matching.
			if(payType.equals("360.liantong.wo")){
				payType = "liantong.wo";
			}else if(payType.equals("360.ydmm")){
				payType = "ydmm";
			}
			
			ThirdSDK[] sdks = ThirdSDKConfig.paySDKArray;
			// Every SDK whose name equals payType gets pay(tyr). If none matches, no pay starts
			// and nothing is reported.
			for(ThirdSDK sdk:sdks){
				if(sdk != null && sdk.getName().equals(payType)){
					sdk.pay(tyr);	
				}
			}
		} else if(payType.equals("VNPT")){ //VNPT
			// The full server reply is attached, and its "result" is parsed again to read
			// platformOrderId for the activity.
			tyr.setThirdGameResult(response);
			alritraR = tyr;
			String thirdResult = tyr.getThirdGameResult();
	        JSONObject jsonObject = Http.parseJson(thirdResult).getJSONObject("result");
	        
	        ArrayList<String[]> data = new ArrayList<String[]>();
	        // Each pair becomes an intent extra in _doAction. The values are read from AlriTra's
	        // static fields at this moment.
	        String[] arr = {"sub_paytype",AlriTra.sub_paytype};
	        String[] arr1 = {"platformOrderId",jsonObject.getString("platformOrderId")};
	        String[] arr2 = {"showPrice",AlriTra.showPrice};
	        String[] arr3 = {"productName",AlriTra.productName};
	        String[] arr4 = {"languages",AlriTra.languages};
	        String[] arr5 = {"payserver",AlriTra.payserver};
	        
	        data.add(arr);
	        data.add(arr1);
	        data.add(arr2);
	        data.add(arr3);
	        data.add(arr4);
	        data.add(arr5);
	        
	        // Starts AlriTraMainActivity with intent action "vnpt" and the six pairs above as
	        // string extras.
	        _doAction("vnpt", AlriTraMainActivity.class, data);
		} else if(payType != null && ThirdSDKConfig.thirdPaySDK != null){
			// The raw reply is attached so the generic SDK can read the full server data.
			tyr.setThirdGameResult(response);
			alritraR = tyr;
			tyr.setThirdGameResult(response);
			ThirdSDKConfig.thirdPaySDK.pay(tyr);
		} else {
			SDKToast.Toast("未配置支付");
			Log.i("thirdpay 3.0 ","paytpe: "+payType+" thirdsdk: "+ThirdSDKConfig.thirdPaySDK);
		}
    }
    
	/**
	 * Posts an activity start to the UI thread of AlriTra.getAct(). Each pair in _data becomes one
	 * string extra, index 0 the key and index 1 the value.
	 */
	private static void _doAction(String action, Class<?> c, final ArrayList<String[]> _data) {
		// Every action except "com.alritra.login" requires AlriTra.authInfo. Without it the user is
		// alerted and no activity is started.
		if (AlriTra.authInfo == null && !action.equals("com.alritra.login")) {
			Log.e("AlriTra", "_doAction 请先登录用户！");
			Util._alert(AlriTra.getAct(), "请先登录用户！", false);
			return;
		}
		// Saved in static fields rather than captured, so a second call before the runnable runs
		// changes what the first one starts.
		_action = action;
		_class = c;
		AlriTra.getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(_action);
				intent.setClass(AlriTra.getAct(), _class);
				Bundle bundle = new Bundle();
				// Null or empty data still starts the activity, with an empty extras bundle.
				if (_data != null && _data.size() != 0) {
					for (int i = 0; i < _data.size(); i++) {
						bundle.putString(_data.get(i)[0], _data.get(i)[1]);
					}
				}
				intent.putExtras(bundle);
				AlriTra.getAct().startActivity(intent);
			}
		});
	}
   

    /**
     * buy Diamond
     * 
     * @params product  id
     * @params product  count
     * @params product  name
     * @params product  price
     * @params PurchaseListener  buyListener
     */
    public static void  buyDiamond(String diamonId,String diamondCount,String diamondName,String diamondPrice,final PurchaseListener buyListener){	
    	// Posts the diamond fields to the buy URL. Every result is reported to
    	// AlriTra.getPurchaseListener(), and network errors go to Util.payNetWorkFail.
    	Bundle parameters = new Bundle();
    	parameters.putString("userId", AlriTra.getUid() + "");
		parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("appId", AlriTra.getAppId() + "");
		parameters.putString("clientId", AlriTra.getClientId());
			
		parameters.putString("diamondId", diamonId);	
		parameters.putString("diamondCount", diamondCount);
		parameters.putString("diamondName", diamondName);
		parameters.putString("diamondPrice", diamondPrice);
		
		// appInfo and payInfo come from ThirdPay, as in _comsumdiamod.
		parameters.putString("appInfo",ThirdPay.getWoStorePayInfo());
		parameters.putString("payInfo", ThirdPay.getPayInfo());
		
		Util.sendMsg(AlriTraServer.BUY_DIAMOND_URL, parameters, true, 
			new RequestListener() {
			public void onMalformedURLException(MalformedURLException ex) {
				Util.payNetWorkFail();
			}
			public void onIOException(IOException ex) {
				Util.payNetWorkFail();
			}
			public void onFileNotFoundException(FileNotFoundException ex) {
				Util.payNetWorkFail();	
			}
			@Override
			public void onComplete(String server, String response) {
				SDKLog.d(TAG, response);
				Util.renewAuthorCode(response);
				try {
					JSONObject json = new JSONObject(response);
					JSONObject resultobj = json.optJSONObject("result");
					
					//保存订单信息
                    Util.saveOrderInfo(resultobj.optString("platformOrderId"), response);
					
					// judgePayType picks the pay flow; anything it throws lands in the catch below
					// and is reported as -2.
					if (resultobj!= null) {						
						judgePayType(response);						
					}else{
						AlriTra.isshowPayView = true;
						AlriTra.getPurchaseListener().onComplete(-2, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AlriTra.isshowPayView = true;
					Log.i("AlriTraError", e.toString());
					AlriTra.getPurchaseListener().onComplete(-2, response);
				}
			}
		}, null);
    }
    
    /**
     * query order status every 2 seconds
     * @params String platform orderid
     */
   public static void queryOrderStatus(String orderId){  
	    // Start time, order id and stop flag are reset before the new runnable is built, so a
	    // fresh budget applies to each call.
	    start = System.nanoTime();
	    _orderid = orderId;
	    isStopQuery = false;
		queryChecker = new Runnable() {
			@Override
			public void run() {
				// Elapsed time in nanoseconds since this call. E.g. a tick at 62 s finds
				// 62,000,000,000 > 60,000,000,000 and reports a timeout with -2.
				long now = System.nanoTime();
				long elapsed = now - start;
				if(!isStopQuery){
					if(elapsed > maxtime){
						 AlriTra.getPurchaseListener().onComplete(-2, "请求超时");
						 isStopQuery = true;
						 mHandler.removeCallbacks(this);
	                	 dismissProgressDialog();
					}
					else{
						queryParame = new Bundle();
						queryParame.putString("platformOrderId", _orderid);
						queryParame.putString("userId", AlriTra.getUid() + "");
						queryParame.putString("authorCode", AlriTra.getAuthCode());
						queryParame.putString("appId", AlriTra.getAppId() + "");
						queryParame.putString("clientId", AlriTra.getClientId());								
						// Replies go to requestListener. The next tick is scheduled right after
						// sending, whatever the reply turns out to be.
						Util.sendMsg(queryUrl, queryParame, true, requestListener, null);
						mHandler.postDelayed(this, interval);
					}
				}
			}
		};
		
		// The first request waits one interval; the progress dialog is shown at once.
		mHandler.postDelayed(queryChecker, interval);

		//查询订单showProgress
		showProgressDialog();
	}
   
  
   // 执行单机支付逻辑
   public static void payDanjiProd(final String diamonId, final String diamondName,final String diamondPrice) {
       // Made up front so every fallback path below has an order id ready.
       final String danjiOrderId = createClientOrderId();
	   // A uid of 0 skips the server and goes straight to SMS pay with the client id.
	   if (AlriTra.getUid() != 0) {
		   	Bundle parameters = new Bundle();
	    	parameters.putString("userId", AlriTra.getUid() + "");
			parameters.putString("authorCode", AlriTra.getAuthCode());
			parameters.putString("appId", AlriTra.getAppId() + "");
			parameters.putString("clientId", AlriTra.getClientId());
				
			parameters.putString("diamondId", diamonId);	
			parameters.putString("diamondCount", "1");
			parameters.putString("diamondName", diamondName);
			parameters.putString("diamondPrice", diamondPrice);
			
			parameters.putString("appInfo",ThirdPay.getWoStorePayInfo());
			parameters.putString("payInfo", ThirdPay.getPayInfo());
			Util.sendMsg(AlriTraServer.BUY_DIAMOND_URL, parameters, true, 
				new RequestListener() {
				// Each network failure falls back to SMS pay with the client-made order id.
				public void onMalformedURLException(MalformedURLException ex) {
			        //弹出短代支付
					_payDanji(diamonId, diamondName, diamondPrice,danjiOrderId);
				}
				public void onIOException(IOException ex) {
			        //弹出短代支付
					_payDanji(diamonId, diamondName, diamondPrice,danjiOrderId);
				}
				public void onFileNotFoundException(FileNotFoundException ex) {
			        //弹出短代支付
					_payDanji(diamonId, diamondName, diamondPrice,danjiOrderId);
				}
				@Override
				public void onComplete(String server, String response) {
					SDKLog.d(TAG, response);
					Util.renewAuthorCode(response);
					try {
						JSONObject json = new JSONObject(response);
						JSONObject resultobj = json.optJSONObject("result");
						// Only a non-empty platformOrderId starts SMS pay; a reply without one
						// starts nothing and reports nothing.
						if (resultobj != null && resultobj.optString("platformOrderId").length() != 0) {						
							 String orderId = resultobj.optString("platformOrderId");
						     //弹出短代支付
							_payDanji(diamonId, diamondName, diamondPrice,orderId);
						}					
					} catch (Exception e) {
						// A reply that can't be parsed falls back to the client-made order id.
						e.printStackTrace();    
				          //弹出短代支付
						_payDanji(diamonId, diamondName, diamondPrice,danjiOrderId);					
					}
				}
			}, null);	
	   }else {
		//弹出短代支付
		   _payDanji(diamonId, diamondName, diamondPrice,danjiOrderId); 
       }
   }
   
   //执行短代支付
   private static void _payDanji(String diamonId, String prod_name,String prod_price,String orderId){
	    // The fee-code table is built once, on the first call, and kept for later calls.
	    if(ydmm_feecodes == null){
	    	// 移动 MM 计费码，按 MM 应用 id 分组
	    	ydmm_feecodes =  new HashMap<String, HashMap>();
	    	HashMap<String,String> happyddz_feecodes = new HashMap<String, String>();
	    	happyddz_feecodes.put("TY9999R00020DJ", "YOUR_MM_PAYCODE_1");
	    	ydmm_feecodes.put("YOUR_MM_APP_ID_1", happyddz_feecodes);

	    	HashMap<String,String> danjiddz_feecodes = new HashMap<String, String>();
	    	danjiddz_feecodes.put("TY9999R00020DJ", "YOUR_MM_PAYCODE_2");
	    	ydmm_feecodes.put("YOUR_MM_APP_ID_2", danjiddz_feecodes);
	    	
	    	HashMap<String,String> tuddz_feecodes = new HashMap<String, String>();
	    	tuddz_feecodes.put("TY9999R00020DJ", "YOUR_MM_PAYCODE_3");
	    	ydmm_feecodes.put("YOUR_MM_APP_ID_3", tuddz_feecodes);
	    }
	    
		// For the first phone type, the pay code is looked up by the configured app id, then by
		// diamond id; if either is missing, only a toast is shown. An empty phone type gets a
		// toast, and every other type goes to SmsDanJiPay.
		if(AlriTra.getPhoneType().equals("chinaMobile")){			
			String mmappid = ThirdSDKConfig.getStringData("weakChinaMobile_appID");
			if(ydmm_feecodes.get(mmappid) != null && ydmm_feecodes.get(mmappid).get(diamonId) != null){
				WeakChinaMobile.pay((String) ydmm_feecodes.get(mmappid).get(diamonId) , orderId);
			}else{
				SDKToast.Toast("暂不支持移动支付");
			}
		}else if(AlriTra.getPhoneType().equals("") || AlriTra.getPhoneType().length() == 0){						        	
			SDKToast.Toast("暂不支持支付");
		}else {   
			SmsDanJiPay.thirdSDKPay(prod_name, prod_price, orderId);    //短代促销
		}
   }
   
   /**
    * Builds the prefix, then the user code passed through Util.padRight with width 5 and '0', then
    * the current Unix seconds encoded by Base62.encodeBase10.
    */
   private static String createClientOrderId(){
		Base62 base62 = new Base62();
		String timecode = base62.encodeBase10(System.currentTimeMillis()/1000);
		// Used when the database isn't usable, holds no rows, or its first row has fewer than two
		// fields.
		String useridcode = "00000";
		AlriTraDB db = AlriTraDB.getDB();
		ArrayList<String[]> arrList = null;
		if(db.isDBOK()){
			arrList = db.getAll();
		}
		if(arrList != null && arrList.size() != 0){
			String [] user = arrList.get(0);
			if(user.length >= 2){
				Log.i("sdk danji dingdan ","userid="+user[0]+" long="+Long.valueOf(user[0]));
				// The first field of the first row is parsed as a long; a non-numeric value makes
				// Long.valueOf throw out of this method and out of payDanjiProd.
				useridcode = base62.encodeBase10(Long.valueOf(user[0]));
			}
		}
		return "f006R"+Util.padRight(useridcode, 5, '0') + timecode;
   }
   
   
   
   /**
    * show queryProgressDialog 
    */
   private static void showProgressDialog(){
	    // The dialog is attached to the first activity in AlriTra.stackList, so that list must not
	    // be empty here.
	    progressDialog = new ProgressDialog(AlriTra.stackList.get(0));
		progressDialog.setMessage("努力通讯中，请稍等片刻！");
		// The user can't close the dialog while polling; only dismissProgressDialog closes it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
   
   private static void dismissProgressDialog(){
	    // Guards against a call before any dialog exists and against dismissing twice.
	    if(progressDialog != null && progressDialog.isShowing()){ 
		   progressDialog.dismiss();		   
	   }
   }
   
   static String _orderid = null;
   
   /**
    * handles the order status query result
    */
   private static RequestListener requestListener = new RequestListener() {	
	    // Network errors are ignored; the next scheduled tick simply sends another request.
	    public void onMalformedURLException(MalformedURLException ex) {	
		}        
		public void onIOException(IOException ex) {			
		}    
		public void onFileNotFoundException(FileNotFoundException ex) {
		}
		
		// "success" ends polling with code 0 and "fail" with -2, both via queryResult. A stopquery
		// of "1" ends polling with -2 and shows the error info. Any other reply leaves polling
		// running.
		public void onComplete(String server, String response) {
			SDKLog.d(TAG, response);
			try {
				Gson gson = new Gson();
				OrderQueryResult orderInfo = gson.fromJson(response, OrderQueryResult.class);
				String action = orderInfo.result.action;
				
				if(action.equals("success") ){
					queryResult(0, response, orderInfo.result.info);
				}else if(action.equals("fail")){
					queryResult(-2, response, orderInfo.result.info);
				}else if(orderInfo.result.stopquery != null && Integer.parseInt(orderInfo.result.stopquery) == 1){
					// This branch stops polling by removing the pending tick; it does not set
					// isStopQuery.
					mHandler.removeCallbacks(queryChecker);
					AlriTra.getPurchaseListener().onComplete(-2, response);
		            dismissProgressDialog(); 
		            AlertDialog.Builder builder = new Builder(AlriTra.getCurrentAct());
		            builder.setMessage(orderInfo.error.info).setPositiveButton(android.R.string.ok, null).show();
				}
				
			} catch (Exception e) {
				// Unparsable replies, or ones without result or action, are dropped, and polling
				// continues.
				e.printStackTrace();
			}
		}
   };

   
   /**
    * stops the order query and reports the result
    * @param code
    * @param response
    * @param msg
    */
   public static void queryResult(int code , String response,String msg ){
		// The flag also stops a tick that is already running, while removeCallbacks drops the
		// pending one.
		isStopQuery = true;
		mHandler.removeCallbacks(queryChecker);
		AlriTra.getPurchaseListener().onComplete(code, response);
        dismissProgressDialog(); 
        // With AlriTra.isShowDialog set, the close broadcast waits for the user to press OK. Without
        // it, the broadcast is sent at once.
        if(AlriTra.isShowDialog){
        	showPayResultDialog(msg);
        }else{
        	closeIntent();
        }
   }
   
	/**
	 * A new dialog is built only when none is showing, so repeated results don't stack dialogs.
	 */
	public static void showPayResultDialog(String result) {
		if (dialog == null || (dialog != null && !dialog.isShowing())) {
			AlertDialog.Builder build = new Builder(AlriTra.getCurrentAct());
    		dialog = build.setMessage(result).
    				setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which){
    			// Cleared on OK, so later results skip the dialog and broadcast the close at once
    			// until the flag is set again.
    			AlriTra.isShowDialog = false;
    			closeIntent();
    		}
    		}).show();
		}
	}
	
   //获取购买钻石列表
   public static void getDiamondList(final DiamondCallback listener){
       // Posts user and app ids to the diamond list URL. onSuccess(1) fires only when
       // "result.diamonds" maps to a non-empty list; every other outcome gives onFailure(-2), with
       // a null response on network errors.
       Bundle parameters = new Bundle();
		
		parameters.putString("userId", AlriTra.getUid()+"");
		parameters.putString("authorCode", AlriTra.getAuthCode());
		parameters.putString("appId", String.valueOf(AlriTra.getAppId()));
		parameters.putString("clientId", AlriTra.getClientId());
		
		Util.sendMsg(AlriTraServer.PAY_DIAMOND_LIST, parameters, true, new RequestListener(){
			public void onMalformedURLException(MalformedURLException ex) {
              listener.onFailure(-2,null);
			}

			public void onIOException(IOException ex) {
				listener.onFailure(-2,null);
			}

			public void onFileNotFoundException(FileNotFoundException ex) {
                listener.onFailure(-2,null);
			}

			public void onComplete(String server, String response) {
				SDKLog.d(TAG, response);
				try {
					JSONObject json = new JSONObject(response);
					JSONObject jsonObject = json.optJSONObject("result");
					if (jsonObject != null) {
						JSONArray json_pay = jsonObject.optJSONArray("diamonds");
						
						java.lang.reflect.Type diamondListType = new TypeToken<List<DiamondInfo>>(){}.getType();
						Gson gson = new Gson();
						// A reply without a "diamonds" array makes json_pay null; toString then
						// throws, and the catch reports -2.
						List<DiamondInfo> diamondList = gson.fromJson(json_pay.toString(), diamondListType);
						if(diamondList != null && diamondList.size()>0)
							listener.onSuccess(1, response);
						else
							listener.onFailure(-2, response);
					}else{
						listener.onFailure(-2, response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("AlriTraError", e.toString());
					listener.onFailure(-2,response);
				}

			}
		}, null);
   }   

	/**
	 * Sends a broadcast with action "com.alritra.game.close" from AlriTra's current activity.
	 */
	public static void closeIntent(){
		Intent intent =new Intent();
		intent.setAction("com.alritra.game.close");
		AlriTra.getCurrentAct().sendBroadcast(intent);
	}
}

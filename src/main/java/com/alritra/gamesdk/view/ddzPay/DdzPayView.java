/*
 * Builds a full-screen Android chooser for paying for one purchase: a top bar with a back button
 * and title, a bar showing goods and price, and a grid of pay buttons, two per row, made from the
 * static paylist JSON array. The constructor runs init, which sets sizes and colours and splits
 * each paylist entry into parallel lists indexed by button. addPayPanel, addPayButtons and
 * createButton then read those lists by index. Each button gets a listener from backListener,
 * keyed by an action string. That listener calls the alipay, yeepay or wxpay methods of the
 * AlriTraPay object, sends phone-bill payment through ThirdDuanDaiPay to SMS or third-party SDKs,
 * or swaps the contents of botLayout for card views. Almost all state is static, so botLayout,
 * backname and tv_goodsinfo always refer to the most recently built view.
 */
package com.alritra.gamesdk.view.ddzPay;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamecenter.android.third.SMSPay;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.activity.AlriTraPay;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DdzPayView extends LinearLayout{
	final String TAG="DdzPayView";
	/**
	 * Set from the constructor's context by a cast, so that context must be an Activity; it
	 * parents every child view and is finished when the user leaves or pays by phone bill.
	 */
	private Activity _act=null;
	private ResourceFactory resFactory;
	/**
	 * These sizes are computed once, when the class is first loaded, from the activity
	 * AlriTra.getAct() returns at that moment. That activity must already exist, and later rotation
	 * or display changes are not picked up. For example, a 1280x720 display gives DEVICE_HEIGHT
	 * 720 and DEVICE_WIDTH 1280.
	 */
	public static int DEVICE_HEIGHT=AlriTra.getAct().getWindowManager().getDefaultDisplay().getHeight();
	/**
	 * The sizes below are all fixed at class load from these two values, using integer arithmetic.
	 * For a 1280x720 display: TOPLAYOUT_HEIGHT is 720/4*0.75=135; CONENTLAYOUT_HEIGHT is
	 * 720*7/8*0.85=535; BACK_BT_HEIGHT is 66 and BACK_BT_WIDTH 66*117/56*0.9=123; TITLE_HEIGHT is
	 * 108 and TITLE_WIDTH 108*44/15=316; LEFT_MARGIN is 128000/1136=112.
	 */
	public static int DEVICE_WIDTH=AlriTra.getAct().getWindowManager().getDefaultDisplay().getWidth();
	//缩放系数
	private static double SMALL_ERROR=0.75;
	//顶部布局高度
	private static int TOPLAYOUT_HEIGHT=(int)((DEVICE_HEIGHT/4)*SMALL_ERROR);
	//内容布局高度
	private static int CONENTLAYOUT_HEIGHT=(int)(DEVICE_HEIGHT*7/8*0.85);
	//返回按钮布局高度
	private static int BACK_BT_HEIGHT=(int)(DEVICE_HEIGHT*11/80*SMALL_ERROR*0.9);
	//返回按钮布局宽度
	private static int BACK_BT_WIDTH=(int)((BACK_BT_HEIGHT*117/56)*0.9);
	//标题布局高度
	private static int TITLE_HEIGHT=(int)((DEVICE_HEIGHT/5)*SMALL_ERROR);
	//标题布局宽度
	private static int TITLE_WIDTH=TITLE_HEIGHT*44/15;
	//左右margin
	public static int LEFT_MARGIN=DEVICE_WIDTH*100/1136;
	//标题左margin
	private static int TITLE_LEFT_MARGIN=DEVICE_WIDTH/2-LEFT_MARGIN-BACK_BT_WIDTH-TITLE_WIDTH/2;
	//PAY高度
	public static int PAY_HEGIHT=0;
	//PAY按钮高度
	private static int PAY_BUTTON_HEGIHT=0;
	//PAY按钮宽度
	private static int PAY_BUTTON_WIDTH=0;
	//PAY额外显示高度
	private static int EXTRA_VIEW_HEGIHT=0;
	//PAY额外显示宽度
	private static int EXTRA_VIEW_WIDTH=0;
	//PAY布局按钮间的上边距
	private static int PAY_TOP_MARGIN=0;
	//文字大小
	private static int btn_text_size=13;

	//初始化各显示列表
	private	static ArrayList<String> desclist = new ArrayList<String>();//固定显示内容
	/**
	 * These lists are parallel: init appends exactly one element to each per paylist entry it
	 * reads, so index i in every list describes the same button.
	 */
	private static ArrayList<String> totallist = new ArrayList<String>();//赠送内容
	private static ArrayList<String> paytypelist = new ArrayList<String>();//分类payTYpe
	private static ArrayList<String> paycatelist = new ArrayList<String>();//支付分类
	private static ArrayList<String> taglist = new ArrayList<String>();//角标显示
	private static ArrayList<String> tagurllist = new ArrayList<String>();//角标图片
	/**
	 * Gets the first three strings of the paytype array of each CAT_PHONECHARGE_CARD entry;
	 * optString yields "" for any missing slot.
	 */
	public static ArrayList<String> phonecard_paytype_list = new ArrayList<String>();//支持卡类型

	/**
	 * Copied from the AlriTraPay object in init and shown in the goods bar as "商品：<name>
	 * 价格：<price>元".
	 */
	private static String goods_name="";
	public static String price="";
	/**
	 * Holds the action of the last alipay, bank-card or WeChat pay click.
	 */
	public static String paytype="";
	public static Boolean can_alipay=true;
	public static Boolean can_wxpay=true;
	public static Boolean can_bankcardpay=true;
	/**
	 * Number of buttons to draw; it equals the size of each parallel list after init.
	 */
	private static int btnnums=0;
	public static JSONArray paylist=null;
	/**
	 * Filled from the last CAT_DUANDAI entry in paylist. If a list has no such entry, these keep
	 * whatever an earlier view left, or null.
	 */
	private static JSONObject paydata=null;
	private static String duandai_paytype=null;
	/**
	 * Rebuilt from scratch on each pay click before it is handed to the AlriTraPay method.
	 */
	public static Bundle parameters;
	public static AlriTraPay _tuyoopay;
	/**
	 * Area below the goods bar; navigation empties it and fills it with the pay panel or a card
	 * view.
	 */
	public static LinearLayout botLayout;
	/**
	 * Chooses what the top back button does. addPayPanel resets it to "back_to_game"; the listener
	 * also handles "back_to_paytype", "back_to_phonecard" and "back_to_phonemoney".
	 */
	public static String backname="back_to_game";
	/**
	 * Defaults that init replaces for app ids 7, 3 and 8.
	 */
	private static int select_fontcolor=Color.rgb(171, 242, 255);
	private static int title_fontcolor=Color.WHITE;
	/**
	 * Recreated by each addPayInfoBar call; backListener and changeInfoBarText write to it.
	 */
	public static TextView tv_goodsinfo;
	
	public DdzPayView(Context context,AlriTraPay tuyoopay){
		super(context);
		// _tuyoopay and _act are set before init runs, because init reads the goods name and price
		// from the pay object and uses the activity to convert dip sizes.
		this._tuyoopay=tuyoopay;
		Log.i("ddd:",TOPLAYOUT_HEIGHT+" "+BACK_BT_HEIGHT+" "+BACK_BT_WIDTH+" "+SMALL_ERROR);
		_act=(Activity) context;
		// init must run before any layout is built, since it computes PAY_HEGIHT, the button sizes
		// and the final title margin that the code below uses.
		init();
		resFactory=ResourceFactory.getInstance(context);
		this.setOrientation(LinearLayout.VERTICAL);    
		resFactory.setViewBackground(this, "ddz_service_bg.jpg");
		LinearLayout topLayout=new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams topLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, TOPLAYOUT_HEIGHT);
		topLayout.setLayoutParams(topLayoutParams);
		//backbutton
		ImageView backView=new ImageView(context);
		resFactory.setStateListDrawable(backView, "ddz_btn_back.png","ddz_btn_back_s.png");
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(BACK_BT_WIDTH,BACK_BT_HEIGHT);
		// The 15dp left margin here is the same 15dp that init subtracts when it centres the
		// title.
		layoutParams.setMargins(ViewUtils.dipToPx(context,15),ViewUtils.dipToPx(context,5), 0, 0);
		backView.setLayoutParams(layoutParams);
		// The "back_to_game" action sends this button through the backname switch in backListener,
		// so what it does depends on the current screen.
		backView.setOnClickListener(backListener("back_to_game"));
		topLayout.addView(backView);
		//title
		ImageView titleView=new ImageView(context);
		titleView.setScaleType(ScaleType.MATRIX);
		resFactory.setViewBackground(titleView, "ddz_store_title.png");
		LinearLayout.LayoutParams titleParams=new LinearLayout.LayoutParams(TITLE_WIDTH,TITLE_HEIGHT);
		// With the back button's 15dp margin and width before it, this margin puts the title's
		// centre at DEVICE_WIDTH/2. For example, 15+123+344+158=640 on a 1280-wide display.
		titleParams.setMargins(TITLE_LEFT_MARGIN,  ViewUtils.dipToPx(context,8),0 , 0);
		titleView.setLayoutParams(titleParams);
		topLayout.addView(titleView);
		//add to all
		addView(topLayout);
		//paypanal
		LinearLayout contentLayout=new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL); 
		resFactory.setViewBackground(contentLayout, "ddz_dialog_bg.9.png");
		contentLayout.setPadding(0, 0, 0, 0);
		LinearLayout.LayoutParams conentLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CONENTLAYOUT_HEIGHT);
		conentLayoutParams.setMargins(LEFT_MARGIN, 0, LEFT_MARGIN, 0);
		contentLayout.setLayoutParams(conentLayoutParams);
		// The goods bar is built before the pay panel so that tv_goodsinfo exists before any click
		// listener can write to it.
		contentLayout.addView(addPayInfoBar());
		
		// A new botLayout replaces the static one each time a view is built; earlier instances'
		// listeners then act on this one.
		botLayout=new LinearLayout(context);
		botLayout.setOrientation(LinearLayout.VERTICAL); 
		// Fills botLayout with the "choose payment" label and the button grid.
		addPayPanel();//默认
		contentLayout.addView(botLayout);
		addView(contentLayout);
	}
	
	/**
	 * Recomputes per-view state from the current AlriTraPay object and paylist. It resets the
	 * three one-shot pay flags so a new view accepts one click of each kind again.
	 */
	public void init(){
		//不同客户端不同选中效果
		if (AlriTra.getAppId()==7||AlriTra.getAppId()==3){
			select_fontcolor=Color.rgb(246, 104, 56);
			title_fontcolor=Color.rgb(157, 93, 44);
		}
		if (AlriTra.getAppId()==8){
			select_fontcolor=Color.rgb(255,219, 65);
			title_fontcolor=Color.rgb(255,219, 65);
		}
		
		can_alipay=true;
		can_wxpay=true;
		can_bankcardpay=true;
		// Button sizes follow from the content height left after 95dp. For example, if the dip
		// conversions come out 1:1 and the content height is 535: PAY_HEGIHT=440, button height
		// 110, width 110*64/15=469, extra view 88 by 88*25/18=122.
		PAY_HEGIHT=CONENTLAYOUT_HEIGHT-ViewUtils.dipToPx(_act, 95);
		PAY_BUTTON_HEGIHT=PAY_HEGIHT/4;
		PAY_BUTTON_WIDTH=PAY_BUTTON_HEGIHT*64/15;
		EXTRA_VIEW_HEGIHT=PAY_BUTTON_HEGIHT*4/5;
		EXTRA_VIEW_WIDTH=EXTRA_VIEW_HEGIHT*25/18;
		// Sets aside three rows of button height plus 5dp and splits the rest into four equal
		// gaps. For example, (440-115*3)/4=23.
		PAY_TOP_MARGIN=(PAY_HEGIHT-(PAY_BUTTON_HEGIHT+ViewUtils.dipToPx(_act, 5))*3)/4;
		// Recomputed with the back button's 15dp margin in place of LEFT_MARGIN, so the title
		// centres on the screen; see the constructor.
		TITLE_LEFT_MARGIN=DEVICE_WIDTH/2-ViewUtils.dipToPx(_act, 15)-BACK_BT_WIDTH-TITLE_WIDTH/2;
		goods_name=_tuyoopay._goodsName;
		price=_tuyoopay._price;
		// paylist must be assigned before a DdzPayView is built. btnnums is the count of entries
		// the lists below hold, and addPayButtons uses it to read the per-entry lists by index.
		desclist = new ArrayList<String>();//固定显示内容
		totallist = new ArrayList<String>();//赠送内容
		paytypelist = new ArrayList<String>();//分类payTYpe
		paycatelist = new ArrayList<String>();//支付分类
		taglist = new ArrayList<String>();//角标显示
		tagurllist = new ArrayList<String>();//角标图片
		phonecard_paytype_list = new ArrayList<String>();
		// A JSONException stops the rest of that entry's handling, so the entry gets no element in
		// the lists and no button.
		for(int i=0;i<paylist.length();i++){
			JSONObject jsonObj;
			try {
				jsonObj = paylist.getJSONObject(i);
				// When more than one CAT_DUANDAI entry exists, the last one sets the paytype and
				// payData used by phone-bill payment.
				if (jsonObj.optString("category").equals("CAT_DUANDAI")){
					duandai_paytype=jsonObj.optString("paytype");
					paydata=jsonObj.getJSONObject("payData");
				}
				// For phone charge cards, paytype is an array. The category string goes into
				// paytypelist in place of a paytype, and the first three card types are kept
				// separately.
				if (jsonObj.optString("category").equals("CAT_PHONECHARGE_CARD")){
					paytypelist.add("CAT_PHONECHARGE_CARD");
					JSONArray card_paytype_list = jsonObj.optJSONArray("paytype");
					phonecard_paytype_list.add(card_paytype_list.optString(0));
					phonecard_paytype_list.add(card_paytype_list.optString(1));
					phonecard_paytype_list.add(card_paytype_list.optString(2));
				}else{
					paytypelist.add(jsonObj.optString("paytype"));
				}


				// optString returns "" for absent keys, so every list still gets one element and
				// the indexes stay aligned.
				totallist.add(jsonObj.optString("summary"));
				desclist.add(jsonObj.optString("desc"));

				taglist.add(jsonObj.optString("tag"));
				tagurllist.add(jsonObj.optString("tagurl"));
				paycatelist.add(jsonObj.optString("category"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		btnnums=paytypelist.size();
	}

	/**
	 * Finishes the activity, then wraps the order in a {"result": {...}} response with code 0 and
	 * hands it to an SMS or third-party SDK. There are two cases. If payData has smsPayinfo, the
	 * result carries it and SMSPay is used only when its type is "1". Otherwise six order fields
	 * from payData are copied into a payData sub-object, and the paytype picks LinkYun, EFT, a
	 * named SDK, the default SDK, or an error alert, in that order.
	 */
	private void ThirdDuanDaiPay(String paytype,JSONObject paydata){
		_act.finish();
		JSONObject smsPayinfo = paydata.optJSONObject("smsPayinfo");
		boolean isLinkYun = false;
		if ("linkyun".equals(paytype)||"linkyununion".equals(paytype)){
			isLinkYun = true;
		}
		JSONObject jsonObj = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONObject sub = new JSONObject();
		try {
			obj.put("payType", paytype);
			// With smsPayinfo present the method always returns here. A type other than "1"
			// finishes the activity but starts no payment.
			if (smsPayinfo!=null) {
				obj.put("charge",_tuyoopay._price);
				obj.put("orderPlatformId",_tuyoopay._orderId);
				obj.put("goodsName",_tuyoopay._goodsName);
				obj.put("smsPayinfo", smsPayinfo);
				obj.put("code",0);
				jsonObj.put("result", obj);
				AlriTraResponse tyr = new AlriTraResponse(jsonObj.toString());
				if (smsPayinfo.optString("type").equals("1")){
					SMSPay.thirdSDKPay(tyr);
				}
				return;
			}
			obj.put("charge",_tuyoopay._price);
			sub.put("msgOrderCode", paydata.optString("msgOrderCode"));
			sub.put("orderPhone", paydata.optString("orderPhone"));
			sub.put("orderVerifyPhone", paydata.optString("orderVerifyPhone"));
			sub.put("orderChannel", paydata.optString("orderChannel"));
			sub.put("orderProdCode", paydata.optString("orderProdCode"));
			sub.put("orderProdName", paydata.optString("orderProdName"));
			obj.put("orderPlatformId",_tuyoopay._orderId);
			obj.put("goodsName",_tuyoopay._goodsName);
			obj.put("payData", sub);
			obj.put("code",0);
			jsonObj.put("result", obj);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		AlriTraResponse tyr = new AlriTraResponse(jsonObj.toString());
		if (paytype!=null&&isLinkYun) {
			Log.d("ThirdPayDuanDai 3.3", "lingyun pay");
			ThirdSDKConfig.thirdPayLinkYunSDK.pay(tyr);
		}else if ("EFTChinaUnion.msg".equals(paytype)||"EFTChinaTelecom.msg".equals(paytype)) {
			Log.d("ThirdPayDuanDai 3.0", "eft pay");
			ThirdSDKConfig.thirdPayEFTSDK.pay(tyr);
		}else if (paytype != null && ThirdSDKConfig.paySDKArray != null) {
			if (paytype.equals("360.liantong.wo"))
				paytype = "liantong.wo";
			else if (paytype.equals("360.ydmm"))
				paytype = "ydmm";
			boolean paid = false;
			// The loop does not stop at the first match; every non-null SDK whose name equals
			// paytype is asked to pay.
			for (ThirdSDK sdk : ThirdSDKConfig.paySDKArray) {
				if (sdk != null){
					Log.i("DdzPayView", "thirdMultiPay sdkName is "+sdk.getName());
					if (sdk.getName().equals(paytype)) {
						sdk.pay(tyr);
						paid = true;
					}
				}
			}
			// The default SDK is used only when no SDK in the array matched by name.
			if (!paid && ThirdSDKConfig.thirdPaySDK != null)
				ThirdSDKConfig.thirdPaySDK.pay(tyr);
		}else if (paytype != null && ThirdSDKConfig.thirdPaySDK != null) {
			Log.d("DdzPayView", "ThirdSDK pay!!!");
			ThirdSDKConfig.thirdPaySDK.pay(tyr);
		}else {
			Log.e("DdzPayView", "_thirdPay 第三方支付方式出错！");
			Util._alert(AlriTra.getAct(), "第三方支付方式出错！", false);
		}
	}
	
	/**
	 * Enlarges a view to 1.2 times its size while it has focus and restores it when focus leaves.
	 * setScaleX and setScaleY exist only from API 11, so older devices see no change.
	 */
	public static View.OnFocusChangeListener focusChangeListener(){  
		return new View.OnFocusChangeListener() {  
			@SuppressLint("NewApi")
			@TargetApi(11)
			public void onFocusChange(View v, boolean hasFocus) {  
				if(hasFocus) {
					if(android.os.Build.VERSION.SDK_INT >= 11) {
						v.setScaleX((float) 1.2);
						v.setScaleY((float) 1.2);
					}
				} else {
					if(android.os.Build.VERSION.SDK_INT >= 11) {
						v.setScaleX(1);
						v.setScaleY(1);
					}
				}
			}  
		};  
	}
	static int touchup_count=0;
	
	/**
	 * Scales a button up on press and back down on release. Returning false leaves the event
	 * unconsumed, so the button's click listener still fires.
	 */
	public static View.OnTouchListener touchListener(){  
		return new View.OnTouchListener() {
			
			@SuppressLint("NewApi")
			@TargetApi(11)
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {  
				case MotionEvent.ACTION_DOWN:  
					Log.i("touch","touch down");
					if(android.os.Build.VERSION.SDK_INT >= 11) {
						v.setScaleX((float) 1.2);
						v.setScaleY((float) 1.2);
					}
					break;  
				case MotionEvent.ACTION_MOVE:  
					Log.i("touch","touch move");
					break;  
				case MotionEvent.ACTION_UP:  
					Log.i("touch","touch up "+touchup_count);
					if(android.os.Build.VERSION.SDK_INT >= 11) {
						v.setScaleX(1);
						v.setScaleY(1);
					}
					touchup_count=0;
					break;  
				}  
				return false;
			}
		};  
	}

	
	/**
	 * One listener type serves the back button and all pay buttons; the action string picks the
	 * branch. Tests run in order and use substrings for "ali" and "yee2", so any action containing
	 * "ali" goes to alipay even if it also contains "yee2".
	 */
	public OnClickListener backListener(final String action){
		return new OnClickListener(){
			public void onClick(View v) {
				if (action.equals("back_to_game")){
					if (backname.equals("back_to_game")){
					// Closing the activity is reported to the purchase listener as a cancel with
					// an empty message.
					_act.finish();
					AlriTra.getPurchaseListener().onCancel("");	
					}else if(backname.equals("back_to_paytype")){
						// addPayPanel sets backname back to "back_to_game", so the next back press
						// leaves the store.
						botLayout.removeAllViews();
						addPayPanel();				
					}else if(backname.equals("back_to_phonecard")){
						botLayout.removeAllViews();
						// Where the user goes back to depends on the card chosen before: for
						// JUNNET, the pay panel; for any other code, the card choice view.
						if (DdzChoiceCardView.CARD_CODE.equals("JUNNET")){
							addPayPanel();							
						}else{
						botLayout.addView(new DdzChoiceCardView(_act));		
						}
					}else if(backname.equals("back_to_phonemoney")){
						// The goods text is reset before the denomination view is shown again.
						tv_goodsinfo.setText("商品："+goods_name+"  价格："+price+"元");
						botLayout.removeAllViews();
						botLayout.addView(new DdzDenomination(_act));		
					}
				}else if(action.contains("ali")){
					// These flags block a second submit after the first click. init resets
					// can_alipay, can_wxpay and can_bankcardpay for each new view.
					if (can_alipay){
						paytype=action;
						can_alipay=false;
					// An action containing "360" switches the pay platform to 360 for both this
					// purchase and AlriTra globally.
					if (action.contains("360")){
						_tuyoopay._payPlatform = "360";
						AlriTra.PAY_PLATFORM= "360";
					}else{
					_tuyoopay._payPlatform = "alritra";
						AlriTra.PAY_PLATFORM= "alritra";
					}
					// The alipay request carries user id, order id, auth code, charge type, app id
					// and client id. The activity is cast to AlriTraActivity, so the context must
					// be one.
					parameters = new Bundle();
					parameters.putString("userId", ""+AlriTra.getUid());
					parameters.putString("platformOrderId", _tuyoopay._orderId);
					parameters.putString("authorCode", AlriTra.getAuthCode());
					parameters.putString("chargeType", action);
					parameters.putString("appId", ""+AlriTra.getAppId());
					parameters.putString("clientId", AlriTra.getClientId());
					_tuyoopay.alipay(parameters,(AlriTraActivity) _act);
					}
				}else if(action.contains("yee2")){
					if (can_bankcardpay){
						paytype=action;
						can_bankcardpay=false;
						parameters = new Bundle();
						// Bank-card payment also sends device and network details, with the user
						// agent passed through desEncodeString.
						Util.packArgs(parameters);
						parameters.putString("appInfo", AlriTra.appInfo);
						parameters.putString("orderName", _tuyoopay._goodsName);
						parameters.putString("prodId", _tuyoopay._buttonId);
						parameters.putString("orderPrice", _tuyoopay._price);
						parameters.putString("imei", AlriTra._IMEI);
						parameters.putString("mac", AlriTra._mac);
						parameters.putString("ip", Util.getLocalIP());
						parameters.putString("user_agent", AlriTraUtil.desEncodeString(Util.getUserAgent()));
						parameters.putString("platformOrderId", _tuyoopay._orderId);
						parameters.putString("chargeType", action);		
						_tuyoopay.yeepay(parameters);
					}
				}else if(action.equals("wxpay")){
					if (can_wxpay){
					can_wxpay=false;
					paytype=action;
					parameters = new Bundle();
					parameters.putString("userId", ""+AlriTra.getUid());
					parameters.putString("platformOrderId", _tuyoopay._orderId);
					parameters.putString("authorCode", AlriTra.getAuthCode());
					parameters.putString("chargeType", action);
					parameters.putString("appId", ""+AlriTra.getAppId());
					parameters.putString("clientId", AlriTra.getClientId());
					parameters.putString("wxappId", ThirdSDKConfig.getStringData("WXAPPID"));
					_tuyoopay.wxpay(parameters, (AlriTraActivity)_act);
					}
				}else if(action.equals("CAT_DUANDAI")){
					ThirdDuanDaiPay(duandai_paytype,paydata);
				}else if(action.equals("CAT_PHONECHARGE_CARD")){
					botLayout.removeAllViews();
					botLayout.addView(new DdzChoiceCardView(_act));		
				}else if(action.equals("CAT_JUNNET_CARD")){
					// Sets the static card fields of DdzChoiceCardView to JUNNET values. The
					// back_to_phonecard branch later reads CARD_CODE to choose where to return.
					DdzChoiceCardView.PAY_TYPE = "yee.card";
					DdzChoiceCardView.PAY_NAME = "骏网一卡通";
					DdzChoiceCardView.CARD_CODE = "JUNNET";
					tv_goodsinfo.setText("商品："+goods_name+"  价格："+price+"元");
					botLayout.removeAllViews();
					botLayout.addView(new DdzDenomination(_act));		
				}
					
			}
		};
	} 

	/**
	 * Expects botLayout to be empty, since it only appends. Every caller in this class empties
	 * botLayout first, except the constructor, where botLayout is new.
	 */
	@SuppressLint("NewApi")
	@TargetApi(11)
	private void addPayPanel(){
		backname="back_to_game";
		TextView tv_select=new TextView(_act);
		tv_select.setText("选择付款方式：");
		tv_select.setTextSize(17);
		tv_select.setTextColor(select_fontcolor);
		tv_select.setPadding(ViewUtils.dipToPx(_act, 20), 0, 0, 0);
		botLayout.addView(tv_select);		
		botLayout.addView(addPayButtons(btnnums));
	}

	@SuppressLint("NewApi")
	private LinearLayout addPayButtons(int nums){
		LinearLayout paybuttonLayout=new LinearLayout(_act);
        paybuttonLayout.setOrientation(LinearLayout.VERTICAL);
        paybuttonLayout.setPadding(ViewUtils.dipToPx(_act, 20), 0, 0, 0);
        LinearLayout.LayoutParams payLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PAY_HEGIHT);
        payLayoutParams.setMargins(ViewUtils.dipToPx(_act, 20), 0, ViewUtils.dipToPx(_act, 20), 0);
        resFactory.setViewBackground(paybuttonLayout, "ddz_store_bg.9.png");
        paybuttonLayout.setLayoutParams(payLayoutParams);
        
        LinearLayout leftbuttonLayout=null;
        LinearLayout buttonLayout=null;
        // 两个按钮一行，偶数下标新起一行
        for (int i = 0; i < nums; i++) {
        	if (i%2 ==1){
        		if (buttonLayout !=null){
        			buttonLayout.addView(createButton(i));
        			paybuttonLayout.addView(buttonLayout);       			
        		}    		
        	}else{
                buttonLayout=new LinearLayout(_act);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams buttonLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.setMargins(0, PAY_TOP_MARGIN, 0, 0);
                buttonLayout.setLayoutParams(buttonLayoutParams);

        		leftbuttonLayout=new LinearLayout(_act);
        		leftbuttonLayout.setOrientation(LinearLayout.VERTICAL);
        		leftbuttonLayout.setPadding(0, 0, ViewUtils.dipToPx(_act, 25), 0);
        		leftbuttonLayout.setGravity(Gravity.RIGHT);
        		// Half the content width minus 10dp on each side. For example, (1280-224-20)/2=518
        		// when 10dp is 10 px.
        		LinearLayout.LayoutParams leftLayoutParams=new LinearLayout.LayoutParams((DEVICE_WIDTH-LEFT_MARGIN*2-ViewUtils.dipToPx(_act, 10)*2)/2,  LinearLayout.LayoutParams.MATCH_PARENT);
        		leftLayoutParams.gravity=Gravity.RIGHT;
        		leftLayoutParams.setMargins(0, 0, 0, 0);
        		leftbuttonLayout.setLayoutParams(leftLayoutParams);
        		leftbuttonLayout.addView(createButton(i));
        		buttonLayout.addView(leftbuttonLayout);
        		if (i+1 == nums){
        		paybuttonLayout.addView(buttonLayout);
        		}
        	}
		}        	
		return paybuttonLayout;
	}
	
	@SuppressLint("NewApi")
	@TargetApi(11)
	private  FrameLayout createButton(int index){
        FrameLayout buttonLayout=new FrameLayout(_act);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(PAY_BUTTON_WIDTH+ViewUtils.dipToPx(_act, 15), PAY_BUTTON_HEGIHT+ViewUtils.dipToPx(_act, 5));
        buttonLayout.setLayoutParams(params);
        //bg
        ImageView bgView=new ImageView(_act);
        bgView.setScaleType(ScaleType.MATRIX);
		if (paycatelist.get(index).equals("CAT_ALIPAY")){
			resFactory.setViewBackground(bgView, "ddz_store_btn.png");	
		}else{
			resFactory.setViewBackground(bgView, "ddz_store_btn_w.png");	
		}
        FrameLayout.LayoutParams bgParams=new FrameLayout.LayoutParams(PAY_BUTTON_WIDTH, PAY_BUTTON_HEGIHT);
        bgParams.gravity=Gravity.BOTTOM;
        bgParams.topMargin=ViewUtils.dipToPx(_act, 10);
        bgView.setLayoutParams(bgParams);
        buttonLayout.addView(bgView);
        //payicon
        ImageView paynameView=new ImageView(_act);
        paynameView.setScaleType(ScaleType.MATRIX);
		// The icon is chosen by category; unknown categories get ddz_touming.png.
		if (paycatelist.get(index).equals("CAT_ALIPAY")){
			resFactory.setViewBackground(paynameView, "ddz_alipay.png");	
		}else if (paycatelist.get(index).equals("CAT_DEBIT_CARD")){
			resFactory.setViewBackground(paynameView, "ddz_debitcard.png");	
		}else if (paycatelist.get(index).equals("CAT_CREDIT_CARD")){
			resFactory.setViewBackground(paynameView, "ddz_creditcard.png");	
		}else if (paycatelist.get(index).equals("CAT_DUANDAI")){
			resFactory.setViewBackground(paynameView, "ddz_phonebal.png");	
			}else if (paycatelist.get(index).equals("CAT_PHONECHARGE_CARD")){
				resFactory.setViewBackground(paynameView, "ddz_paycard.png");
		}else if (paycatelist.get(index).equals("CAT_JUNNET_CARD")){
			resFactory.setViewBackground(paynameView, "ddz_junnetcard.png");

		}else if (paycatelist.get(index).equals("CAT_WEIXIN")){
			resFactory.setViewBackground(paynameView, "ddz_weixin.png");
		}else{
			resFactory.setViewBackground(paynameView, "ddz_touming.png");
		}
		FrameLayout.LayoutParams payParams=new FrameLayout.LayoutParams(PAY_BUTTON_HEGIHT, PAY_BUTTON_HEGIHT);
		payParams.gravity=Gravity.BOTTOM;
		payParams.setMargins(PAY_BUTTON_WIDTH/40, ViewUtils.dipToPx(_act, 10),0, ViewUtils.dipToPx(_act, 2));
        paynameView.setLayoutParams(payParams);
        buttonLayout.addView(paynameView);
        //add desc
		int tv_width=(PAY_BUTTON_HEGIHT*7/4);
		TextView tv_addinfo=new TextView(_act);
		FrameLayout.LayoutParams tvaddParams=new FrameLayout.LayoutParams(tv_width,PAY_BUTTON_HEGIHT);
		tvaddParams.gravity=Gravity.CENTER_VERTICAL;
		tv_addinfo.setText(desclist.get(index));
		tv_addinfo.setTextSize(btn_text_size);
		tv_addinfo.setTextColor(Color.rgb(0xae, 0xf7, 0x00));
		tvaddParams.setMargins(PAY_BUTTON_WIDTH/15+PAY_BUTTON_HEGIHT, 0, 0, 0);
		tv_addinfo.setGravity(Gravity.CENTER_VERTICAL);
		tv_addinfo.setLayoutParams(tvaddParams);
		buttonLayout.addView(tv_addinfo);
		
		//add summary
		int tv_totalwidth=PAY_BUTTON_HEGIHT*5/4;
		TextView tv_total=new TextView(_act);
		FrameLayout.LayoutParams tvtotalParams=new FrameLayout.LayoutParams(tv_totalwidth,PAY_BUTTON_HEGIHT);
		tvtotalParams.gravity=Gravity.CENTER_VERTICAL;
		tv_total.setText(totallist.get(index));
		tv_total.setTextSize(btn_text_size);
		tv_total.setTextColor(Color.rgb(0xff, 0xd2, 0x00));
		tv_total.setGravity(Gravity.CENTER_VERTICAL);
		tvtotalParams.setMargins(PAY_BUTTON_WIDTH/15+PAY_BUTTON_HEGIHT+tv_width, 0, ViewUtils.dipToPx(_act, 10), 0);
		tv_total.setLayoutParams(tvtotalParams);
        buttonLayout.addView(tv_total);
        //add cornerview
        ImageView extraView=new ImageView(_act);
        extraView.setScaleType(ScaleType.MATRIX);
		// Only the TAG_CHAOZHI tag gets a visible corner image; any other tag, including "", gets
		// ddz_touming.png.
		if (taglist.get(index).equals("TAG_CHAOZHI")){
			resFactory.setViewBackground(extraView, "ddz_highvalue.png");
		}else{
			resFactory.setViewBackground(extraView, "ddz_touming.png");
		}
        FrameLayout.LayoutParams extraParams=new FrameLayout.LayoutParams(EXTRA_VIEW_WIDTH, EXTRA_VIEW_HEGIHT);
        extraParams.gravity=Gravity.RIGHT;
        extraView.setLayoutParams(extraParams);
        buttonLayout.addView(extraView);
		String action = null;
        // 付款状态响应
		if (paycatelist.get(index).equals("CAT_DUANDAI")){
			action=paycatelist.get(index);
		}else if(paycatelist.get(index).equals("CAT_PHONECHARGE_CARD")){
			action=paycatelist.get(index);
		}else if(paycatelist.get(index).equals("CAT_JUNNET_CARD")){
			action=paycatelist.get(index);
		}else{
			action=paytypelist.get(index);
		}
        buttonLayout.setOnClickListener(backListener(action));
		buttonLayout.setOnTouchListener(touchListener());
        return buttonLayout;		
	}

	/**
	 * Each call makes a new static tv_goodsinfo, so only the newest bar is updated by later text
	 * changes.
	 */
	public LinearLayout addPayInfoBar(){
		LinearLayout barLayout=new LinearLayout(_act);
		barLayout.setOrientation(VERTICAL);
        LinearLayout.LayoutParams barLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(_act, 45));
        barLayoutParams.setMargins(ViewUtils.dipToPx(_act,20), ViewUtils.dipToPx(_act,12) , ViewUtils.dipToPx(_act,20), 0);
		resFactory.setViewBackground(barLayout, "ddz_store_bg.9.png");
        barLayout.setLayoutParams(barLayoutParams);
        barLayout.setPadding(0, ViewUtils.dipToPx(_act,5), 0, ViewUtils.dipToPx(_act,5));
        tv_goodsinfo=new TextView(_act);
        tv_goodsinfo.setText("商品："+goods_name+"  价格："+price+"元");
        tv_goodsinfo.setTextSize(18);
        tv_goodsinfo.setTextColor(title_fontcolor);
        tv_goodsinfo.setGravity(Gravity.CENTER);
        barLayout.addView(tv_goodsinfo);
		return  barLayout;
	}

	/**
	 * Writes to the static tv_goodsinfo, which is the bar of the view built most recently.
	 */
	public void changeInfoBarText(String info){
		tv_goodsinfo.setText(info);
	}

}

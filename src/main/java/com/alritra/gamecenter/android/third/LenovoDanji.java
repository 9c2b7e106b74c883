/*
 * Charges a purchase through the Lenovo paysdk and styles its payment dialog. init must run first,
 * because it stores the activity that pay, the dialog layout and the dp conversion all use.
 * thirdSDKPay pulls the platform order id, charge point and optional background file name from the
 * server response and hands them to pay. pay builds a PayRequest on the UI thread, applies the
 * layout from setCustomBgWithLayout and starts the payment. The result callback either queries the
 * order status or records the order as cancelled through ActionRecord.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lenovo.paysdk.IPayResultCallback;
import com.lenovo.paysdk.PayRequest;
import com.lenovo.paysdk.PaySDKApi;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LenovoDanji
{

	static Activity _act = null;
	
	/**
	 * Pay type sent with every order query and cancel record this class makes.
	 */
	static String _paytype = "lenovodj";

	public static boolean isRealSDK()
	{
		return true;
	}
	
	public static void init(Activity activity)
	{
		_act = activity;
		PaySDKApi.init(_act);
	}

	public static void thirdSDKPay(AlriTraResponse tyr)
	{
		try
		{
			String result = tyr.getResult();
			JSONObject jo = new JSONObject(result);
			jo = jo.getJSONObject("result");
			
			JSONObject payData = jo.getJSONObject("payData");
			
			String orderPlatformId = jo.getString("orderPlatformId");
			String chargePoint = payData.getString("msgOrderCode");
			// optString keeps a missing bgname from throwing. The getString reads above send a
			// missing key to the catch block.
			String bgname = payData.optString("bgname");
			
			pay(orderPlatformId, chargePoint, bgname);
		}
		catch (JSONException e)
		{
			ThirdSDKConfig.toastShow();
			Log.i("LenovoJSON", "LenovoJSON");
		}

	}

	public static void pay(final String orderId, final String chargePoint, final String bgname)
	{
		_act.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				PayRequest payRequest = new PayRequest();

				payRequest.addParam("ChargePoint", chargePoint);
				payRequest.addParam("DisplayResultDialog", false);
				payRequest.addParam("OrderNo", orderId);//商户订单号

                setCustomBgWithLayout(payRequest, bgname);

				PaySDKApi.pay(_act, payRequest, new IPayResultCallback()
				{
					@Override
					public void onPayResult(ResultBean result)
					{
	                    // A successful result triggers an order query only in the new pay mode; in
	                    // the old mode nothing more happens here.
	                    if(result != null && result.isSuccess())
						{
							if (AlriTra.isNewPay == true)
							{
								QueryOrder queryorder = new QueryOrder();
								queryorder.queryOrderStatus(orderId, _paytype);
							}
						}
	                    else if (result != null)
						{
	                    	// The listed detail codes are recorded with a last argument of 1 and
	                    	// return early. Any other code falls through and is recorded with 0.
	                    	// The message reads, for example, "DetailCode:65796 type:" followed by
	                    	// getType().
	                    	switch (result.getDetailCode())
	                        {
	                            case 65796:
	                            case 65797:
	                            case 65799:
	                            case 65800:
	                            case 65801:
	                            case 65802:
	                            case 65804:
	                            case 65805:
	                            case 65806:
	                            case 65807:
	                            	ActionRecord.CanelOrder(orderId, _paytype, "DetailCode:" + result.getDetailCode()+" type:"+result.getType(), 1);
	                                return;
	                                
	                            default:
	                                break;
	                        }
	                        
	                        ActionRecord.CanelOrder(orderId, _paytype, "DetailCode:" + result.getDetailCode()+" type:"+result.getType(), 0);
						} else
						{
							// A null result has no detail code, so it is recorded with 0 and a
							// fixed message.
							ActionRecord.CanelOrder(orderId, _paytype, "支付失败, result null", 0);
						}

					}
				});
			}
		});
	}

    /***
     * 设置自定义背景、按钮
     * 按钮图片背景需要自己管理
     */
    private static void setCustomBg(PayRequest payRequest,String bgfilename) {
    	// Places the buttons at fixed pixel offsets, unlike the dp-scaled layout parameters of
    	// setCustomBgWithLayout.
    	String dialogbgFilename = "assets:/lenovodj/"+bgfilename;
        String okFilename = "assets:/lenovodj/btn_ok.png";
        String cancelFilename = "assets:/lenovodj/btn_cancel.png";
        int okBtnPx = 190;
        int okBtnPy = 300;
        int cancelBtnPx = 505;
        int cancelBtnPy = 10;

        payRequest.setVipBgImageUI(dialogbgFilename);
        payRequest.setOKButtonUI(okFilename, okBtnPx, okBtnPy);
        payRequest.setCancelButtonUI(cancelFilename, cancelBtnPx, cancelBtnPy);
    }


     static void setCustomBgWithLayout(PayRequest payRequest,String bgfilename)
    {

    	String dialogbgFilename = "assets:/lenovodj/"+bgfilename;

        // 弹窗背景尺寸
        ViewGroup.LayoutParams vipImageParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager wm = (WindowManager) _act.getSystemService("window");

        // Sizes go through applyDPFloat so the dialog keeps its physical size on any screen: at
        // density 2.0 the background is 680 by 526 pixels.
        vipImageParams.width = (int) applyDPFloat(_act, 340);
        vipImageParams.height = (int) applyDPFloat(_act, 263);

        InputStream fis = null;
        // 关闭按钮
        try {
            fis = _act.getResources().getAssets()
                    .open("lenovodj/btn_cancel.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream is decoded here and closed right after, so the same variable can be reused
        // for the OK button image.
        Drawable cancleDrawable = Drawable.createFromStream(fis,
                "lenovodj/btn_cancel.png");
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // At density 1.5 the close button is 120 pixels square. Its 5 dp margins become 7 pixels,
        // because the int cast cuts 7.5 down.
        RelativeLayout.LayoutParams closeparams = new RelativeLayout.LayoutParams(
                (int) applyDPFloat(_act, 80), (int) applyDPFloat(_act, 80));
        closeparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeparams.rightMargin = (int) applyDPFloat(_act, 5);
        closeparams.topMargin = (int) applyDPFloat(_act, 5);
        // 确定按钮
        try {
            fis = _act.getResources().getAssets()
                    .open("lenovodj/btn_ok.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable okDrawable = Drawable.createFromStream(fis,
                "lenovodj/btn_ok.png");
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The OK button is 108 by 50 dp, centred horizontally and raised 40 dp from the bottom of
        // the dialog.
        RelativeLayout.LayoutParams okBtnParams = new RelativeLayout.LayoutParams(
                (int) applyDPFloat(_act, 108), (int) applyDPFloat(_act, 50));
        okBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        okBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        okBtnParams.bottomMargin = (int) applyDPFloat(_act, 40);
        // 设置弹窗背景
        payRequest.setVipBgImageUI(dialogbgFilename, vipImageParams);
        payRequest.setOKButtonUI(okBtnParams, okDrawable);
        payRequest.setCancleButtonUI(closeparams, cancleDrawable);
    }

    private static float applyDPFloat(Context context, float dipValue) {
        // COMPLEX_UNIT_DIP multiplies the value by the display density, so 80 dp is 80 px at
        // density 1.0 and 240 px at 3.0. Callers truncate the result with an int cast.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
    public static void exitGame()
    {
    	// The SDK is shut down and the game's exit callback, if set, runs before the activity is
    	// finished. killProcess comes last because nothing after it would run.
    	PaySDKApi.exit();
    	
        if (AlriTra.getUserActionCallback() != null)
        {
            AlriTra.getUserActionCallback().onClickExit();
        }

        AlriTra.getAct().finish();

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

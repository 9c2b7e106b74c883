/*
 * Charges the player by sending a premium SMS after a confirmation dialog. thirdSDKPay picks a
 * message prefix and port by carrier, then on confirm hands the message and port to pay. pay shows
 * a blocking progress dialog and sends the SMS. The send callback always dismisses that dialog,
 * then either reports success to the purchase listener or offers a resend that repeats pay with
 * the same text and port.
 */
package com.alritra.gamecenter.android.third;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SMSSend;
import com.alritra.gamesdk.util.Util;

public class SmsDanJiPay {
	
	/**
	 * Kept static so the cancel-confirmation dialog can reopen the first purchase dialog.
	 */
	static Dialog builder = null;
	/**
	 * Replaced on every showProgressDialog call, so dismissProgressDialog only reaches the most
	 * recent one.
	 */
	private static ProgressDialog progressDialog;
    /**
     * 电信短信代收通信信息
     */
    private static final String[] dx_2_payinfo = { "qzZT", "106605504" };
    
    /**
     * 联通短信代收通信信息
     */
    private static final String[] lt_2_payinfo = { "wo#pj$ZT", "10669202" };
    
    
	public static void thirdSDKPay(final String goodsName, final String price, final String orderid){
		// Any phone type other than chinaTelecom or an empty string keeps this default pair.
		String[] payinfo = lt_2_payinfo;
		if(AlriTra.getPhoneType().equals("chinaTelecom")){
			payinfo = dx_2_payinfo;
		}else if(AlriTra.getPhoneType().equals("") || AlriTra.getPhoneType().length() == 0){
			SDKToast.Toast("暂不支持支付");
			return ;
		}
		// For example, an order id of 123 gives the first array entry followed by 123, sent to the
		// number in the second entry.
		final String smsMsg = payinfo[0]+orderid;
		final String smsPort = payinfo[1];
		AlriTra.getAct().runOnUiThread(new Runnable() {
			public void run() {
				String paycontent = "立即获得"+goodsName+"，您值得拥有！\n该商品价值"+price+"元，通过短信代收，是否确认购买？\n客服电话：400-000-0000";
				builder = Util.showCustomDialogTwoButtons(AlriTra.getAct(),
						paycontent, "确认",
						"取消", false, Color.BLACK,
						new Util.AlertTwoButtonsListener() {
							@Override
							public void onConfirm() {
								pay(smsMsg,smsPort);
							}

							@Override
							public void onCancel() {
								Util.showCustomDialogTwoButtons(AlriTra.getAct(),
										"若不进行付费，您将无法获得更多的游戏体验，是否确认？", "返回",
										"确认", false,
										Color.rgb(235, 172, 90),
										new Util.AlertTwoButtonsListener() {
											@Override
											public void onConfirm() {
												// Returning from the second dialog reopens the
												// stored purchase dialog rather than building a new
												// one.
												builder.show();
											}
											@Override
											public void onCancel() {
												return;
											}
										});
							}
						});
			}
		});
	}
	
	static void pay(final String smsMsg, final String smsPort){
		SMSSend.OnSMSEventListener mSmsEventListener = new SMSSend.OnSMSEventListener() {
			
			@Override
			public void onResult(int result) {
				// Dismissed before any branch, so the blocking dialog closes for every result
				// code, including codes other than 0, 1 and 2, which are otherwise ignored.
				dismissProgressDialog();
				if(result == 1){
					if (AlriTra.getDanjiPurchaseListener() != null) {
						AlriTra.getDanjiPurchaseListener().onSuccess(
								AlriTra.danjiProId
								);
					}
				}else if(result == 0){
					Util.showCustomDialogTwoButtons(
							AlriTra.getAct(),
							"短信发送失败，请检查手机和该应用能否发送短信，是否重新发送短信支付？",
							"重发",
							"取消",
							false,
							Color.BLACK,
							new Util.AlertTwoButtonsListener() {
								@Override
								public void onConfirm() {
									// Resending runs pay again with the same text and port, which
									// opens a fresh progress dialog.
									pay(smsMsg,smsPort);
								}

								@Override
								public void onCancel() {
									
								}
							});
					
				}else if(result == 2){
					Util.showCustomDialogTwoButtons(
							AlriTra.getAct(),
							"短信发送超时，请检查手机和该应用能否发送短信，是否重新发送短信支付？",
							"重发",
							"取消",
							false,
							Color.BLACK,
							new Util.AlertTwoButtonsListener() {
								@Override
								public void onConfirm() {
									pay(smsMsg,smsPort);
								}

								@Override
								public void onCancel() {
									
								}
							});
				}
			}
		};
		showProgressDialog();
		SMSSend.sendSMS(AlriTra.getAct(),smsPort, smsMsg, mSmsEventListener);
	}
	/**
	 * 显示进度条
	 */
	public static void showProgressDialog() {
		
		// Uses the first activity in stackList as the dialog context, not getAct.
		progressDialog =new ProgressDialog(AlriTra.stackList.get(0));
		progressDialog.setMessage("发送短信支付中，请稍等片刻！");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false); // 设置在点击Dialog外是否消失
		progressDialog.show();
	}
	/**
	 * 消除进度条
	 */
	public static void dismissProgressDialog() {
		// Does nothing when no dialog was shown yet or it is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
}

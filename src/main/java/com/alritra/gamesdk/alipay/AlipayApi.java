/*
 * Builds a quoted key=value order string, signs it with RSA and hands the result to
 * MobileSecurePayer together with mHandler, which later receives the payment result as a String in
 * a message with what == 1. The order and payment-type fields are instance state: the pay methods
 * write them and mHandler reads T_ID and _paytype when the result arrives. The result handler
 * parses the status out of the returned text and checks the signature with ResultChecker. It then
 * either shows a warning, completes the purchase, or records the order as cancelled.
 */
package com.alritra.gamesdk.alipay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;

import java.net.URLEncoder;

public class AlipayApi {
	static String TAG = AlipayApi.class.getSimpleName();
	private ProgressDialog mProgress = null;

	Context mContext = null;
	/**
	 * Written by toPay and read by getOrderInfo; a second pay call on the same instance before the
	 * callback replaces the T_ID and _paytype that mHandler will report.
	 */
	String GOODS_NAME = "";
	String PRICE = "";
	String NOTIFY_URL = "";
	String T_ID = "";
	String _paytype = "";

	public AlipayApi(Context context) {
		mContext = context;
	}

	/**
	 * Runs only when detectMobile_sp returns true; otherwise it returns with no toast. The config
	 * check comes before any field is set, so a config failure leaves the previous order values in
	 * place.
	 */
	public void toPay(String orderId, String goodsName, String price,
			String notify_url, String paytype) {

		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			if (!checkInfo()) {
				SDKToast.Toast("配置错误");
				return;
			}
			GOODS_NAME = goodsName;
			PRICE = price;
			// The notify URL is URL-encoded before getOrderInfo wraps it in quotes.
			NOTIFY_URL = URLEncoder.encode(notify_url);
			T_ID = orderId;
			_paytype = paytype;
			try {

				Log.i("ali", "=============================1");
				String orderInfo = getOrderInfo();
				Log.i("ali", "=============================2");
				getSignType();
				Log.i("ali", "=============================3");
				// Only orderInfo is signed; the sign_type and sign pairs are appended afterwards
				// and are not part of the signed content.
				String strsign = sign(orderInfo);
				Log.i("ali", "=============================4");

				strsign = URLEncoder.encode(strsign);
				// Final form: partner="…"&…&notify_url="…"&sign_type="RSA"&sign="<URL-encoded
				// signature>".
				String info = orderInfo + "&" + getSignType() + "&sign=" + "\""
						+ strsign + "\"";
				Log.i("ali:",info);
				MobileSecurePayer msp = new MobileSecurePayer();
				// Request code 1 is the value mHandler matches in its case 1.
				boolean bRet = msp.pay(info, mHandler, 1,
						(Activity) mContext);
				if (bRet) {
					closeProgress();

				}
			} catch (Exception e) {
				// Any exception from building, signing or starting the payment ends here with a
				// generic toast, and no cancel record is written.
				SDKToast.Toast("Failure calling remote service");
			}
		}
	}

	/**
	 * payData is passed to pay unchanged, with no signing here. T_ID and _paytype are stored
	 * before the detection and config checks, so they change even when no payment starts.
	 */
	public void toPayWithPayData(String payData, String orderId, String paytype) {

		T_ID = orderId;
		_paytype = paytype;

		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mContext);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			if (!checkInfo()) {
				SDKToast.Toast("配置错误");
				return;
			}

			try {
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(payData, mHandler, 1,
						(Activity) mContext);
				if (bRet) {
					closeProgress();

				}
			} catch (Exception e) {
				SDKToast.Toast("Failure calling remote service");
			}
		}
	}

	/**
	 * Every value is wrapped in double quotes and pairs are joined with &. GOODS_NAME fills both
	 * subject and body, and body also carries the price: goods "Gold" at "6" gives body "Gold
	 * 价格:6".
	 */
	private String getOrderInfo() {
		String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + PartnerConfig.SELLER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + T_ID + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + GOODS_NAME + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + GOODS_NAME + " 价格:" + PRICE +"\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + PRICE + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + NOTIFY_URL + "\"";
		return strOrderInfo;
	}

	private String getNewOrderInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(PartnerConfig.PARTNER);
		sb.append("\"&out_trade_no=\"");
		sb.append(T_ID);
		sb.append("\"&subject=\"");
		sb.append(GOODS_NAME);
		sb.append("\"&body=\"");
		sb.append(GOODS_NAME + " 价格:" + PRICE);
		sb.append("\"&total_fee=\"");
		sb.append(PRICE);
		sb.append("\"&notify_url=\"");

		sb.append(URLEncoder.encode(AlriTra.SD_ALIPAY_CALLBACK_URL));

		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&return_url=\"");
		sb.append(URLEncoder.encode("http://m.alipay.com"));
		sb.append("\"&payment_type=\"1");
		sb.append("\"&seller_id=\"");
		sb.append(PartnerConfig.SELLER_ID);

		sb.append("\"&it_b_pay=\"10m");

		sb.append("\"");

		return new String(sb);
	}

	private String sign(String content) {
		return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
	}

	private String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private String getCharset() {
		return "charset=\"utf-8\"";
	}

	/**
	 * True only when both PartnerConfig.PARTNER and SELLER are non-null and non-empty.
	 */
	private boolean checkInfo() {
		String partner = PartnerConfig.PARTNER;
		String seller = PartnerConfig.SELLER;
		if ((partner != null) && (partner.length() > 0) && (seller != null)
				&& (seller.length() > 0))
			return true;

		return false;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {

				case 1: {
					closeProgress();
					try {
						String tradeStatus = "resultStatus={";
						// Takes the text between "resultStatus={" and "};memo=". For
						// "resultStatus={9000};memo={…}", the start is 0 + 14 = 14 and the end is
						// 18, giving "9000". If a marker is missing, substring throws, and the
						// inner catch only prints it.
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						//tradeStatus的值和retVal的值有可能不同，tradeStatus可能是9000但是retVal是false，这时是支付失败，因为tradeStatus是9000才执行到下面

						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						
						// A checkSign result of 1 only shows the tamper warning. Status "9000"
						// with a result of 2 is the completed path, and every other combination
						// falls to the cancel record.
						if (retVal == 1) {
							BaseHelper.showDialog(mContext, "提示",
									"您的订单信息已被非法篡改。",
									android.R.drawable.ic_dialog_alert);

						} else if (tradeStatus.equals("9000")
								&& retVal == 2) {	
							
							// With isNewPay, the current activity is closed and the order status
							// is queried by T_ID and _paytype instead of notifying the purchase
							// listener directly.
							if (AlriTra.isNewPay) {
								Log.i("alritra ali","alritra is comsum");
								AlriTra.getCurrentAct().finish();
								QueryOrder queryorder = new QueryOrder();
								queryorder.queryOrderStatus(T_ID,  _paytype);
							} else {
								
								BaseHelper.showDialog(mContext, "提示", "支付成功。",
										android.R.drawable.ic_dialog_info, new DialogInterface.OnClickListener(){

											@Override
											public void onClick(DialogInterface arg0,
													int arg1) {
												
												 // The purchase listener is told only after the user
												 // taps the dialog button.
												 AlriTra.getPurchaseListener().onComplete(0,
												 "payFinish");
												 AlriTra.getCurrentAct().finish();
												
											}});
								
							}
						} else {

							ActionRecord.CanelOrder(T_ID, _paytype,
									"交易状态码:" + tradeStatus, 0);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				default:
					break;
				}
				// The outer catch also covers a msg.obj that is not a String.
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Clears the reference after dismissing, so repeated calls do nothing, and any exception from
	 * dismiss is ignored.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
		}
	}
}

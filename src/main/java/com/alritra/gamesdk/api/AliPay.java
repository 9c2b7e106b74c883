/*
 * Entry point for Alipay payments. One shared instance opens a new AlipayApi on the given activity
 * for each purchase and always passes pay type "alipay". The order is either signed locally or
 * passed in as a string the server already signed.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;

import com.alritra.gamesdk.alipay.AlipayApi;

/**
 * Starts an Alipay payment for the SDK's pay screens through AlipayApi.
 */
public class AliPay {
	// pay type reported with the order query and the order cancel
	private static final String PAY_TYPE = "alipay";

	private static AliPay ins = null;

	public static AliPay getIns() {
		if (ins == null)
			ins = new AliPay();
		return ins;
	}

	/**
	 * Order signed here with the partner key; the server is notified at ALIPAY_CALLBACK_URL.
	 */
	public void alipayPurchase(Activity act, String orderId, String goodsName, String price) {
		new AlipayApi(act).toPay(orderId, goodsName, price, AlriTra.ALIPAY_CALLBACK_URL, PAY_TYPE);
	}

	/**
	 * Order string already signed by the server (360 platform).
	 */
	public void alipay360Purchase(Activity act, String payData, String orderId) {
		new AlipayApi(act).toPayWithPayData(payData, orderId, PAY_TYPE);
	}
}

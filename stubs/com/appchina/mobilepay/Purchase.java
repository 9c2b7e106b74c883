// Stand-in for AppChina's mobile pay SDK (Purchase), which cannot be had here: every order is
// cancelled (161) unless a test's own call marked purchases paid (177).
package com.appchina.mobilepay;

import android.app.Activity;

import com.appchina.mobilepay.listener.OnPurchaseListener;

public class Purchase {
	private static final Purchase instance = new Purchase();
	private static boolean paid = false;
	private OnPurchaseListener listener;

	/** For tests: whether order reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String channelId) {
	}

	/** Init finishes at once with code 17 (done). */
	public void init(Activity act, OnPurchaseListener l) {
		listener = l;
		listener.onInitFinish(17);
	}

	public void setOnPurchaseListener(OnPurchaseListener l) {
		listener = l;
	}

	public void order(Activity act, int payCode, String orderId) {
		listener.onTransactionFinsh(0, payCode, paid ? 177 : 161);
	}
}

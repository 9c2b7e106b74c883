// Stand-in for AppChina's mobile pay SDK (OnPurchaseListener), which cannot be had here: the
// callbacks for init, payment and query, with the vendor's spellings.
package com.appchina.mobilepay.listener;

public abstract class OnPurchaseListener {
	public abstract void onInitFinish(int code);

	public abstract void onTransactionFinsh(int orderId, int payCode, int resultCode);

	public abstract void onQueryFinish(int code, int payCode);
}

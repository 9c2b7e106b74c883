/*
 * Starts the order status polling in AlriTraDiamond on the main thread, posting to it when called
 * from another thread. payType is only logged.
 */
package com.alritra.gamesdk.util;

import android.os.Handler;
import android.os.Looper;

import com.alritra.gamesdk.activity.AlriTraDiamond;

/**
 * 查询订单状态：即AlriTraDiamond.queryOrderStatus的轮询，结果交给支付回调
 */
public class QueryOrder {
	private static final String TAG = QueryOrder.class.getSimpleName();

	public void queryOrderStatus(final String platformOrderId, String payType) {
		SDKLog.d(TAG, "queryOrderStatus " + platformOrderId + " payType=" + payType);
		// The poll shows a progress dialog, and channel callbacks may come on other threads.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Already on the main thread, so it runs directly without a post.
			AlriTraDiamond.queryOrderStatus(platformOrderId);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					AlriTraDiamond.queryOrderStatus(platformOrderId);
				}
			});
		}
	}
}

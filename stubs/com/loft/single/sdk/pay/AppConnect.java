// Stand-in for the Loft (UU) single-player pay SDK (AppConnect), which cannot be had here: every
// payment ends in an error unless a test's own call marked purchases paid.
package com.loft.single.sdk.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loft.single.sdk.pay.type.FeeType;

public class AppConnect {
	private static final AppConnect instance = new AppConnect();
	private static boolean paid = false;

	/** For tests: whether pay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static AppConnect getInstance(Context context) {
		return instance;
	}

	public void initSdk(String appKey, String channel) {
	}

	public void pay(String gameName, String goodsName, int priceFen, FeeType feeType,
			String secretKey, Object extra, final FeeCallBack callback, Object extra2) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onStart();
				if (paid) {
					callback.onSuccess();
				} else {
					callback.onError(-1, "未支付");
				}
			}
		});
	}

	/** Nothing is held, so nothing is released. */
	@Override
	public void finalize() {
	}
}

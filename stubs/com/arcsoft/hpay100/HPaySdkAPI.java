// Stand-in for ArcSoft's HPay100 SDK (HPaySdkAPI), which cannot be had here: every payment is
// declined by the user (status 3) unless a test's own call marked purchases paid (status 1).
package com.arcsoft.hpay100;

import android.app.Activity;
import android.content.Context;

public class HPaySdkAPI {
	private static boolean paid = false;

	/** For tests: whether startHPaySdk reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initHPaySdk(Context context) {
	}

	public static void startHPaySdk(Activity act, int codeType, String orderId, String payId,
			int priceFen, String showPrice, String goodsName, HPaySdkCallback callback) {
		callback.payResult(new HPaySdkResult(paid ? 1 : 3));
	}
}

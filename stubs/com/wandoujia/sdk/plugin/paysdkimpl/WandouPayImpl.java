// Stand-in for the Wandoujia pay SDK (WandouPayImpl), which cannot be had here: every payment
// fails unless a test's own call marked purchases paid.
package com.wandoujia.sdk.plugin.paysdkimpl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wandoujia.sdk.plugin.paydef.PayCallBack;
import com.wandoujia.sdk.plugin.paydef.User;
import com.wandoujia.sdk.plugin.paydef.WandouOrder;
import com.wandoujia.sdk.plugin.paydef.WandouPay;

public class WandouPayImpl implements WandouPay {
	private static boolean paid = false;

	/** For tests: whether pay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** The paying user is the signed-in account, or an empty one. */
	public void pay(Activity act, final WandouOrder order, final PayCallBack callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// The order's money is ignored; the result rests on setPaid alone.
				User user = WandouAccountImpl.account != null ? WandouAccountImpl.account : new User();
				if (paid) {
					callback.onSuccess(user, order);
				} else {
					callback.onError(user, order);
				}
			}
		});
	}
}

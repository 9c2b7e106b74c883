// Stand-in for Tencent's Unipay plug-in SDK (UnipayPlugAPI), which cannot be had here: every
// payment is cancelled unless a test's own call marked purchases paid.
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

public class UnipayPlugAPI {
	private static boolean paid = false;
	private IUnipayServiceCallBack callback = null;

	/** For tests: whether SaveGoods reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public UnipayPlugAPI(Context context) {
	}

	/** There is no pay service to bind here. */
	public void bindUnipayService() {
	}

	public void unbindUnipayService() {
	}

	public void setOfferId(String offerId) {
	}

	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enable) {
	}

	public void setCallBack(IUnipayServiceCallBack callBack) {
		callback = callBack;
	}

	public void SaveGoods(String userId, String userKey, String sessionId, String sessionType,
			String saveValue, String pf, String pfKey, String tokenUrl, byte[] resData, Object extra) {
		// Every argument, saveValue included, is ignored, unlike the real service, which charges
		// it; the callback used is the one set when this call is made.
		final IUnipayServiceCallBack cb = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					if (paid) {
						cb.UnipayCallBack(0, 0, 0, 0, 0, "支付成功", "");
					} else {
						cb.UnipayCallBack(2, 0, -1, -1, 0, "用户取消支付", "");
					}
				} catch (RemoteException e) {
					Log.e("UnipayPlugAPI", "callback failed", e);
				}
			}
		});
	}
}

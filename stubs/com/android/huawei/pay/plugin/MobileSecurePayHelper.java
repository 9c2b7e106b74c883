// Stand-in for Huawei's pay plugin (MobileSecurePayHelper), which cannot be had here: every
// payment is cancelled (returnCode 200001) unless a test's own call marked purchases paid.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {
	private static boolean paid = false;

	/** For tests: whether startPay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void startPay(Activity act, Map<String, Object> payInfo, IPayHandler handler) {
		Map<String, String> resp = new HashMap<String, String>();
		if (paid) {
			resp.put("returnCode", "0");
			resp.put("errMsg", "success");
		} else {
			resp.put("returnCode", "200001");
		}
		handler.onFinish(resp);
	}
}

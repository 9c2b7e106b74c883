// Stand-in for Huawei's pay plugin (IHuaweiPay), which cannot be had here: the pay entry that
// MobileSecurePayHelper implements.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.Map;

public interface IHuaweiPay {
	void startPay(Activity act, Map<String, Object> payInfo, IPayHandler handler);
}

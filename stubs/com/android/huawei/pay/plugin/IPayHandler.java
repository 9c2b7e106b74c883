// Stand-in for Huawei's pay plugin (IPayHandler), which cannot be had here: the callback with the
// result of a payment.
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
	void onFinish(Map<String, String> payResp);
}

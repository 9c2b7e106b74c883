// Stand-in for the Wandoujia pay SDK (PayCallBack), which cannot be had here: the result of a
// payment.
package com.wandoujia.sdk.plugin.paydef;

public interface PayCallBack {
	void onSuccess(User user, WandouOrder order);

	void onError(User user, WandouOrder order);
}

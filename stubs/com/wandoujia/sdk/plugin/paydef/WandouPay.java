// Stand-in for the Wandoujia pay SDK (WandouPay), which cannot be had here: the pay entry.
package com.wandoujia.sdk.plugin.paydef;

import android.app.Activity;

public interface WandouPay {
	void pay(Activity act, WandouOrder order, PayCallBack callback);
}

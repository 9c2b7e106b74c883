// Stand-in for ArcSoft's HPay100 SDK (HPaySdkCallback), which cannot be had here: the callback
// with the result of a payment.
package com.arcsoft.hpay100;

public interface HPaySdkCallback {
	void payResult(HPaySdkResult result);
}

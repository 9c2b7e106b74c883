// Stand-in for the Loft (UU) single-player pay SDK (FeeCallBack), which cannot be had here: the
// callbacks of a payment.
package com.loft.single.sdk.pay;

public interface FeeCallBack {
	void onStart();

	void onResult(int responseCode, String responseMessage);

	void onError(int responseCode, String message);

	void onSuccess();
}

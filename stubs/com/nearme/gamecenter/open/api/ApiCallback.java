// Stand-in for OPPO's NearMe game center SDK (ApiCallback), which cannot be had here: the result
// of a call such as a payment.
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}

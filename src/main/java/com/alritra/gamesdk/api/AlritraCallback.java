/*
 * Callback for async server calls, giving the result code and the reply text.
 */
package com.alritra.gamesdk.api;

/**
 * Result callback of the LBS report (AlriTra.reportLBS) and the rank query (AlriTra.getRank).
 */
public interface AlritraCallback {
	void onSuccess(int code, String result);

	void onFailure(int code, String result);
}

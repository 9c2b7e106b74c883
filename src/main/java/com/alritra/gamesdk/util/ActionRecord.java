/*
 * Reports a cancelled or failed payment order to the server, sending the order id, pay type, error
 * text and cancel reason on top of the common arguments added by Util.packArgs.
 */
package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.config.AlriTraServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class ActionRecord {
	private static String TAG = ActionRecord.class.getSimpleName();

	/**
	 * 取消订单
	 * 
	 * @param platformorderId
	 * @param paytype
	 * @param errinfo
	 * @param is_cancel
	 */
	public static void CanelOrder(String platformorderId, String paytype,
			String errinfo, int is_cancel) {
		Bundle parameters = new Bundle();
		Util.packArgs(parameters);
		parameters.putString("platformOrderId", platformorderId);
		parameters.putString("payType", paytype);
		parameters.putString("errInfo", errinfo);
		// The int is sent as its decimal string under "reason"; for example, 1 becomes "1".
		parameters.putString("reason", String.valueOf(is_cancel));

		Util.sendMsg(AlriTraServer.CANCEL_ORDER_URL, parameters, true,
				new Util.RequestListener() {
					@Override
					public void onComplete(String _url, String response) {
						// 取消订单返回的是字符串，无论如何只要未抛出异常，一律当成功处理
						SDKLog.d(TAG, response);
					}

					// These error callbacks are empty, so a failed request is not reported to the
					// caller.
					@Override
					public void onFileNotFoundException(FileNotFoundException e) {

					}

					@Override
					public void onIOException(IOException e) {

					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {

					}
				}, null);
	}
}

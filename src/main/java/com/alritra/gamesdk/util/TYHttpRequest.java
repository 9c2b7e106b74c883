/*
 * Adapts Util's four-callback request API to a single callback for the push module. Every outcome
 * becomes a TYHttpResponse: the body on success, or "" with a failed flag on any exception. No
 * backup servers are passed, so only the given url is tried. Callbacks arrive on the UI thread, as
 * Util's do.
 */
package com.alritra.gamesdk.util;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 推送模块的请求，走Util的传输；GET时参数放在查询串中
 */
public class TYHttpRequest {

	public interface RequestListener {
		void onComplete(TYHttpResponse response);
	}

	public static void post(String url, Bundle params, boolean encrypt, RequestListener l) {
		Util.request(url, params, "POST", encrypt, adapt(l), null);
	}

	public static void get(String url, Bundle params, boolean encrypt, RequestListener l) {
		Util.request(url, params, "GET", encrypt, adapt(l), null);
	}

	/**
	 * A null listener stays null, and Util then posts no callback at all.
	 */
	private static Util.RequestListener adapt(final RequestListener l) {
		if (l == null)
			return null;
		return new Util.RequestListener() {
			@Override
			public void onComplete(String server, String response) {
				l.onComplete(new TYHttpResponse(true, response));
			}

			@Override
			public void onIOException(IOException e) {
				l.onComplete(new TYHttpResponse(false, ""));
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				l.onComplete(new TYHttpResponse(false, ""));
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				l.onComplete(new TYHttpResponse(false, ""));
			}
		};
	}
}

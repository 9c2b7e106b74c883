/*
 * Receives HttpService events, each tagged with the id that its retrieve or upload call returned.
 */
package com.zaltano.net.resource;

public interface IHttpServiceCallback {
	void onRetrieveTaskFinished(int id, String url, boolean result);
	
	void onUploadFinished(int id, boolean result);
	
	void onProgress(int id, String url, int current, int total);
	
}

/*
 * Starts download and upload tasks and sends their progress and completion events to one callback.
 * Each request gets an increasing integer id, returned at once so the caller can match later
 * events to it.
 */
package com.zaltano.net.resource;

import android.app.Activity;

public class HttpService 
{
	private IHttpServiceCallback callback;
	private int nextId = 1;
	
	public HttpService(IHttpServiceCallback callback)
	{
		this.callback = callback;
	}
	
	public int retrieve(Activity activity, final String url, final String path)
	{
		final int id = nextId;
		// The task is created and run on the UI thread. The id is captured before nextId advances,
		// so the first call returns 1 and the second returns 2.
		activity.runOnUiThread(new Runnable() {
        	public void run() {
        		new HttpRetriveTask(id, url, path, HttpService.this).execute();
        	}
        });
		nextId ++;
		
		return id;
	}
	
	public int upload(Activity activity, final String url, final String filename, final String accountId, final String fullSession, final int avatarType)
	{
		final int id = nextId;
		activity.runOnUiThread(new Runnable() {
        	public void run() {
        		new HttpUploadTask(id, url, filename, accountId, fullSession, avatarType, HttpService.this).execute();
        	}
        });
		nextId ++;
		
		return id;
	}
	
	public void onRetrieveTaskFinished(int id, String url, boolean result) {
		callback.onRetrieveTaskFinished(id, url, result);
	}

	public void onUploadFinished(int id, boolean result) {
		callback.onUploadFinished(id, result);
	}

	public void onProgress(int id, String url, int current, int total) {
		callback.onProgress(id, url, current, total);
	}
	
}

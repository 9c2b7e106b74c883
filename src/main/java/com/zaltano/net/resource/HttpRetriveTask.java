/*
 * Downloads one URL into a directory on a background thread. It copies the body in 1 KB chunks to
 * a temporary file, then renames that file to the URL's file name once the stream ends. Byte
 * counts and the success flag are kept in fields. They are passed, tagged with the request id, to
 * the owning HttpService on the UI thread.
 */
package com.zaltano.net.resource;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HttpRetriveTask extends AsyncTask<Void, Void, Void> {

	private String url;
	private String path;
	private boolean result;
	private int    current;
	private int    total;
	private HttpService service;
	private int id;
	
	public HttpRetriveTask(int ID, String url, String path, HttpService service)
	{
		this.id = ID;
		this.url = url;
		this.path = path;
		result = false;
		current = 0;
		total = 0;
		this.service = service;
	}
	
	@Override
    protected void onPostExecute(Void param) {       
        // Runs on the UI thread after doInBackground returns, so result already holds the outcome;
        // it stays false if any exception was caught.
        service.onRetrieveTaskFinished(id, url, result);
    }
	
	@Override
	protected void onProgressUpdate(Void... param) {  
		// Reads current and total as they stand when the UI thread gets to this update, so several
		// chunks may be reported as one jump.
		service.onProgress(id, url, current, total);
	}
	
	@Override
	protected Void doInBackground(Void... param) {
		 BufferedInputStream is = null;
		 FileOutputStream    fos = null;
		 
		 ensurePathExists();
		 
		 try {
			 URL     urlObj = new URL(url);
			 URLConnection connection = urlObj.openConnection();
			 // URLConnection gives -1 when the server sends no content length, so total can be -1
			 // in progress reports.
			 total = connection.getContentLength();
			 is = new BufferedInputStream(urlObj.openStream());

			 // download into a temporary file first, then rename it once complete
			 File   file = new File(urlObj.getFile());  
			 String filename = path + "/" + file.getName();
			 fos = new FileOutputStream(filename + ".tmp");

			 byte data[] = new byte[1024];  
			 int  count;
			 // read returns -1 at end of stream, which ends the loop.
			 while ((count = is.read(data, 0, 1024)) > 0) {  
			     fos.write(data, 0, count);  
			     current += count;
			     // Schedules onProgressUpdate on the UI thread.
			     publishProgress();
			 }  
			 
			 File tmp = new File(filename + ".tmp");
			 File dst = new File(filename);
			 tmp.renameTo(dst);
			 result = true;
		 } catch (MalformedURLException e) {
			 if(e != null && e.getMessage() != null)
				 Log.e(Cocos2dxActivity.class.getSimpleName(), e.getMessage());
			 result = false;
		 } catch (FileNotFoundException e) {
			 if(e != null && e.getMessage() != null)
				 Log.e(Cocos2dxActivity.class.getSimpleName(), e.getMessage());
			 result = false;
		 } catch (IOException e) {
			 if(e != null && e.getMessage() != null)
				 Log.e(Cocos2dxActivity.class.getSimpleName(), e.getMessage());
			 result = false;
		 } finally
		 {
			 // Both streams are closed whether the download succeeded or failed, and close errors
			 // are ignored.
			 if(is != null)
			 {
				 try {
					 is.close();
				 } catch (IOException e) {;}
			 }
			 
			 if(fos != null)
			 {
				 try {
					 fos.close();
				 } catch (IOException e) {;}
			 }
		 }
		 
		 return null;
	}
	
	private void ensurePathExists()
	{
		File file = new File(path);
		if (!file.exists()) 
		{
			boolean rst = file.mkdirs();
			Log.d(Cocos2dxActivity.class.getSimpleName(), "ensurePathExists result:" + rst);
		}
	}
}

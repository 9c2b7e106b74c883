/*
 * Posts one file as a multipart form on a background thread, along with account and session text
 * fields. It reports whether the server answered with a 2xx status. The outcome is stored in a
 * field during the background work. It is passed to the owning HttpService by id when the task
 * finishes on the UI thread.
 */
package com.zaltano.net.resource;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpUploadTask extends AsyncTask<Void, Void, Void> {

	private String url;
	private String filename;
	private String accountId; 
	private String fullSession;
	private int    avatarType;
	private boolean result;
	private HttpService service;
	private int id = 0;
	
	public HttpUploadTask(int id, String url, String filename, String accountId, String fullSession, int avatarType, HttpService service)
	{
		this.id = id;
		this.url = url;
		this.filename = filename;
		this.accountId = accountId;
		this.fullSession = fullSession;
		this.avatarType = avatarType;
		this.service = service;
	}
	
	@Override
    protected void onPostExecute(Void param) {        	
    	service.onUploadFinished(id, result);
    }
	
	@Override
	protected Void doInBackground(Void... param) {
		HttpClient httpClient = new DefaultHttpClient();  
	    HttpContext localContext = new BasicHttpContext();  
	    String lowerUrl = url.toLowerCase(java.util.Locale.US);
	    if(!lowerUrl.startsWith("http://") && !lowerUrl.startsWith("https://"))
	    	url = "http://" + url;
	    HttpPost httpPost = new HttpPost(url);  
	    MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
	    File file = new File(filename);  
	    entity.addPart("image", new FileBody(file));
	    try {
	    	entity.addPart("accountId", new StringBody(accountId));
	    	entity.addPart("fullSession", new StringBody(fullSession));
	    	// A zero avatarType leaves the field out of the form entirely.
	    	if(avatarType != 0)
	    		entity.addPart("avatarType", new StringBody(""+avatarType));
	    	httpPost.setEntity(entity);  
	    	int status = httpClient.execute(httpPost, localContext).getStatusLine().getStatusCode();
	    	// For example, 200 or 204 counts as success, while 302 or 500 counts as failure.
	    	result = status >= 200 && status < 300;
	    } catch (UnsupportedEncodingException e) { 
	    	result = false;
	    } catch (ClientProtocolException e) {  
	    	result = false;
	    } catch (IOException e) {  
	    	result = false;
	    } finally {
	    	// Releases the client's connections after every attempt, including failed ones.
	    	httpClient.getConnectionManager().shutdown();
	    }
	    
		return null;
	}
	
}

/*
 * Uploads avatar images and life photos to the SDK server with an async HTTP client. Every request
 * carries the app id, client id, auth code and user id from AlriTra. The avatar calls add a "code"
 * field that getEncrptyCode builds from those same values plus the payload. Each upload shows a
 * spinner that cannot be cancelled and that both result callbacks close. Results go to the
 * IUploadHeadOb listener: -1 for local input errors found before any request, -3 for network
 * failures.
 */
package com.alritra.gamesdk.util;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.com.txweibo.PicUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.api.AlriTra;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.sourceforge.simcpux.wxapi.WXUtil;

public class CUserInfo {

	static String TAG = CUserInfo.class.getSimpleName();

	/**
	 * 上传头像的结果监听器
	 */
	public interface IUploadHeadOb {
		/**
		 * errCode is -1 when a check fails before sending and -3 when the request itself fails;
		 * errMsg is user-facing text or the error's toString.
		 */
		void onUploadFail(int errCode, String errMsg);

		void onUploadSucc(String response);
	}
	
	/** 
	 * 上传预置头像
	 * */
	public static void uploadPreHead(String picUrl, final IUploadHeadOb ob) {

		// An invalid URL is reported synchronously, before any dialog is shown or request made.
		if (!SDKValid.IsValidString(picUrl)) {
			Log.e(TAG, "Pic Url is Invalid");
			ob.onUploadFail(-1, "图片URL有误，请重试");
			return;
		}

		AsyncHttpClient client = new AsyncHttpClient();
		// 60 * 100 gives a timeout of 6000 ms.
		client.setTimeout(60 * 100);

		RequestParams params = new RequestParams();
		params.put("appId", String.valueOf(AlriTra.getAppId()));
		params.put("clientId", AlriTra.getClientId());
		params.put("authorCode", AlriTra.getAuthCode());
		params.put("userId", String.valueOf(AlriTra.getUid()));
		params.put("url", picUrl);
		// The signature is computed over the four identity fields plus url, the same values sent
		// in this request.
		params.put("code", getEncrptyCode("url", picUrl));

		String url = AlriTra.getServer() + "open/v3/user/setUserAvatar";
		Log.d(TAG, "upUserHead url is " + url);

		// The dialog is built on AlriTra's current activity; since it cannot be cancelled, it
		// stays up until a result callback closes it.
		final ProgressDialog mpDialog = new ProgressDialog(AlriTra.getAct());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setTitle(null);
		mpDialog.setMessage("正在设置...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(false);
		mpDialog.show();

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				ob.onUploadSucc(response);
				mpDialog.cancel();
			}

			@Override
			public void onFailure(Throwable error) {
				error.printStackTrace();
				ob.onUploadFail(-3, error.toString());
				mpDialog.cancel();
			}
			
			 @Override        
		     public void onStart(){
				 Log.d(TAG, "AsyncHttpResponseHandler OnStart");
		     }    
		     @Override        
		     public void onFinish(){  
		    	 Log.d(TAG, "AsyncHttpResponseHandler onFinish");
		     }  
			@Override
			public void onFailure(Throwable error, String content) {
				// The two-argument failure form is routed to the one-argument one, so either way
				// the listener is told and the dialog closed.
				onFailure(error);
			}
		});
	}

	/**
	 * 上传头像数据到服务器
	 * 
	 * @param headPath
	 * @param ob
	 */
	public static void uploadHead(String headPath,
			final IUploadHeadOb ob) {
		File head;
		Bitmap bmpHead = BitmapFactory.decodeFile(headPath);
		if (null == bmpHead) {
			Log.e(TAG, "头像不存在！！！！！！");
			ob.onUploadFail(-1, "头像文件不存在，无法上传");
			return;
		}
		// Only the width is checked: any image not 128 wide is scaled to 128x128 and written back
		// over the original file, so the caller's file is changed.
		if (bmpHead.getWidth() != 128) {
			bmpHead = SDKBitmapScale.scaleImg(bmpHead, 128, 128);
			PicUtils.SaveBMFile(headPath, bmpHead);
		}
		head = new File(headPath);
		if (!head.exists()) {
			ob.onUploadFail(-1, "头像文件不存在，无法上传");
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(10 * 1000);
		RequestParams params = new RequestParams();
		params.put("appId", String.valueOf(AlriTra.getAppId()));
		params.put("clientId", AlriTra.getClientId());
		params.put("authorCode", AlriTra.getAuthCode());
		params.put("userId", String.valueOf(AlriTra.getUid()));

		// The bytes are read back from the file after any rewrite, so the scaled image is what
		// gets uploaded.
		byte[] pData = WXUtil.readFromFile(headPath, 0, -1);
		if (null == pData) {
			Log.e(TAG, "INVALID headFile, read ERR!!!!!");
			ob.onUploadFail(-1, "读取图片文件有误");
			return;
		}
		// The Base64 text is both sent as "data" and signed, so the signature covers the whole
		// image payload.
		String strPic = Base64.encode(pData);
		params.put("data", strPic);
		params.put("code", getEncrptyCode("data", strPic));

		String url = AlriTra.getServer() + "open/v3/user/setUserAvatar";
		Log.d(TAG, "upUserHead url is " + url);

		final ProgressDialog mpDialog = new ProgressDialog(AlriTra.getAct());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setTitle(null);
		mpDialog.setMessage("正在设置...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(false);
		mpDialog.show();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, "Upload Head SUCC = " + response);
				ob.onUploadSucc(response);
				mpDialog.cancel();
			}

			@Override
			public void onFailure(Throwable error) {
				Log.d(TAG, "Upload Head Fail = " + error.getMessage());
				error.printStackTrace();
				ob.onUploadFail(-3, error.toString());
				mpDialog.cancel();
			}
		});
	}

	/**
	 * Builds the "code" field. The four identity values plus one extra name/value pair are written
	 * as key=value pairs sorted by key and joined with "&". The result is DES-encoded by
	 * AlriTraUtil and then hashed with MD5. With the extra key "url", the order is appId,
	 * authorCode, clientId, url, userId, giving
	 * "appId=..&authorCode=..&clientId=..&url=..&userId=..".
	 */
	private static String getEncrptyCode(String data, String strPic) {
		String encrpty;
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", String.valueOf(AlriTra.getAppId()));
		map.put("clientId", AlriTra.getClientId());
		map.put("authorCode", AlriTra.getAuthCode());
		map.put("userId", String.valueOf(AlriTra.getUid()));
		// An extra name equal to one of the four identity keys would replace that entry, because
		// map keys are unique.
		map.put(data, strPic);

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		// 对参数名进行排序
		Set<String> keySet = map.keySet();
		String[] tempArr = new String[keySet.size()];
		int i = 0;
		for (String s : keySet) {
			tempArr[i++] = s;
		}

		Arrays.sort(tempArr);// 排序
		for (String key : tempArr) {
			Object parameter = map.get(key);
			// A null value fails the instanceof test, so its pair is left out of the string rather
			// than written as "null".
			if (parameter instanceof String) {
				if (first) {
					first = false;
				} else {
					sb.append("&");
				}
				sb.append(key + "=" + map.get(key));
			}
		}

		encrpty = AlriTraUtil.desEncodeString(sb.toString());
		String md5Str = MD5Util.MD5(encrpty);
		SDKLog.d("AlriTra", "加密后" + md5Str);

		return md5Str;
	}

	public static void uploadLifePic(String headPath,
			final IUploadHeadOb ob) {
		Bitmap bmHead;
		if (!SDKValid.IsValidString(headPath)) {
			ob.onUploadFail(-1, "生活照图片文件不存在，无法上传");
			return;
		}
		// Decoding goes through WXUtil.extractThumbNail; a null result, as from a missing or
		// unreadable file, is reported with -1.
		bmHead = WXUtil.extractThumbNail(headPath, 400, 300, false);
		if (null == bmHead) {
			ob.onUploadFail(-1, "生活照图片文件不存在，无法上传");
			return;
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(15 * 1000);
		RequestParams params = new RequestParams();
		params.put("appId", String.valueOf(AlriTra.getAppId()));
		params.put("clientId", AlriTra.getClientId());
		params.put("authorCode", AlriTra.getAuthCode());
		params.put("userId", String.valueOf(AlriTra.getUid()));

		byte[] pData = WXUtil.bmpToByteArray(bmHead, false);
		if (null == pData) {
			Log.e(TAG, "INVALID headFile, read ERR!!!!!");
			ob.onUploadFail(-1, "读取生活照图片文件有误");
			return;
		}
		String strPic = Base64.encode(pData);
		// This upload sends the image as "photoContent" and adds no "code" field.
		params.put("photoContent", strPic);

		String url = AlriTra.getServer() + "open/v3/user/uploadLifePhoto";
		Log.d(TAG, "uploadLifePhoto url is " + url);

		final ProgressDialog mpDialog = new ProgressDialog(AlriTra.getAct());
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setTitle(null);
		mpDialog.setMessage("正在上传...");
		mpDialog.setIndeterminate(false);
		mpDialog.setCancelable(false);
		mpDialog.show();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				ob.onUploadSucc(response);
				mpDialog.cancel();
			}

			@Override
			public void onFailure(Throwable error) {
				error.printStackTrace();
				ob.onUploadFail(-3, error.toString());
				mpDialog.cancel();
			}
		});

	}

}

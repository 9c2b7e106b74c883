/*
 * Abstract base for SDK screens: each one registers itself as AlriTra's current activity, joins
 * AlriTra.stackList and prepares a progress dialog that cannot be cancelled. Requests go through
 * sendOnComplete, which wraps Util.sendMsg. It routes transport errors and replies with a non-zero
 * code to SendListener.onIOException, and successful replies to onComplete. The on-screen back
 * button and the hardware Back key both reach callOnBack, which picks the AlriTra listener to
 * notify from the screen title and then finishes. dialogShow arms a 25-second auto-close, and
 * alert, loginClose and closeActAlert cancel that timer.
 */
package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.PayView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Base for SDK screens. Each one pushes itself onto the front of AlriTra.stackList, so index 0 holds
 * the newest screen.
 */
public abstract class AlriTraActivity extends Activity {
	static String TAG = AlriTraActivity.class.getSimpleName();
	
	private final Handler handler = new Handler();
	private ProgressDialog progressDialog;
	
	private Runnable runnable = null;
	/**
	 * Title from the latest backListener call, so hardware Back behaves like the on-screen button.
	 * If backListener was never called it stays null, and callOnBack then just finishes.
	 */
	private String _title = null;
	
	public interface SendListener {
		void onComplete(String response);
		
		void onIOException(IOException e);
	}
	
	static private SendListener _listener = null;
	
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before a content view is set, so this runs in the base
		// onCreate before any subclass sets its layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AlriTra.setCurrentAct(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("努力通讯中，请稍等片刻！");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		AlriTra.stackList.add(0,this);
	
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here stops a dialog that is still showing from outliving the activity's
		// window.
		progressDialog.dismiss();
		if(AlriTra.stackList.size()>0){
			// Removes this screen, wherever a newer one has pushed it.
			AlriTra.stackList.remove(this);
		}		
	}
	
	public void dialogShow() {
		if (!progressDialog.isShowing())
            progressDialog.show();
		
		// The earlier timeout is cancelled, so only the most recent one can close the dialog.
		closeHandler();
		// After 25000 ms the dialog is closed if it is still showing. This also covers the case
		// where no response ever arrives.
		runnable = new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					handler.removeCallbacks(this);
					dialogClose();
				}
			}
		};
		handler.postDelayed(runnable, 25000);
	}
	
	/**
	 * Uses cancel rather than dismiss, so any cancel listener on the dialog also fires.
	 */
	public void dialogClose() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
	}
	
	private void closeHandler() {
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * Titles are matched with contains, in order, and the first match wins. Both 设置密码 and 修改密码 go
	 * to the password listener. Every path ends in finish(), including an empty or unmatched title
	 * and a null listener.
	 */
	private void callOnBack(String title) {
		if (!TextUtils.isEmpty(title)) {
			if (title.contains("账号登录")) {
				AlriTra.isAlriTraView = false;
				if (AlriTra.getLoginListener() != null)
					AlriTra.getLoginListener().onBack();
			} else if (title.contains("账号升级")) {
				if (AlriTra.getGuestUpgradeListener() != null)
					AlriTra.getGuestUpgradeListener().onBack();
			} else if (title.contains("设置密码")) {
				if (AlriTra.getUserEditPasswordListener() != null)
					AlriTra.getUserEditPasswordListener().onBack();
			} else if (title.contains("修改密码")) {
				if (AlriTra.getUserEditPasswordListener() != null)
					AlriTra.getUserEditPasswordListener().onBack();
			} else if (title.contains("论坛社区")) {
				if (AlriTra.getShowForumListener() != null)
					AlriTra.getShowForumListener().onBack();
			} else if (title.contains("商城购买")) {
				// For the store, the order cancel is recorded before the purchase listener is
				// notified. With isNewPay that listener gets onCancel(""), otherwise
				// onComplete(-1, "cancel pay").
				Log.d("AlriTraActivity", "store on back");
				
				ActionRecord.CanelOrder(PayView.tuyoopay._orderId, PayView.tuyoopay._payType, "pay cancel", 1);
				if (AlriTra.getPurchaseListener() != null)
					if(AlriTra.isNewPay)
						AlriTra.getPurchaseListener().onCancel("");
					else
						AlriTra.getPurchaseListener().onComplete(-1, "cancel pay");
			}
		}
		finish();
	}
	
	public View.OnClickListener backListener(final String title) {
		_title = title;
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callOnBack(title);
			}
		};
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held key act once. Back is consumed; other keys (volume)
		// go on to the system.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			callOnBack(_title);
		} 
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A code of 0 means login succeeded and closes the screen. Any other code toasts the server's
	 * message and leaves the screen open.
	 */
	public void loginClose(String response) {
		closeHandler();
		
		AlriTraResponse tyr=new AlriTraResponse(response);
		if (tyr.getCode()==0) {
			//登录成功
			finish();
		} else {
			String info = tyr.getMessage();
			alert(info);
		}
	}
	
	/**
	 * Shows Util._alert only when the code is 0 and infos is non-null. A success with null infos
	 * falls to the else branch and toasts the server message.
	 */
	protected void closeActAlert(String response, String infos) {
		closeHandler();
		
		AlriTraResponse tyr=new AlriTraResponse(response);
		if (tyr.getCode()==0 && infos != null) {
	
			Log.e(TAG, "closeActAlert " + response + " " + infos);
			
			Util._alert(AlriTraActivity.this, infos, true);
		} else {
			String info = tyr.getMessage();
			alert(info);
		}
	}
	
	public void alert(String text) {
		closeHandler();
		SDKToast.Toast(text);
	}

	/**
     * 发送请求，并通过回调返回结果
     */
	public void sendOnComplete(final String url, Bundle params, final SendListener sendListener) {
		// A malformed URL or a missing file goes straight to onIOException, while a plain
		// IOException first toasts a fixed network-failure message. A reply with a non-zero code
		// arrives as onIOException(null), so listeners must accept a null exception.
		Util.sendMsg(url, params, true, new Util.RequestListener() {
			@Override
			public void onMalformedURLException(
					MalformedURLException e) {
				sendListener.onIOException(e);
			}
			
			@Override
			public void onIOException(IOException e) {
				SDKToast.Toast("{'error':{'code':-2,'info':'网络连接失败！'}}");
				sendListener.onIOException(e);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				sendListener.onIOException(e);
			}
			
			@Override
			public void onComplete(String url, String response) {
				AlriTraResponse tyr=new AlriTraResponse(response);
				tyr.getMessage();
				if (tyr.getCode() != 0) {
					sendListener.onIOException(null);
				} else {
					if (sendListener != null)
						sendListener.onComplete(response);
					else
						Log.i("isThird","SendListener is null");
					
					// When the reply came from a URL other than AlriTra.SERVER, the SDK is
					// re-initialised against that URL.
					if (!url.equals(AlriTra.SERVER)) {
						SDKLog.d("AlriTraHttp", "Login with back url " + url + " and reinit sdk with " + url);
						AlriTra.init(AlriTra.getAct(), AlriTra.getAppId(), AlriTra.getClientId(), url); 
						
					}
				}
			}
		}, null);
	}

	protected void sendSMS(String text, String phones, SendListener cb) {
		Util.sendSMS(AlriTraActivity.this, text, phones);
	}
}

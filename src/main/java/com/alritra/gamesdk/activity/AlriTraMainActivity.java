/*
 * A single landscape activity hosts one SDK screen, chosen in onCreate by the launching intent's
 * action and placed in a FrameLayout. Payment screens register a receiver for a close broadcast
 * and publish themselves in AlriTra.payAct. This lets web checkout pages finish both the checkout
 * and the pay screen when they report success. Web checkouts load a URL taken from the intent
 * extras into a WebView and report results through JavaScript bridges; the vnpt bridge posts a
 * callback to the server and stores failed callbacks in a local database. Phone-registration input
 * held in static RegisterPhoneView fields is saved and restored across recreation, and onDestroy
 * releases the receivers and the web view.
 */
package com.alritra.gamesdk.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tormebex.googleplay.trivialdrive.util.TormebexThirdPayDB;
import com.alritra.gamecenter.android.third.FaceBook;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.AccountManagerContainer;
import com.alritra.gamesdk.view.BBS.BBSContainer;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.FriendManageView;
import com.alritra.gamesdk.view.LoginContainer;
import com.alritra.gamesdk.view.PasswordModView;
import com.alritra.gamesdk.view.PasswordSetView;
import com.alritra.gamesdk.view.PayCardView;
import com.alritra.gamesdk.view.PayView;
import com.alritra.gamesdk.view.RegisterContainer;
import com.alritra.gamesdk.view.RegisterPhoneView;
import com.alritra.gamesdk.view.ddzPay.DdzPayView;
import com.alritra.gamesdk.view.ddzService.DdzServiceContainer;
import com.alritra.jscall.SDKOnJSCall;
import com.alritra.jscall.SDKWebChromeClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance shows exactly one screen, fixed by the intent action at creation; a different
 * screen needs a new launch with another action.
 */
public class AlriTraMainActivity extends AlriTraActivity {

	/**
	 * Set only for the guestUpgrade and accountmanager actions; onDestroy uses it being non-null
	 * to decide to unregister the upgrade receiver.
	 */
	private AlriTraUpgrade alriTraUpgrade;

	/**
	 * The one screen added to container, later removed in onDestroy; it stays null for the vnpt
	 * action, whose WebView is a local variable.
	 */
	View view = null;

	FrameLayout container = null;



	/**
	 * Static, so the value from the most recent com.alritra.pay launch survives across instances.
	 */
	public static String _payPlatform ="";


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		container = new FrameLayout(this);
		setContentView(container);
		// Registered before any view is built, so the views' constructors can reach this activity
		// through AlriTra.
		AlriTra.setCurrentAct(this);

		// 接收启动view页面的参数，action标识
		Intent intent = getIntent();
		String action = intent.getAction();
		Log.e("AlriTra", "接收的action = " + action);
		// A null or unrecognised action falls through to the final else, which shows the login
		// screen.
		if ("com.alritra.login".equals(action)) {
			// 登陆插屏
			view = new LoginContainer(this);
			container.addView(view);
			AlriTraLogin.init(this);
		} else if ("com.alritra.guestUpgrade".equals(action)) {
			// 游客升级插屏
			view = new RegisterContainer(this);
			container.addView(view);
			alriTraUpgrade = new AlriTraUpgrade(this);
		} else if ("com.alritra.accountmanager".equals(action)) {
			view = new AccountManagerContainer(this);
			container.addView(view);
			alriTraUpgrade = new AlriTraUpgrade(this);
			// Its 账号登录 tab logs in as the login screen does, and closes this screen after it.
			AlriTraLogin.init(this);
		} else if ("com.alritra.editGuestPassword".equals(action)) {
			// 游客设置密码仅带确定的插屏
			view = new PasswordSetView(this);
			container.addView(view);
		} else if ("com.alritra.editUserPassword".equals(action)) {
			// 游客修改密码 带提示语和确定
			view = new PasswordModView(this);
			container.addView(view);
		} else if ("com.alritra.cardPay".equals(action)) {
			// 游戏内点卡支付
			bundle = this.getIntent().getExtras();
			AlriTraPay tPay = new AlriTraPay();
			tPay.init(bundle);
			int configPos = bundle.getInt("configPos");
			view = new PayCardView(this, tPay, configPos);
			container.addView(view);
			
			// Lets a "com.alritra.game.close" broadcast finish this screen.
			registerCloseReceiver();
		} else if ("com.alritra.pay".equals(action)) {
			registerCloseReceiver();
			// 游戏内支付
			bundle = this.getIntent().getExtras();
			AlriTraPay tPay = new AlriTraPay();
			tPay.init(bundle);

			

			_payPlatform = bundle.getString("payPlatform");

			boolean isAddLoad = false;
			// Only "yee" or "shediao" build PayView with isAddLoad true; for example "alipay"
			// gives false.
			if (_payPlatform.equals("yee") || _payPlatform.equals("shediao")) {
				isAddLoad = true;
			}

			view = new PayView(this, isAddLoad, tPay);
			container.addView(view);
			// Published so a later web checkout page that reports success can also finish this pay
			// screen.
			AlriTra.payAct = AlriTraMainActivity.this;

		} else if ("com.alritra.ddz.pay".equals(action)) {
			registerCloseReceiver();
			// 游戏内支付
			bundle = this.getIntent().getExtras();
			AlriTraPay tPay = new AlriTraPay();
			tPay.init(bundle);

			
			view = new DdzPayView(this, tPay);
			container.addView(view);
			AlriTra.payAct = AlriTraMainActivity.this;
			
		} else if ("com.alritra.BBS".equals(action)) {
			view = new BBSContainer(this);
			container.addView(view);

		} else if ("com.alritra.friend.invite".equals(action)) {
			// 邀请好友
			view = new FriendManageView(this);
			container.addView(view);
		} else if ("com.alritra.unionPay".equals(action)) {
			// This local bundle shadows the field; the field stays unset on this path.
			Bundle bundle = intent.getExtras();
			String openUrl = bundle.getString("openUrl");

			view = new WebView(this);
			web = (WebView) view;

			WebSettings mWebSettings = web.getSettings();
			web.setWebViewClient(new WebViewClient());
			// A WebView keeps only the last client set, so TYWebViewClient is the one that watches
			// for the success URL.
			web.setWebViewClient(new TYWebViewClient());
			mWebSettings.setJavaScriptEnabled(true);
			// The page calls exec(cmd) on this name with a JSON command; see
			// YeeJavaScriptInterface.
			web.addJavascriptInterface(new YeeJavaScriptInterface(),
					"_javascript_4_java_");
			mWebSettings.setPluginState(WebSettings.PluginState.ON);
			mWebSettings.setLoadWithOverviewMode(true);
			web.setWebChromeClient(new SDKWebChromeClient(AlriTra.getAct()));

			web.loadUrl(openUrl);
			container.addView(view);

			// Sets DdzPayView's can_bankcardpay flag once this page has been started.
			DdzPayView.can_bankcardpay = true;
		} else if ("com.alritra.mo9Pay".equals(action)) {
			Bundle bundle = intent.getExtras();
			String openUrl = bundle.getString("openUrl");
			view = new WebView(this);
			web = (WebView) view;
			WebSettings mWebSettings = web.getSettings();
			web.setWebViewClient(new WebViewClient());
			web.setWebViewClient(new TYWebViewClient());
			mWebSettings.setJavaScriptEnabled(true);
			mWebSettings.setPluginState(WebSettings.PluginState.ON);
			mWebSettings.setLoadWithOverviewMode(true);
			web.setWebChromeClient(new SDKWebChromeClient(AlriTra.getAct()));

			web.loadUrl(openUrl);
			container.addView(view);
		}  else if ("com.alritra.forgetPassword".equals(action)) {
			//忘记密码
			view = new RegisterPhoneView(this, true);
			container.addView(view);
		} else if ("com.alritra.ddz.CustomerService".equals(action)) {
			// 斗地主客服
			ServiceReponseView.clearReponseView(this);
			view = new DdzServiceContainer(this);
			container.addView(view);

		} else if ("vnpt".equals(action)) {
			Bundle bundle = intent.getExtras();
			String sub_paytype = bundle.getString("sub_paytype");
			String platformOrderId = bundle.getString("platformOrderId");
			String showPrice = bundle.getString("showPrice");
			String productName = bundle.getString("productName");
			String languages = bundle.getString("languages");
			final String payserver = bundle.getString("payserver");

			final WebView myWebView = new WebView(this);
			WebSettings webSettings = myWebView.getSettings();

			webSettings.setJavaScriptEnabled(true);

			container.addView(myWebView);

			// The keyboard starts hidden and the window resizes when it appears, so the web form's
			// fields stay reachable.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			WebAppInterface myJavaScriptInterface = new WebAppInterface(
					AlriTraMainActivity.this);
			// The page reports its result by calling paySuccess on "AndroidFunction".
			myWebView.addJavascriptInterface(myJavaScriptInterface,
					"AndroidFunction");

			myWebView.loadUrl(payserver + "?sub_paytype=" + Uri.encode(sub_paytype)
					+ "&platformOrderId=" + Uri.encode(platformOrderId) + "&showPrice="
					+ Uri.encode(showPrice) + "&productName=" + Uri.encode(productName) + "&languages="
					+ Uri.encode(languages));

			// Redirects are loaded inside this WebView instead of being handed to an external
			// browser.
			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url); // 重定向的时候webview 加载之后的地址
					return false;
				}
			});

		} else {
			view = new LoginContainer(this);
			container.addView(view);
			AlriTraLogin.init(this);
		}

	}

	/**
	 * Null unless a pay action registered it; unregisterCloseReceiver checks for null, so it does
	 * nothing on the other screens.
	 */
	private CloseBroadcastReceiver closeReceiver;

	private void registerCloseReceiver() {
		IntentFilter filter = new IntentFilter();
		closeReceiver = new CloseBroadcastReceiver();
		filter.addAction("com.alritra.game.close");
		registerReceiver(closeReceiver, filter);
	}

	private void unregisterCloseReceiver() {
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
	}

	/**
	 * Any broadcast that matches the filter finishes the activity; extras are not read.
	 */
	private class CloseBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	/**
	 * Bundle keys used for the three phone-registration fields.
	 */
	static final String STATE_PHONE = "phone";
	static final String STATE_CODE = "code";
	static final String STATE_PWD = "password";
	private WebView web;
	private Bundle bundle;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		// The fields are static and exist only once a RegisterPhoneView has created them; each is
		// saved independently of the others.
		if (RegisterPhoneView.phoneEt != null) {
			savedInstanceState.putString(STATE_PHONE,
					RegisterPhoneView.phoneEt.getText().toString());
		}
		if (RegisterPhoneView.authCodeEt != null) {
			savedInstanceState.putString(STATE_CODE,
					RegisterPhoneView.authCodeEt.getText().toString());
		}
		if (RegisterPhoneView.pwEt != null) {
			savedInstanceState.putString(STATE_PWD,
					RegisterPhoneView.pwEt.getText().toString());
		}

		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Text is restored only into fields that exist in the recreated screen.
			if (RegisterPhoneView.phoneEt != null) {
				String phone = savedInstanceState.getString(STATE_PHONE);
				RegisterPhoneView.phoneEt.setText(phone);
			}
			if (RegisterPhoneView.authCodeEt != null) {
				String code = savedInstanceState.getString(STATE_CODE);
				RegisterPhoneView.authCodeEt.setText(code);
			}
			if (RegisterPhoneView.pwEt != null) {
				String passWord = savedInstanceState.getString(STATE_PWD);
				RegisterPhoneView.pwEt.setText(passWord);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		 // Fires once after 100 ms on the timer's thread, sets isshowPayView, then cancels itself,
		 // so the 10 ms period never repeats.
		 final Timer myTimer = new Timer();
		 myTimer.schedule(new TimerTask() {
		 public void run() {
		 AlriTra.isshowPayView = true;
		 myTimer.cancel();
		 }
		 }, 100, 10);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The floating window is reopened when returning to this screen if the flag shows it was
		// open.
		if (AlriTra.isOpenFloatCrossWnd) {
			AlriTra.OpenFloatCrossWnd();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The two branches never both apply: alriTraUpgrade is set only for upgrade and account
		// actions, a BBSContainer only for the BBS action.
		if (alriTraUpgrade != null) {
			AlriTraUpgrade.unregisterReceiver();
		} else if (view instanceof BBSContainer) {
			BBSContainer v = (BBSContainer) view;
			if (v.webview != null) {
				// Child views are removed before the WebView is destroyed.
				v.webview.removeAllViews();
				v.webview.destroy();
			}
		}
		// Runs for every action; only pay screens ever registered a receiver.
		unregisterCloseReceiver();
		if (container != null) {
			container.removeView(view);
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to FaceBook so a flow it started through this activity can
		// complete.
		FaceBook.onActivityResult(AlriTraMainActivity.this, requestCode,
				resultCode, data);
	}

	public void switchLogin() {
		FaceBook.sitchlog(this);
	}

	/**
	 * Bridge for the vnpt page; it keeps only the activity as a Context.
	 */
	public static class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		public WebAppInterface(AlriTraMainActivity alriTraMainActivity) {
			mContext = alriTraMainActivity;
		}

		@JavascriptInterface
		public void showToast(String toast) {
			}

		@JavascriptInterface
		public void paySuccess(final String Amount, final String AmountMD5,
				final String status, final String platformOrderId)
				throws JSONException {
			// Only status "1" is reported to the server; any other status is ignored.
			if (status.equals("1")) {
				Bundle bundleStr = new Bundle();
				bundleStr.putString("Amount", Amount);
				bundleStr.putString("AmountMD5", AmountMD5);
				bundleStr.putString("platformOrderId", platformOrderId);
				bundleStr.putString("status", status);
				// The order fields are sent along with app and user identity read from AlriTra at
				// call time.
				bundleStr.putString("appId", String.valueOf(AlriTra.getAppId()));
				bundleStr.putString("authorCode", AlriTra.getAuthCode());
				bundleStr.putString("appInfo", AlriTra.appInfo);
				bundleStr.putString("clientId", AlriTra.getClientId());
				bundleStr.putString("userId", String.valueOf(AlriTra.getUid()));
				// The request goes to SERVER + "v1/pay/vnpt/callback"; the result is handled by
				// the listener below.
				Util.sendMsg(AlriTra.SERVER + "v1/pay/vnpt/callback", bundleStr,
						true, new Util.RequestListener() {
							@Override
							public void onMalformedURLException(
									MalformedURLException ex) {
							}

							@Override
							public void onIOException(IOException ex) {
								// 网络失败时同样记录到本地数据库，留待补发
								TormebexThirdPayDB.getDB().doAction("insert", String.valueOf(AlriTra.getUid()), Amount, AmountMD5,
										String.valueOf(AlriTra.getAppId()), AlriTra.appInfo, AlriTra.getAuthCode(),
										AlriTra.getClientId(), platformOrderId, status, "0");
							}

							@Override
							public void onFileNotFoundException(
									FileNotFoundException ex) {
							}

							@Override
							public void onComplete(String server,
									final String response) {
								System.out.print(response
										+ "==&&&&&&&&&&&&&&");
								// 回调未成功时记录到本地数据库
								if (!response.equals("success")) {
									TormebexThirdPayDB tormebexDB = TormebexThirdPayDB
											.getDB();
									tormebexDB.doAction(
											"insert",
											String.valueOf(AlriTra.getUid()),
											Amount,
											AmountMD5,
											String.valueOf(AlriTra.getAppId()),
											AlriTra.appInfo,
											AlriTra.getAuthCode(),
											AlriTra.getClientId(),
											platformOrderId,
											status,
											"0"
											);
								}
							}
						}, null);
			}
		}
	}

	/**
	 * Watches navigation in the union pay and mo9 web views for the agreed success URL.
	 */
	private class TYWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A substring match, so query parameters after the path still match.
			if (url.contains("www.paysite.example/mo9/success")) { // 约定的订单成功url
				// With isNewPay the order's status is queried using DdzPayView's current order id
				// and pay type; otherwise only a toast is shown.
				if (AlriTra.isNewPay) {
					QueryOrder queryorder = new QueryOrder();
					queryorder.queryOrderStatus(
							DdzPayView._tuyoopay._orderId, DdzPayView.paytype);

				} else {
					SDKToast.Toast("支付成功");
				}

				// Both this checkout and the pay screen that launched it are finished.
				finish();
				if (AlriTra.payAct != null) {
					AlriTra.payAct.finish();
				}
				System.out.println("mo9 finish");
			}
			// Returning false lets the WebView load every URL itself, including the success page.
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The field web is set only by the union pay and mo9 branches, the only ones that
			// install this client.
			web.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bridge for the union pay page; it turns a JSON command into closing the checkout.
	 */
	class YeeJavaScriptInterface {
		SDKOnJSCall call = new SDKOnJSCall() {
			@Override
			public void OnJSCmd(String cmd) {
				// 解析CMD
				SDKLog.d(TAG, "yee json js cmd : " + cmd);
				try {
					// Expects {"cmd":{"action":"CloseWindow"}}; any other shape is ignored, and
					// parse errors are caught and printed.
					JSONObject obj = new JSONObject(cmd);
					obj = obj.optJSONObject("cmd");
					if (obj != null) {
						String action = obj.optString("action");
						// optString returns "" rather than null for a missing key, so the equals
						// test is what decides.
						if (action != null && "CloseWindow".equals(action)) {
							if (AlriTra.isNewPay) {
								QueryOrder queryorder = new QueryOrder();
								queryorder.queryOrderStatus(
										DdzPayView._tuyoopay._orderId,
										DdzPayView.paytype);

							} else {
								SDKToast.Toast("支付成功");
							}
							// Same ending as the success URL path: this screen and the pay screen
							// are both finished.
							finish();
							if (AlriTra.payAct != null) {
								AlriTra.payAct.finish();
								System.out
										.println("---------------------------------yee finish");
							} else {
								System.out
										.println("---------------------------------yee is null");
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		@JavascriptInterface
		public void exec(String cmd) {
			Log.d(TAG, ">>receive js cmd "+cmd);
			if (call != null) {
				call.OnJSCmd(cmd);
			}else {
				Log.d(TAG, "no call to process cmd");
			}
		}
	}

}

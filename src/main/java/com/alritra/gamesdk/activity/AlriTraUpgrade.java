package com.alritra.gamesdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SMSSend;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * 一键手机绑定：向服务器取上行短信的内容和端口，发出短信，再轮询服务器直到手机号绑定。
 * AlriTraUpgradeNoAlert (silent) and AlriTraOneKeyLogin (login) run the same steps.
 */
public class AlriTraUpgrade {
	private static final String TAG = AlriTraUpgrade.class.getSimpleName();
	// 每5秒查一次绑定结果，最多12次（约一分钟）
	private static final int CHECK_INTERVAL = 5000;
	private static final int CHECK_TIMES = 12;

	static Activity act;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable checker;
	private static int checkCount;
	private static BindListener bindListener;
	private static ProgressDialog progress;

	/** Outcome of one SMS bind round. */
	interface BindListener {
		void onBound(String response);

		void onFailure(int code, String message);
	}

	public AlriTraUpgrade(Activity activity) {
		act = activity;
	}

	/**
	 * 一键手机绑定，先征得用户同意再发短信；结果报给 guestUpgradeListener
	 */
	public static void getAuthSMSContent() {
		act.runOnUiThread(new Runnable() {
			public void run() {
				Util.showCustomDialogTwoButtons(act, "一键手机绑定需要发送一条短信，是否确认？", "确认", "取消", false,
						Color.BLACK, new Util.AlertTwoButtonsListener() {
							@Override
							public void onConfirm() {
								bind(true);
							}

							@Override
							public void onCancel() {
								if (AlriTra.getGuestUpgradeListener() != null)
									AlriTra.getGuestUpgradeListener().onBack();
							}
						});
			}
		});
	}

	/**
	 * Stops listening for the bind result (the screen that started it is going away): no more
	 * checks and no report.
	 */
	public static void unregisterReceiver() {
		stopCheck();
		dismissProgress();
		bindListener = null;
	}

	/**
	 * Binds the logged-in account to this phone's number.
	 *
	 * @param alert with messages and guestUpgradeListener reports; false runs silently
	 */
	static void bind(final boolean alert) {
		Bundle params = new Bundle();
		Util.packArgs(params);
		params.putString("deviceId", AlriTra.getDevice());
		params.putString("imei", AlriTra._IMEI);
		params.putString("iccid", AlriTra._ICCID);
		params.putString("phoneType", AlriTra.getPhoneType());
		bindBySMS(params, alert, new BindListener() {
			@Override
			public void onBound(String response) {
				Util.saveBindInfo(response);
				if (AlriTra.getUserActionCallback() != null)
					AlriTra.getUserActionCallback().bindMobileSuccess();
				if (alert) {
					SDKToast.Toast(AlriTraLang.PHONE_SUCCESS_REGISTER);
					if (AlriTra.getGuestUpgradeListener() != null)
						AlriTra.getGuestUpgradeListener().onSuccess(0, response);
					if (act instanceof AlriTraActivity)
						act.finish();
				}
			}

			@Override
			public void onFailure(int code, String message) {
				SDKLog.d(TAG, "bind failure " + code + ": " + message);
				if (alert) {
					SDKToast.Toast(message);
					if (AlriTra.getGuestUpgradeListener() != null)
						AlriTra.getGuestUpgradeListener().onFailure(code, message);
				}
			}
		});
	}

	/**
	 * getSmsBindCode → send the SMS → poll checkSmsBind. params go with both requests (the check
	 * also carries the SMS text). Runs on the UI thread; a new round replaces a running one.
	 */
	static void bindBySMS(final Bundle params, final boolean showProgress, final BindListener listener) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				stopCheck();
				dismissProgress();
				bindListener = listener;
				if (showProgress) {
					progress = new ProgressDialog(act);
					progress.setMessage(AlriTraLang.WAITING);
					progress.setCancelable(false);
					progress.show();
				}
				Util.sendMsg(AlriTraServer.SMS_AUTH_CONTENT_URL, params, true, new Util.RequestListener() {

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						fail(listener, AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
					}

					@Override
					public void onIOException(IOException ex) {
						fail(listener, AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						fail(listener, AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
					}

					@Override
					public void onComplete(String server, String response) {
						if (bindListener != listener)
							return;
						SDKLog.d(TAG, "sms bind code response is " + response);
						AlriTraResponse tyr = new AlriTraResponse(response);
						if (tyr.getCode() != 0) {
							fail(listener, tyr.getCode(), response);
							return;
						}
						JSONObject result = null;
						try {
							result = new JSONObject(response).optJSONObject("result");
						} catch (Exception e) {
							e.printStackTrace();
						}
						String port = result == null ? "" : result.optString("smsPort");
						String msg = result == null ? "" : result.optString("smsMsg");
						if (TextUtils.isEmpty(port) || TextUtils.isEmpty(msg)) {
							fail(listener, -1, AlriTraLang.NOTHING_CONTENT);
							return;
						}
						params.putString("smsMsg", msg);
						SMSSend.sendSMS(act, port, msg, new SMSSend.OnSMSEventListener() {
							@Override
							public void onResult(int result) {
								// 1 已发送: wait for the server to receive it; 0 失败, 2 超时
								if (result == 1) {
									if (bindListener == listener)
										startCheck(params);
								} else {
									fail(listener, -2, result == 2 ? "短信发送超时，请检查手机和该应用能否发送短信"
											: "短信发送失败，请检查手机和该应用能否发送短信");
								}
							}
						});
					}
				}, null);
			}
		});
	}

	private static void startCheck(final Bundle params) {
		checkCount = 0;
		checker = new Runnable() {
			public void run() {
				final Runnable self = this;
				checkCount++;
				Util.sendMsg(AlriTraServer.BIND_ONE_KEY_SMS_UP, params, true, new Util.RequestListener() {

					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						next(self);
					}

					@Override
					public void onIOException(IOException ex) {
						next(self);
					}

					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						next(self);
					}

					@Override
					public void onComplete(String server, String response) {
						if (checker != self)
							return;
						SDKLog.d(TAG, "sms bind check response is " + response);
						// A non-zero code means the SMS has not been received yet.
						if (new AlriTraResponse(response).getCode() == 0) {
							BindListener l = bindListener;
							stopCheck();
							dismissProgress();
							bindListener = null;
							if (l != null)
								l.onBound(response);
						} else {
							next(self);
						}
					}
				}, null);
			}
		};
		handler.postDelayed(checker, CHECK_INTERVAL);
	}

	private static void next(Runnable self) {
		if (checker != self)
			return;
		if (checkCount >= CHECK_TIMES) {
			fail(bindListener, -2, AlriTraLang.CONNECT_TIMEOUT);
		} else {
			handler.postDelayed(self, CHECK_INTERVAL);
		}
	}

	/**
	 * Ends the round of owner (nothing if another round has replaced it) and reports the failure.
	 */
	private static void fail(BindListener owner, int code, String message) {
		if (owner == null || bindListener != owner)
			return;
		stopCheck();
		dismissProgress();
		bindListener = null;
		owner.onFailure(code, message);
	}

	private static void stopCheck() {
		if (checker != null) {
			handler.removeCallbacks(checker);
			checker = null;
		}
	}

	private static void dismissProgress() {
		if (progress != null && progress.isShowing())
			progress.dismiss();
		progress = null;
	}
}

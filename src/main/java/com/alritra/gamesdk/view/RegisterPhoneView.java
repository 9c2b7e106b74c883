/*
 * Builds the phone form used both to bind a phone to the signed-in account and to reset a
 * forgotten password; the forgetPwd flag chooses which. The three inputs are published through
 * static fields so the host activity can save and restore them, and each new instance overwrites
 * them. getCode checks the number, requests an SMS code and, on success, starts a 60 s countdown
 * that disables its button. submit checks all three fields and sends FORGET_PASSWORD or
 * BIND_ONE_KEY_SMS_DOWN. On success it saves the new credentials (bind only), notifies the
 * listeners and finishes the activity. NetListener gives both requests the same failure handling.
 */
package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.SMSVerifyCode;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定（验证码）与忘记密码：手机号、短信验证码、密码
 */
public class RegisterPhoneView extends LinearLayout {

	/**
	 * The fields of the form on screen; AlriTraMainActivity saves and restores their text when it
	 * is recreated.
	 */
	public static EditText phoneEt;
	public static EditText authCodeEt;
	public static EditText pwEt;

	/**
	 * Fixed at construction. It decides the title, the labels, the request arguments, the URL and
	 * what happens on success.
	 */
	private final boolean forgetPwd;
	/**
	 * Kept as a field so the countdown can disable and relabel it.
	 */
	private Button codeBt;

	public RegisterPhoneView(Context context) {
		this(context, false);
	}

	/**
	 * forgetPwd: reset the password of the account bound to the phone (the screen opened on its
	 * own), rather than bind the phone to the signed-in account (a tab of the upgrade screens).
	 */
	public RegisterPhoneView(Context context, boolean forgetPwd) {
		super(context);
		this.forgetPwd = forgetPwd;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Only the standalone reset screen gets a title bar; the bind form, shown as a tab, has
		// none.
		if (forgetPwd) {
			addView(new TitleBar(context, "找回密码"), new LayoutParams(LayoutParams.MATCH_PARENT,
					ViewUtils.dipToPx(context, 38)));
		}
		ScrollView scrollView = new ScrollView(context);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(VERTICAL);
		int ph = ViewUtils.dipToPx(context, 20);
		form.setPadding(ph, ViewUtils.dipToPx(context, 10), ph, ViewUtils.dipToPx(context, 10));
		scrollView.addView(form, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		ResourceFactory resFactory = ResourceFactory.getInstance(context);

		InputRow phoneRow = new InputRow(context, "手机号：", "请输入手机号");
		phoneRow.setInputBoder();
		phoneEt = phoneRow.inputEdit;
		phoneEt.setInputType(InputType.TYPE_CLASS_PHONE);
		// The length filter only stops typing after 11 characters; Util.phoneFormat still decides
		// whether the number is valid.
		phoneEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		form.addView(phoneRow);

		InputRow codeRow = new InputRow(context, "验证码：", "请输入验证码");
		codeRow.setInputBoder();
		authCodeEt = codeRow.inputEdit;
		authCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeBt = new Button(context);
		codeBt.setText("获取验证码");
		codeBt.setTextColor(Color.WHITE);
		codeBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		resFactory.setRoundView(codeBt, 4, Color.parseColor("#ff9a1c"));
		codeBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		LayoutParams codeBtParams = new LayoutParams(ViewUtils.dipToPx(context, 100),
				ViewUtils.dipToPx(context, 38));
		codeBtParams.leftMargin = ViewUtils.dipToPx(context, 8);
		// The button is added to the input row itself after the weighted input, so the input
		// shrinks to make room for the 100 dp button.
		codeRow.addView(codeBt, codeBtParams);
		form.addView(codeRow);

		InputRow pwRow = new InputRow(context, forgetPwd ? "新密码：" : "密码：",
				AlriTraLang.PASSWORD_INPUT_HINT);
		pwRow.setInputBoder();
		pwEt = pwRow.inputEdit;
		pwEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(pwRow);

		Button submitBt = new Button(context);
		submitBt.setText(forgetPwd ? "重置密码" : "绑定手机");
		submitBt.setTextColor(Color.WHITE);
		submitBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		resFactory.setRoundView(submitBt, 4, Color.parseColor("#35bb12"));
		submitBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		LayoutParams submitParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(context, 42));
		submitParams.topMargin = ViewUtils.dipToPx(context, 8);
		form.addView(submitBt, submitParams);
	}

	/**
	 * Asks the server to text a verification code to the phone, then blocks a new request for a
	 * minute.
	 */
	private void getCode() {
		String phone = phoneEt.getText().toString().trim();
		if (!Util.phoneFormat(phone)) {
			SDKToast.Toast("请输入正确的手机号");
			return;
		}
		Bundle params = new Bundle();
		// Only the client id, the app id and the number are sent, so this request needs no
		// signed-in session.
		params.putString("clientId", AlriTra.getClientId());
		params.putString("appId", String.valueOf(AlriTra.getAppId()));
		params.putString("mobile", phone);
		final AlriTraActivity act = (AlriTraActivity) getContext();
		act.dialogShow();
		Util.sendMsg(AlriTraServer.SMS_DOWN_CODE_URL, params, true, new NetListener(act) {
			@Override
			public void onComplete(String server, String response) {
				act.dialogClose();
				SMSVerifyCode codeInfo = null;
				try {
					// Gson throws on malformed JSON. The exception is printed and codeInfo stays
					// null, which leads to the same toast as an empty reply.
					codeInfo = new Gson().fromJson(response, SMSVerifyCode.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (codeInfo == null || codeInfo.result == null) {
					SDKToast.Toast(AlriTraLang.NOTHING_CONTENT);
				} else if (codeInfo.result.code != 0) {
					SDKToast.Toast(codeInfo.result.info);
				} else {
					SDKToast.Toast("验证码已发送，请注意查收");
					startCountDown();
				}
			}
		}, null);
	}

	private void startCountDown() {
		// The button stays disabled for 60000 ms and is relabelled every second with the whole
		// seconds left; for example, 59500 ms left shows "59秒后重发". onFinish restores the label and
		// enables the button again.
		codeBt.setEnabled(false);
		new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				codeBt.setText((millisUntilFinished / 1000) + "秒后重发");
			}

			@Override
			public void onFinish() {
				codeBt.setText("获取验证码");
				codeBt.setEnabled(true);
			}
		}.start();
	}

	private void submit() {
		final String phone = phoneEt.getText().toString().trim();
		String code = authCodeEt.getText().toString().trim();
		final String pwd = pwEt.getText().toString();
		// The checks run in field order and stop at the first failure, each with its own toast.
		// The code is only checked for being non-empty.
		if (!Util.phoneFormat(phone)) {
			SDKToast.Toast("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			SDKToast.Toast("请输入验证码");
			return;
		}
		if (!Util.passwordLoginFormat(pwd)) {
			SDKToast.Toast(AlriTraLang.PASSWORD_FORMAT_ERROR);
			return;
		}
		Bundle params = new Bundle();
		if (forgetPwd) {
			// Nobody is signed in: the phone and the code identify the account.
			params.putString("appId", String.valueOf(AlriTra.getAppId()));
			params.putString("clientId", AlriTra.getClientId());
		} else {
			Util.packArgs(params);
		}
		params.putString("mobile", phone);
		params.putString("vcode", code);
		// The password is encoded with AlriTraUtil.desEncodeString, as in the other password
		// forms.
		params.putString("passwd", AlriTraUtil.desEncodeString(pwd));
		// Reset and bind differ only in this URL and the arguments above; the reply is read the
		// same way for both.
		String url = forgetPwd ? AlriTraServer.FORGET_PASSWORD : AlriTraServer.BIND_ONE_KEY_SMS_DOWN;

		final AlriTraActivity act = (AlriTraActivity) getContext();
		act.dialogShow();
		Util.sendMsg(url, params, true, new NetListener(act) {
			@Override
			public void onComplete(String server, String response) {
				act.dialogClose();
				AlriTraResponse tyr = new AlriTraResponse(response);
				if (tyr.getCode() != 0) {
					SDKToast.Toast(tyr.getMessage());
					return;
				}
				// A reset saves nothing on the device; the user is told to sign in with the phone
				// and the new password.
				if (forgetPwd) {
					SDKToast.Toast("密码重置成功，请使用手机号和新密码登录");
				} else {
					// The account now signs in with the phone and this password.
					saveAccount(response, phone, pwd);
					// After saving, the bound phone is recorded. Then the guest-upgrade listener
					// (code 0 and the raw reply) and the user-action callback are notified, each
					// skipped when none is registered.
					AlriTra.setBindMobile(phone);
					SDKToast.Toast(AlriTraLang.PHONE_SUCCESS_REGISTER);
					if (AlriTra.getGuestUpgradeListener() != null) {
						AlriTra.getGuestUpgradeListener().onSuccess(0, response);
					}
					if (AlriTra.getUserActionCallback() != null) {
						AlriTra.getUserActionCallback().bindMobileSuccess();
					}
				}
				((Activity) getContext()).finish();
			}
		}, null);
	}

	/**
	 * Saves the account with its new name and password for the next sign-in when the reply
	 * carries its login state; Util.saveUserInfo takes the session from the reply, so a reply
	 * without the account leaves both as they are.
	 */
	static void saveAccount(String response, String user, String pwd) {
		try {
			// The reply is parsed again here. A missing "result", or one that is not an object,
			// gives null, and nothing is saved.
			JSONObject result = new JSONObject(response).optJSONObject("result");
			// Without userId the reply carries no login state, so the stored account is left as it
			// is.
			if (result != null && result.has("userId")) {
				Util.saveUserInfo(response, user, pwd);
				Util.saveBindInfo(response);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Network failures of this form's requests: close the progress dialog and say so.
	 */
	private abstract static class NetListener implements Util.RequestListener {
		/**
		 * The activity whose progress dialog each failure closes.
		 */
		private final AlriTraActivity act;

		NetListener(AlriTraActivity act) {
			this.act = act;
		}

		@Override
		public void onMalformedURLException(MalformedURLException ex) {
			act.dialogClose();
			SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
		}

		@Override
		public void onIOException(IOException ex) {
			act.dialogClose();
			SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
		}

		@Override
		public void onFileNotFoundException(FileNotFoundException ex) {
			act.dialogClose();
			SDKToast.Toast(AlriTraLang.CONNECT_FAILD);
		}
	}
}

/*
 * Builds the form that sets or changes the account password and sends it to the server. The
 * constructor flag decides whether an old-password row exists, and submit() later treats a
 * non-null oldRow as change mode. Submission checks the inputs in order, encodes the passwords
 * with AlriTraUtil.desEncodeString, shows the host's progress dialog and sends SET_PASSWORD. Every
 * callback closes the dialog. Only a zero response code updates the shared password count, the
 * saved credentials and the listener, and then finishes the screen.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 设置密码（游客，仅带确定）；PasswordModView 在此基础上加原密码和提示语
 */
public class PasswordSetView extends LinearLayout {

	/**
	 * Null in set mode. submit() relies on this both to skip the old-password check and to choose
	 * the success message.
	 */
	private InputRow oldRow;
	private InputRow pwRow;
	private InputRow confirmRow;

	public PasswordSetView(Context context) {
		this(context, false);
	}

	/**
	 * change: the account already has a password (AlriTra.passwdChangeNum > 0), so the form asks
	 * for it as well and shows the password rules.
	 */
	PasswordSetView(Context context, boolean change) {
		// Package-private, so only this package (PasswordModView) can pick change mode; other code
		// gets set mode through the one-argument constructor.
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// The title routes the back press to the userEditPasswordListener.
		addView(new TitleBar(context, change ? AlriTraLang.ALTER_PASSWORD_TITLE
				: AlriTraLang.SETTING_PASSWORD_TITLE), new LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 38)));
		ScrollView scrollView = new ScrollView(context);
		// The 38 dp title bar stays fixed while the form below scrolls, so every field and the
		// button stay reachable on a short screen.
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(VERTICAL);
		int ph = ViewUtils.dipToPx(context, 20);
		form.setPadding(ph, ViewUtils.dipToPx(context, 10), ph, ViewUtils.dipToPx(context, 10));
		scrollView.addView(form, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		if (change) {
			TextView hintTv = new TextView(context);
			hintTv.setText("密码规则：" + AlriTraLang.PASSWORD_INPUT_HINT);
			hintTv.setTextColor(Color.parseColor("#ff9a1c"));
			hintTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
			form.addView(hintTv);
			oldRow = createPasswordRow(context, "原密码：", "请输入原密码");
			form.addView(oldRow);
		}
		pwRow = createPasswordRow(context, "新密码：", AlriTraLang.PASSWORD_INPUT_HINT);
		form.addView(pwRow);
		confirmRow = createPasswordRow(context, "确认密码：", "请再次输入新密码");
		form.addView(confirmRow);

		Button okBt = new Button(context);
		okBt.setText("确定");
		okBt.setTextColor(Color.WHITE);
		okBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		ResourceFactory.getInstance(context).setRoundView(okBt, 4, Color.parseColor("#35bb12"));
		okBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		LayoutParams okParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(context, 42));
		okParams.topMargin = ViewUtils.dipToPx(context, 8);
		form.addView(okBt, okParams);
	}

	/**
	 * Gives every password field the same bordered, masked input.
	 */
	private InputRow createPasswordRow(Context context, String label, String hint) {
		InputRow row = new InputRow(context, label, hint);
		row.setInputBoder();
		row.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return row;
	}

	private void submit() {
		final String pwd = pwRow.inputEdit.getText().toString();
		String confirm = confirmRow.inputEdit.getText().toString();
		Bundle params = new Bundle();
		// The old password is checked and put in the bundle first. Nothing is sent until all the
		// later checks also pass.
		if (oldRow != null) {
			String oldPwd = oldRow.inputEdit.getText().toString();
			if (TextUtils.isEmpty(oldPwd)) {
				SDKToast.Toast("请输入原密码");
				return;
			}
			params.putString("oldPasswd", AlriTraUtil.desEncodeString(oldPwd));
		}
		// Util.passwordLoginFormat decides whether the new password is acceptable. The
		// confirmation is compared only afterwards, so a malformed password reports the format
		// error even when the two entries differ.
		if (!Util.passwordLoginFormat(pwd)) {
			SDKToast.Toast(AlriTraLang.PASSWORD_FORMAT_ERROR);
			return;
		}
		if (!pwd.equals(confirm)) {
			SDKToast.Toast(AlriTraLang.PASSWORD_INPUT_ERROR);
			return;
		}
		// packArgs adds the common request arguments to the same bundle. In change mode the bundle
		// already holds oldPasswd, so the request carries both passwords.
		Util.packArgs(params);
		params.putString("passwd", AlriTraUtil.desEncodeString(pwd));

		// The cast requires the host to be an AlriTraActivity, and its dialog stays up until one
		// of the callbacks below closes it.
		final AlriTraActivity act = (AlriTraActivity) getContext();
		act.dialogShow();
		Util.sendMsg(AlriTraServer.SET_PASSWORD, params, true, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				// Each network failure closes the dialog and keeps the form open with its text, so
				// the user can try again.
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

			@Override
			public void onComplete(String server, String response) {
				act.dialogClose();
				// Parsing also takes the server's changePwdCount into AlriTra.passwdChangeNum.
				AlriTraResponse tyr = new AlriTraResponse(response);
				if (tyr.getCode() != 0) {
					SDKToast.Toast(tyr.getMessage());
					return;
				}
				// The account has a password now, so the next setPassword opens the change form.
				if (AlriTra.passwdChangeNum == 0) {
					AlriTra.passwdChangeNum = 1;
				}
				// The saved account signs in again at the next start: keep its new password.
				String[] saved = Util.getUserInfo();
				// saved[0] is passed as the account name; when it is empty, nothing is saved.
				if (!TextUtils.isEmpty(saved[0])) {
					RegisterPhoneView.saveAccount(response, saved[0], pwd);
				}
				SDKToast.Toast(oldRow != null ? "密码修改成功" : "密码设置成功");
				// The listener gets code 0 and the raw response before the activity finishes.
				if (AlriTra.getUserEditPasswordListener() != null) {
					AlriTra.getUserEditPasswordListener().onSuccess(0, response);
				}
				// The screen closes only on success; every other outcome above leaves it open.
				act.finish();
			}
		}, null);
	}
}

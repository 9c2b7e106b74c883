/*
 * Builds the account sign-in form: an account row, a masked password row, a sign-in button and two
 * links. The constructor stores the hosting Activity in the static loginAct and raises
 * AlriTra.isAlriTraView. The static showThirdLoginSuccess lowers the flag and finishes that
 * Activity, so the two calls work as an open/close pair across instances. Tapping sign-in hands
 * the trimmed account and the raw password to LoginInterface.loginAccount. The forgot-password
 * link starts AlriTraMainActivity with the forget action, and the other link asks the hosting
 * AlriTraMainActivity to switch the login mode.
 */
package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.util.SDKToast;
import com.tormebex.sdk.api.LoginInterface;
import com.tormebex.sdk.api.TormebexInterface;

/**
 * 账号登录：手机号/邮箱/ID 加密码登录，忘记密码，Facebook 登录
 */
public class LoginView extends LinearLayout {

	/**
	 * The screen showing the form. A third-party sign-in started from it ends in
	 * showThirdLoginSuccess, which closes it.
	 */
	private static Activity loginAct;
	/**
	 * Kept as fields so login() reads the inputs at the moment of the tap.
	 */
	private InputRow userRow;
	private InputRow pwdRow;

	/**
	 * mode is always 0 from the callers and changes nothing.
	 */
	public LoginView(Context context, int mode) {
		super(context);
		// The cast requires an Activity host. The static holds only the latest screen, so building
		// a second form replaces the screen that showThirdLoginSuccess would close.
		loginAct = (Activity) context;
		// Read by SnsLogin: while this is set, a successful SNS sign-in closes this screen.
		AlriTra.isAlriTraView = true;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int ph = ViewUtils.dipToPx(context, 20);
		setPadding(ph, ViewUtils.dipToPx(context, 10), ph, 0);

		userRow = new InputRow(context, "账号：", AlriTraLang.LOGIN_USER_INPUT);
		userRow.setInputBoder();
		addView(userRow);
		pwdRow = new InputRow(context, "密码：", "请输入密码");
		pwdRow.setInputBoder();
		// The password variation masks the typed characters; it takes effect only together with
		// TYPE_CLASS_TEXT.
		pwdRow.inputEdit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(pwdRow);

		Button loginBt = new Button(context);
		loginBt.setText("登录");
		loginBt.setTextColor(Color.WHITE);
		loginBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		ResourceFactory.getInstance(context).setRoundView(loginBt, 4, Color.parseColor("#35bb12"));
		loginBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		LayoutParams btParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(context, 42));
		btParams.topMargin = ViewUtils.dipToPx(context, 8);
		addView(loginBt, btParams);

		LinearLayout links = new LinearLayout(context);
		links.setOrientation(HORIZONTAL);
		TextView forgetTv = createLink(context, "忘记密码？", Gravity.LEFT);
		forgetTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started directly: AlriTra's screen gate wants a signed-in user, and this screen
				// is for one who cannot sign in.
				Intent intent = new Intent(AlriTraLang.ACTION_FORGET_PASSWORD);
				intent.setClass(getContext(), AlriTraMainActivity.class);
				getContext().startActivity(intent);
			}
		});
		// Both links get zero width and weight 1, so each takes half the row, and their gravity
		// puts the text at the left and right edges.
		links.addView(forgetTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		TextView facebookTv = createLink(context, "Facebook登录", Gravity.RIGHT);
		// The cast inside requires the form to sit in an AlriTraMainActivity; any other host
		// throws ClassCastException when this link is tapped.
		facebookTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((AlriTraMainActivity) getContext()).switchLogin();
			}
		});
		links.addView(facebookTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(links, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * A third-party (SNS) sign-in succeeded while the SDK's login screen was up: close it.
	 */
	public static void showThirdLoginSuccess() {
		// The flag is cleared first and loginAct last, whatever state the screen is in, so a
		// second call finds nothing to close and shows no toast.
		AlriTra.isAlriTraView = false;
		// A screen that is already finishing is left alone and gets no success toast.
		if (loginAct != null && !loginAct.isFinishing()) {
			SDKToast.Toast("登录成功");
			loginAct.finish();
		}
		loginAct = null;
	}

	/**
	 * Returns an underlined, link-coloured text. Its 10 dp vertical padding makes the tap area
	 * larger, and gravity sets which side of its half of the row the text sits on.
	 */
	private TextView createLink(Context context, String text, int gravity) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.parseColor("#32a124"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tv.setGravity(gravity);
		int p = ViewUtils.dipToPx(context, 10);
		tv.setPadding(0, p, 0, p);
		return tv;
	}

	/**
	 * LoginInterface (given this screen by AlriTraLogin.init) checks the input, tells a phone
	 * number, an e-mail and an account id apart, sends the login and closes this screen after it.
	 */
	private void login() {
		// The account is trimmed of surrounding spaces, but the password is passed exactly as
		// typed.
		String user = userRow.inputEdit.getText().toString().trim();
		String pwd = pwdRow.inputEdit.getText().toString();
		// This class reacts only to failure, by showing the callback's message as a toast;
		// onSuccess does nothing here.
		LoginInterface.loginAccount(new TormebexInterface.getUserLoginCallBack() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onFailure(String message) {
				SDKToast.Toast(message);
			}
		}, user, pwd, true);
	}
}

/*
 * Scrollable feedback form with three rows. The first is a hint line whose support number is
 * rendered as a link. Below it are a multi-line question field capped at 150 characters, and a
 * numeric phone field with a send button. initView builds these rows into root in that order, and
 * the constructor then adds root as the ScrollView's single child. submit runs from the send
 * button or the Done action on the content field; it validates, disables the button and posts the
 * form with user, device and local IPv4 data. The reply is parsed as SubmitResult, and a
 * non-cancelable dialog reports the outcome. Dismissing the dialog re-enables the button and
 * switches rootView to tab 1.
 */
package com.alritra.gamesdk.view.ddzService;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;

public class DdzCardAskQuestionView extends ScrollView {
	/**
	 * Public colors that DdzAskQuestionView also reads, as its default text and hint colors.
	 */
	public static final int RED = Color.argb(200, 227, 53, 60);
	public static final int BLUE = Color.rgb(8, 108, 158);
	public static final int TV_BLUE = Color.rgb(36, 176, 216);
	public static final int BLACK = Color.rgb(0, 0, 0);
	private Context cnt;

	private final int BT_RED = Color.argb(200, 242, 59, 27);// 242,59,27
	private LinearLayout root;
	private Button submitBt;
	private final int CB_ID1 = 1;
	private final int CB_ID2 = 2;
	private final int CB_ID3 = 3;
	private final int CB_ID4 = 4;
	RadioButton bugRb;
	RadioButton gameRb;
	RadioButton otherRb;
	RadioButton payRb;
	private EditText phoneEt;
	private EditText contentEt;
	private TextView contentWarn;
	private DdzServiceTabsView rootView;
	private int top_marign = 0;
	private ResourceFactory resourceFactory;
	private TextView phoneWarn;
	/**
	 * Static and possibly set to 144 by initView for one screen case; because it is static, that
	 * override stays in effect for later instances.
	 */
	private static float CONTEXT_HIGHT = 160*DdzServiceContainer.HEIGHT_RATE;
	private static int phone_fontcolor = Color.WHITE;
	private static int et_fontcolor = Color.WHITE;
	private static int et_hintcolor = BLUE;
	private static int link_textcolor = BLUE;
	/**
	 * initView must build root before addView(root), since a ScrollView takes exactly one child.
	 */
	public DdzCardAskQuestionView(Context context, DdzServiceTabsView rootView) {
		super(context);
		cnt = context;
		this.rootView = rootView;
		resourceFactory = ResourceFactory.getInstance(cnt);
		initView();
		addView(root);
	}

	private void initView() {
		// The palette is chosen by app id and written into static fields, so it stays in effect
		// for the rest of the process; other ids keep the current values.
		if(AlriTra.getAppId() == 7){
			phone_fontcolor = Color.rgb(170, 120, 76);
			et_fontcolor = phone_fontcolor;
			et_hintcolor = phone_fontcolor;
		}else if(AlriTra.getAppId() == 8){
			phone_fontcolor = Color.rgb(238, 170, 35);
			et_fontcolor = Color.rgb(4, 142, 63);
			et_hintcolor = et_fontcolor;
			link_textcolor = Color.WHITE;
		}
		// Fixed content height for 1920-wide screens at a 1.1 height rate
		if(DdzServiceContainer.HEIGHT_RATE == 1.1f && DdzServiceContainer.DEVICE_WIDTH == 1920){
			CONTEXT_HIGHT = 144;
		}
		root = new LinearLayout(cnt);
		root.setOrientation(LinearLayout.VERTICAL);
		// The show methods read top_marign, so it must be computed before they run. left_marign's
		// "= 0" initializer runs before the constructor body, so this assignment is not
		// overwritten.
		top_marign = ViewUtils.dipToPx(cnt, 5);
		left_marign = ViewUtils.dipToPx(cnt, 30);
		// The call order fixes the vertical order of the rows: hint, content, then phone and
		// button.
		showHint();
		showContentview();

		showPhoneView();

	}

	private void showHint() {
		LinearLayout layout = new LinearLayout(cnt);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(0, top_marign, 0, 0);
		layout.setGravity(Gravity.CENTER);
		String str = "客服电话 : 400-0123-456（7x24小时）";
		TextView tv = createTv(str, phone_fontcolor);
		tv.setLinkTextColor(link_textcolor);
		// The auto-link mask and addLinks turn the number in the text into a tappable link, drawn
		// in link_textcolor.
		tv.setAutoLinkMask(Linkify.ALL);
		Linkify.addLinks(tv, Linkify.ALL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutParams);
		tv.setGravity(Gravity.CENTER);
		layout.addView(tv);
		root.addView(layout);
	}

	private int left_marign = 0;

	/**
	 * Checks run in a fixed order, and each failure sets an error on the field and returns. For
	 * example, phone "2345" with empty content marks both fields, while phone "13800000000" with
	 * empty content marks only the content field. substring(0, 1) is reached only after the empty
	 * check, so the phone has at least one character.
	 */
	private void submit() {
		String phone = phoneEt.getText().toString();
		String content = contentEt.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			phoneEt.setError("请填写手机号，以便与您取得联系");
			if (TextUtils.isEmpty(content)) {
				contentEt.setError("您希望我们帮您解决什么问题，亲~给点提示吧");
			}
			return;
		}
		if (!phone.substring(0, 1).equals("1")) {
			phoneEt.setError("请填写正确手机号，以便与您取得联系");
			if (TextUtils.isEmpty(content)) {
				contentEt.setError("您希望我们帮您解决什么问题，亲~给点提示吧");
			}
			return;
		}
		if (TextUtils.isEmpty(content)) {
			contentEt.setError("您希望我们帮您解决什么问题，亲~给点提示吧");
			return;
		}

		// The button stays disabled until a failure callback fires or the result dialog is
		// dismissed, so a second tap cannot send a duplicate request.
		submitBt.setEnabled(false);
		Bundle parameters = new Bundle();
		// Besides the typed values, the request carries the user id and name, device name, game
		// id, the SERVER value, client id and a fixed type of "5".
		parameters.putString("userid", AlriTra.getUid() + "");
			parameters.putString("username", Util.getUserInfo()[0]);
		parameters.putString("type", "5");
		parameters.putString("phone", phone);
		parameters.putString("pt", AlriTra.getDeviceName());
		parameters.putString("content", content);
		parameters.putString("gameid", AlriTra.getAppId()+"");
		parameters.putString("serviceid", AlriTra.SERVER);
		// This is an empty string when no non-loopback IPv4 address is found.
		parameters.putString("ip", getLocalIPAddress());
		parameters.putString("clid", AlriTra.getClientId());
		// qtime is the current time in milliseconds since the epoch.
		parameters.putString("qtime", new Date().getTime() + "");
		Util.sendMsg("https://cs.example/api/getData", parameters,
				new Util.RequestListener() {

					// Network failures only re-enable the button; the user sees no message.
					@Override
					public void onMalformedURLException(
							MalformedURLException ex) {
						submitBt.setEnabled(true);

					}

					@Override
					public void onIOException(IOException ex) {
						submitBt.setEnabled(true);

					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException ex) {
						submitBt.setEnabled(true);

					}

					@Override
					public void onComplete(String server, String response) {
						// Only a retcode of exactly "1" counts as success. Any other value, or an
						// exception while parsing or reading the result, shows the failure dialog.
						try {
							SubmitResult result = (new Gson()).fromJson(
									response, SubmitResult.class);
							if ("1".equals(result.retcode)) {
								showSuccess("提交成功", true);
							} else {
								showSuccess("提交失败", false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							showSuccess("提交失败", false);
						}
					}
				}, null);

	}

	/**
	 * The same dialog reports both outcomes. It cannot be cancelled, so its OK button is the only
	 * way out, and that button always re-enables the send button.
	 */
	private void showSuccess(String str, final boolean isSuccess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cnt);
		builder.setMessage(str).setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						submitBt.setEnabled(true);
						if (isSuccess) {
							// Only a success clears the content field; the phone number is kept in
							// both cases.
							contentEt.setText("");
						}
						// The dialog switches rootView to tab 1 whether the send succeeded or
						// failed.
						rootView.select(1);
					}
				}).setCancelable(false).show();

	}

	/**
	 * Both showContentview and showPhoneView reassign this field. Each object is handed to its own
	 * layout first, so a later reassignment does not change an earlier row.
	 */
	LinearLayout.LayoutParams layoutparams;

	private void showPhoneView() {
		LinearLayout layout;
		layout = new LinearLayout(cnt);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutparams.leftMargin = ViewUtils.dipToPx(cnt, 30);
		layoutparams.rightMargin = ViewUtils.dipToPx(cnt, 30);
		layoutparams.topMargin = top_marign;
		layoutparams.bottomMargin = top_marign;
		layout.setLayoutParams(layoutparams);

		phoneEt = createEt("输入领奖手机号");
		phoneEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneEt.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// The input type allows only digits, and the length filter stops typing at 11 characters.
		phoneEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		// DEVICE_WIDTH is used directly as pixels, so a width of 1920 gives 960 pixels minus 30dip
		// converted to pixels.
		phoneEt.setLayoutParams(new LinearLayout.LayoutParams(DdzServiceContainer.DEVICE_WIDTH/2-ViewUtils.dipToPx(cnt, 30),ViewUtils.dipToPx(cnt, 55*DdzServiceContainer.HEIGHT_RATE)));
		resourceFactory.setViewBackground(phoneEt,"ddz_edittext_bg.9.png");
		layout.addView(phoneEt);

		LinearLayout rightbtnLayout = new LinearLayout(cnt);
		rightbtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		rightbtnLayout.setGravity(Gravity.RIGHT);
		LinearLayout.LayoutParams rightlayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rightlayoutParams.setMargins(0, 0, 0, 0);
		rightlayoutParams.gravity = Gravity.RIGHT;
		rightbtnLayout.setLayoutParams(rightlayoutParams);
		submitBt = new Button(cnt);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewUtils.dipToPx(cnt, 130*DdzServiceContainer.WIDTH_RATE),
				ViewUtils.dipToPx(cnt, 50*DdzServiceContainer.HEIGHT_RATE));
		params.rightMargin = ViewUtils.dipToPx(cnt, 20);
		submitBt.setLayoutParams(params);
		resourceFactory.setViewBackground(submitBt,"ddz_btn_send.png");
		// The listener field is set by its initializer, which runs before the constructor body, so
		// it is not null here.
		submitBt.setOnClickListener(listener);
		submitBt.setGravity(Gravity.RIGHT);
		rightbtnLayout.addView(submitBt);
		layout.addView(rightbtnLayout);
		root.addView(layout);
	}


	private void showContentview() {
		LinearLayout layout = new LinearLayout(cnt);
		layout.setOrientation(LinearLayout.VERTICAL);
		layoutparams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutparams.leftMargin = ViewUtils.dipToPx(cnt, 27);
		layoutparams.rightMargin = ViewUtils.dipToPx(cnt, 27);
		layoutparams.topMargin = top_marign;
		layout.setLayoutParams(layoutparams);

		contentEt = new EditText(cnt);
		contentEt.setTextColor(et_fontcolor);
		contentEt.setMinLines(5);
		contentEt.setHint("输入问题和建议");
		contentEt.setHintTextColor(et_hintcolor);
		contentEt.setGravity(Gravity.CENTER);
		contentEt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(cnt, CONTEXT_HIGHT)));
		resourceFactory.setViewBackground(contentEt,"ddz_edittext_bg.9.png");
		contentEt
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(150) });
		contentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed: it hides the keyboard and submits. Other
				// actions return false and fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					submit();
					handled = true;
				}
				return handled;
			}
		});
		layout.addView(contentEt);
		root.addView(layout);
	}

	/**
	 * The weight-based layout params set here are replaced by the caller for the phone field. The
	 * field is single-line and offers a Done action key.
	 */
	private EditText createEt(String hint) {
		EditText et = new EditText(cnt);
		et.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		et.setSingleLine(true);
		et.setHint(hint);
		et.setTextColor(et_fontcolor);
		et.setHintTextColor(et_hintcolor);
		et.setImeOptions(EditorInfo.IME_ACTION_DONE);
		return et;
	}

	private TextView createTv(String str, int color) {
		TextView tv1 = new TextView(cnt);
		tv1.setText(str);
		tv1.setTextColor(color);
		return tv1;
	}

	// Returns the first non-loopback IPv4 address, or "" if none is found
	private String getLocalIPAddress() {
		// Interfaces and addresses are scanned in the order the system returns them. IPv6 and
		// loopback addresses are skipped, and a SocketException falls through to the empty result.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			submit();
		}
	};
	/**
	 * Gson fills retcode and retmsg from the reply's JSON keys; submit reads only retcode.
	 */
	class SubmitResult {
		public String retcode;
		public String retmsg;

		@Override
		public String toString() {
			return "SubmitResult [retcode=" + retcode + ", retmsg=" + retmsg
					+ "]";
		}

		public SubmitResult(String retcode, String retmsg) {
			super();
			this.retcode = retcode;
			this.retmsg = retmsg;
		}

		public SubmitResult() {
			super();
		}

	}
}

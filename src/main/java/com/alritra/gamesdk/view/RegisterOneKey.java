/*
 * Builds the one-tap phone-binding panel: a tip, a button that calls
 * AlriTraUpgrade.getAuthSMSContent, and a link to the verification-code form. The link finds the
 * enclosing RegisterContainer or AccountManagerContainer, sets that class's static isAnotherView
 * flag, and swaps the container for a freshly built one. The swap therefore depends on the new
 * container reading the flag while it is being built.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraUpgrade;
import com.alritra.gamesdk.config.AlriTraLang;

/**
 * 一键手机绑定：发一条短信完成绑定，也可改用验证码绑定
 */
public class RegisterOneKey extends LinearLayout {

	/**
	 * mode is always 0 from the callers and changes nothing.
	 */
	public RegisterOneKey(Context context, int mode) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int ph = ViewUtils.dipToPx(context, 20);
		setPadding(ph, ViewUtils.dipToPx(context, 15), ph, 0);

		TextView tipTv = new TextView(context);
		tipTv.setText("点击下方按钮，将自动发送一条短信完成手机绑定，绑定后可使用手机号登录。");
		tipTv.setTextColor(Color.parseColor("#333333"));
		tipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		addView(tipTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button bindBt = new Button(context);
		bindBt.setText(AlriTraLang.UPGRADE_ONE_KEY_BUTTON);
		bindBt.setTextColor(Color.WHITE);
		bindBt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		ResourceFactory.getInstance(context).setRoundView(bindBt, 4, Color.parseColor("#35bb12"));
		bindBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// AlriTraUpgrade was set up with this screen by AlriTraMainActivity.
				AlriTraUpgrade.getAuthSMSContent();
			}
		});
		LayoutParams btParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(context, 42));
		btParams.topMargin = ViewUtils.dipToPx(context, 15);
		addView(bindBt, btParams);

		TextView codeBindTv = new TextView(context);
		codeBindTv.setText("使用验证码绑定");
		codeBindTv.setTextColor(Color.parseColor("#32a124"));
		codeBindTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		codeBindTv.setPaintFlags(codeBindTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		int pv = ViewUtils.dipToPx(context, 10);
		codeBindTv.setPadding(0, pv, 0, pv);
		codeBindTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCodeBind();
			}
		});
		addView(codeBindTv);
	}

	/**
	 * Rebuilds the enclosing upgrade screen with the flag that makes it show the verification-code
	 * form; the container clears the flag again as it is built.
	 */
	private void showCodeBind() {
		// Walks up the view tree to the nearest container of either kind, skipping any ViewGroups
		// in between.
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof RegisterContainer)
				&& !(parent instanceof AccountManagerContainer)) {
			parent = parent.getParent();
		}
		// When this panel is not inside either container, or not attached at all, the tap does
		// nothing.
		if (parent == null) {
			return;
		}
		View old = (View) parent;
		View fresh;
		if (parent instanceof RegisterContainer) {
			// The static flag must be set before the constructor runs, because the new container
			// reads it while it is being built.
			RegisterContainer.isAnotherView = true;
			fresh = new RegisterContainer(getContext());
		} else {
			AccountManagerContainer.isAnotherView = true;
			fresh = new AccountManagerContainer(getContext());
		}
		// The replacement takes the old container's index and layout params, so it fills the same
		// slot in the host; the old container, with this panel, is dropped.
		ViewGroup host = (ViewGroup) old.getParent();
		int index = host.indexOfChild(old);
		host.removeView(old);
		host.addView(fresh, index, old.getLayoutParams());
	}
}

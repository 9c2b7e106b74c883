/*
 * Builds a green title bar with a centred single-line title and a rounded back button on the left.
 * The button's click listener comes from the host AlriTraActivity's backListener, keyed by the
 * title string. The title text therefore both names the screen and chooses what going back does,
 * so changing a title can change the back behaviour.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraActivity;

/**
 * 标题栏：居中的标题和左侧的返回按钮
 */
public class TitleBar extends RelativeLayout {

	/**
	 * context must be an AlriTraActivity. The title also picks the listener that hears about the
	 * back press (AlriTraActivity.callOnBack matches words such as "账号登录" in it), for the
	 * button here and for the hardware back key.
	 */
	public TitleBar(Context context, String title) {
		super(context);
		setBackgroundColor(Color.parseColor("#35bb12"));

		TextView titleTv = new TextView(context);
		titleTv.setText(title);
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setSingleLine(true);
		titleTv.setEllipsize(TextUtils.TruncateAt.END);
		// The side margins keep a long title clear of the back button.
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_VERTICAL);
		titleParams.leftMargin = ViewUtils.dipToPx(context, 70);
		// Equal 70 dp margins on both sides keep the text centred in the whole bar, not just in
		// the space to the right of the button.
		titleParams.rightMargin = titleParams.leftMargin;
		addView(titleTv, titleParams);

		TextView backTv = new TextView(context);
		backTv.setText("返回");
		backTv.setTextColor(Color.WHITE);
		backTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		ResourceFactory.getInstance(context).setRoundView(backTv, 4, Color.parseColor("#2a9a0e"));
		// The rounded background has no padding of its own, so the padding is set after it.
		int ph = ViewUtils.dipToPx(context, 10);
		int pv = ViewUtils.dipToPx(context, 4);
		backTv.setPadding(ph, pv, ph, pv);
		// The cast requires an AlriTraActivity host; any other context throws while the bar is
		// being built.
		backTv.setOnClickListener(((AlriTraActivity) context).backListener(title));
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The button sits 8 dp from the left edge, centred vertically. It is added after the
		// title, so it is drawn above the title where the two overlap.
		backParams.addRule(ALIGN_PARENT_LEFT);
		backParams.addRule(CENTER_VERTICAL);
		backParams.leftMargin = ViewUtils.dipToPx(context, 8);
		addView(backTv, backParams);
	}
}

/*
 * Builds the whole customer-service screen: a top bar with a back button and a title, above a
 * padded box that holds DdzServiceTabsView. Before any child is built, the constructor sets the
 * static size rates and DEVICE_WIDTH, which the tab view and the question views read. Building a
 * second container overwrites them for everyone. Everything below the rates is layout in fixed dp.
 */
package com.alritra.gamesdk.view.ddzService;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

/**
 * 斗地主客服界面：返回按钮、标题，下面是客服标签页
 */
public class DdzServiceContainer extends LinearLayout {

	/**
	 * Scale factors for the question views' dp sizes, by how big the screen is against a 640x360dp
	 * landscape design, and the screen's long side in pixels. DdzAskQuestionView and
	 * DdzCardAskQuestionView read them once when they are loaded, so they are set before any
	 * child is built.
	 */
	public static float HEIGHT_RATE = 1f;
	public static float WIDTH_RATE = 1f;
	public static int DEVICE_WIDTH;

	public DdzServiceContainer(Context context) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The screen is forced to landscape, which may not have happened yet: the long side is
		// the width.
		DEVICE_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		// The short side is the height once the screen is in landscape.
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		// Example: 1920x1080 pixels at density 3 is 640x360dp, so both ratios are 1.0 and both
		// rates are 1f. At density 2 the screen is 960x540dp, so both ratios are 1.5 and both
		// rates are 1.3f.
		HEIGHT_RATE = rate(shortSide / dm.density / 360f);
		WIDTH_RATE = rate(DEVICE_WIDTH / dm.density / 640f);

		ResourceFactory resFactory = ResourceFactory.getInstance(context);
		setOrientation(VERTICAL);
		resFactory.setViewBackground(this, "ddz_service_bg.jpg");

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setOrientation(HORIZONTAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		int backWidth = ViewUtils.dipToPx(context, 70);
		int sideMargin = ViewUtils.dipToPx(context, 15);
		ImageView backView = new ImageView(context);
		resFactory.setStateListDrawable(backView, "ddz_btn_back.png", "ddz_btn_back_s.png");
		backView.setScaleType(ImageView.ScaleType.FIT_XY);
		// The customer service reports back through the forum listener, which callOnBack picks by
		// the forum title.
		backView.setOnClickListener(((AlriTraActivity) context).backListener(AlriTraLang.BBS_TITLE));
		LayoutParams backParams = new LayoutParams(backWidth, ViewUtils.dipToPx(context, 34));
		backParams.leftMargin = sideMargin;
		topLayout.addView(backView, backParams);
		TextView titleTv = new TextView(context);
		titleTv.setText("客服中心");
		titleTv.setTextColor(Color.WHITE);
		titleTv.setTextSize(20);
		titleTv.setTypeface(Typeface.DEFAULT_BOLD);
		titleTv.setGravity(Gravity.CENTER);
		// The right margin matches the back button, so the title is centred on the screen.
		LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
		titleParams.rightMargin = backWidth + sideMargin;
		topLayout.addView(titleTv, titleParams);
		// The top bar is a fixed 46dp tall.
		addView(topLayout, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 46)));

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(VERTICAL);
		resFactory.setViewBackground(contentLayout, "ddz_dialog_bg.9.png");
		int pad = ViewUtils.dipToPx(context, 10);
		contentLayout.setPadding(pad, pad, pad, pad);
		// The tab view is built only after the rates are set, so its 40 * HEIGHT_RATE tab bar uses
		// this screen's rate.
		contentLayout.addView(new DdzServiceTabsView(context), new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 30dp side margins and a 10dp bottom margin. There is none on top, because the bar sits
		// directly above.
		contentParams.setMargins(ViewUtils.dipToPx(context, 30), 0, ViewUtils.dipToPx(context, 30), pad);
		addView(contentLayout, contentParams);
	}

	/**
	 * Rounds a size ratio to one of a few fixed rates (the question views test for exactly 1.1).
	 */
	private static float rate(float ratio) {
		// Examples: a ratio of 0.85 gives 0.8, exactly 0.9 gives 1, 1.2 gives 1.1, and 1.3 or more
		// gives 1.3.
		if (ratio < 0.9f) {
			return 0.8f;
		} else if (ratio < 1.05f) {
			return 1f;
		} else if (ratio < 1.3f) {
			return 1.1f;
		}
		return 1.3f;
	}
}

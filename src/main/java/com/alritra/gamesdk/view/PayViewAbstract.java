/*
 * Lays out the part every pay screen shares: a 38 dp title bar and a scroll view holding the
 * vertical layout, which begins with product, price and pay-method rows. Subclasses append their
 * own content to layout after this constructor returns and fill in payTypeTextView. addInfoRow
 * appends to layout, so these three rows always come first.
 */
package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraPay;

/**
 * 支付界面的公共部分：标题栏、商品与价格、支付方式，下面是可滚动的内容区 layout
 */
public abstract class PayViewAbstract extends LinearLayout {

	/**
	 * The screen itself; subclasses use it as an Activity (window size, AlriTraActivity services).
	 * It is set before anything else, as subclass field initializers read it.
	 */
	protected Activity context;
	/**
	 * The content area inside the scroll view; subclasses append their views here.
	 */
	protected LinearLayout layout;
	/**
	 * The value part of the pay-method row, empty until a subclass sets it.
	 */
	protected TextView payTypeTextView;

	public PayViewAbstract(Context ctx, AlriTraPay tPay) {
		// The card screen sits on top of the store list; its title matches no back route, so
		// going back only closes it and leaves the order open.
		this(ctx, tPay, "充值卡支付");
	}

	PayViewAbstract(Context ctx, AlriTraPay tPay, String title) {
		super(ctx);
		// The cast requires an Activity host; any other context throws during construction.
		context = (Activity) ctx;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		addView(new TitleBar(ctx, title), new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(ctx, 38)));

		ScrollView scrollView = new ScrollView(ctx);
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		layout = new LinearLayout(ctx);
		layout.setOrientation(VERTICAL);
		int ph = ViewUtils.dipToPx(ctx, 15);
		int pv = ViewUtils.dipToPx(ctx, 10);
		layout.setPadding(ph, pv, ph, pv);
		scrollView.addView(layout, new ScrollView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		addInfoRow("商品：", tPay._goodsName, Color.parseColor("#333333"));
		// The price is shown as given, followed by the yuan sign; for example, a price of 6 shows
		// "6元".
		addInfoRow("价格：", tPay._price + "元", Color.RED);
		// Starts empty. The returned TextView is kept so subclasses can set the pay method later.
		payTypeTextView = addInfoRow("支付方式：", "", Color.parseColor("#32a124"));
	}

	/**
	 * Adds a grey separator line to parent.
	 */
	protected void addInputLine(LinearLayout parent) {
		// The separator is 1 dp tall with an 8 dp margin above and below.
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#dddddd"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(context, 1));
		int margin = ViewUtils.dipToPx(context, 8);
		params.setMargins(0, margin, 0, margin);
		parent.addView(line, params);
	}

	/**
	 * Appends a grey label and a coloured value on one row of layout, and returns the value view
	 * so the caller can change it later.
	 */
	private TextView addInfoRow(String label, String value, int valueColor) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		int pv = ViewUtils.dipToPx(context, 3);
		row.setPadding(0, pv, 0, pv);
		TextView labelTv = new TextView(context);
		labelTv.setText(label);
		labelTv.setTextColor(Color.parseColor("#979797"));
		labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		row.addView(labelTv);
		TextView valueTv = new TextView(context);
		valueTv.setText(value);
		valueTv.setTextColor(valueColor);
		valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		row.addView(valueTv);
		layout.addView(row);
		return valueTv;
	}
}

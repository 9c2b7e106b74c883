/*
 * Lays out a dialog body on a background image: a title and a message text view stacked above a
 * row of two buttons, blue positive and gray negative. The views live in static fields and are
 * exposed through static getters, so callers set text and listeners after construction.
 */
package com.alritra.gamesdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomDlalogView extends LinearLayout {

	/**
	 * Static, so each new instance replaces what the getters return; before any instance is built
	 * they return null.
	 */
	private static TextView title;
	private static TextView msg;
	private static Button positiveButton;
	private static Button negativeButton;
	private ResourceFactory resFactory;
	private Activity _act;

	public CustomDlalogView(Context context) {
		super(context);
		// The context must be an Activity or this cast throws; _act is the context the helper
		// methods use to create views.
		_act = (Activity) context;
		int padding = ViewUtils.dipToPx(context, 10);
		this.setOrientation(LinearLayout.VERTICAL);
		resFactory = ResourceFactory.getInstance(context);
		setPadding(padding, ViewUtils.dipToPx(context, 20), padding,
				ViewUtils.dipToPx(context, 20));

		resFactory.setViewBackground(this, "bg.png");

		LinearLayout headerlayout = new LinearLayout(context);
		headerlayout.setOrientation(LinearLayout.VERTICAL);
		title = this.createTextView();
		headerlayout.addView(title, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.addView(headerlayout);
		LinearLayout centerlayout = new LinearLayout(context);
		centerlayout.setOrientation(LinearLayout.VERTICAL);
		msg = this.createTextView();
		centerlayout.addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		this.addView(centerlayout);
		LinearLayout footerlayout = new LinearLayout(context);
		footerlayout.setOrientation(LinearLayout.HORIZONTAL);
		footerlayout.setPadding(0, ViewUtils.dipToPx(context, 15), 0, 0);
		positiveButton = this.createButton();
		negativeButton = this.createButton();
		resFactory.setViewBackground(positiveButton, "btn_blue.9.png");
		resFactory.setViewBackground(negativeButton, "btn_gray.9.png");
		// Weight 1 on both WRAP_CONTENT buttons splits the row's spare width evenly, and the 5dp
		// inner margins leave a 10dp gap between them.
		LayoutParams postivelp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
		postivelp.setMargins(0, 0, ViewUtils.dipToPx(context, 5), 0);
		LayoutParams negativelp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
		negativelp.setMargins(ViewUtils.dipToPx(context, 5), 0, 0, 0);
		footerlayout.addView(positiveButton, postivelp);
		footerlayout.addView(negativeButton, negativelp);
		this.addView(footerlayout);
	}

	public static TextView getTitle() {
		return title;
	}

	public static TextView getMsg() {
		return msg;
	}

	public static Button getPositiveButton() {
		return positiveButton;
	}

	public static Button getNegativeButton() {
		return negativeButton;
	}

	private TextView createTextView() {
		TextView textview = new TextView(_act);
		textview.setTextSize(18);
		return textview;
	}

	private Button createButton() {
		Button button = new Button(_act);
		button.setTextSize(18);
		// The height is set in pixels, so 45dp is converted with dipToPx first.
		button.setHeight(ViewUtils.dipToPx(_act, 45));
		button.setTextColor(Color.WHITE);
		return button;
	}
}

/*
 * Builds one form row: a fixed-width label on the left and a single-line input that takes the rest
 * of the width. The owning form configures and reads the input through the public inputEdit field,
 * and may call setInputBoder after construction to restyle it.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 表单的一行：左侧标签，右侧输入框
 */
public class InputRow extends LinearLayout {

	/**
	 * Public so the owning form can set its input type and filters and read its text directly; it
	 * is never null once the constructor returns.
	 */
	public EditText inputEdit;

	public InputRow(Context context, String label, String hint) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int pv = ViewUtils.dipToPx(context, 5);
		setPadding(0, pv, 0, pv);

		TextView labelTv = new TextView(context);
		labelTv.setText(label);
		labelTv.setTextColor(Color.parseColor("#333333"));
		labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		// Every row gives its label the same 80 dp width, so the inputs of rows stacked in one
		// form line up.
		addView(labelTv, new LayoutParams(ViewUtils.dipToPx(context, 80),
				LayoutParams.WRAP_CONTENT));

		inputEdit = new EditText(context);
		inputEdit.setHint(hint);
		inputEdit.setSingleLine(true);
		inputEdit.setTextColor(Color.parseColor("#333333"));
		inputEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
		// Width 0 with weight 1 makes the input take all the width the label leaves.
		addView(inputEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	/**
	 * Draws a thin grey rounded border around the input box in place of its default background.
	 */
	public void setInputBoder() {
		Context context = getContext();
		ResourceFactory.getInstance(context).setRoundViewBorder(inputEdit, 4,
				Color.parseColor("#cccccc"), ViewUtils.dipToPx(context, 1));
		// The border drawable has no padding, so the text is kept off it here.
		int p = ViewUtils.dipToPx(context, 8);
		inputEdit.setPadding(p, p, p, p);
	}
}

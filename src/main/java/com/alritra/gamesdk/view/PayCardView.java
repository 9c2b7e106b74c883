/*
 * Builds the prepaid-card payment form inside the layout supplied by PayViewAbstract: a grid of
 * denomination buttons, a read-only amount field, a warning text, card-number and password fields,
 * and a purchase button. The constructor creates an AlriTraCardPay bound to the shared AlriTraPay
 * and config position, labels the view from that config, then builds the inputs. Tapping a
 * denomination button writes its value into the amount field. The purchase button hands its clicks
 * to the listener that AlriTraCardPay supplies.
 */
package com.alritra.gamesdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraActivity;
import com.alritra.gamesdk.activity.AlriTraCardPay;
import com.alritra.gamesdk.activity.AlriTraPay;

/**
 * 充值卡
 * 
 */
public class PayCardView extends PayViewAbstract {

	/**
	 * Created in the constructor before upLabels runs, because upLabels reads its payConfig.
	 */
	AlriTraCardPay payCard = null;
	ResourceFactory resFactory;

	LinearLayout moreLayout;
	InputRow row1;
	InputRow row2;
	InputRow row3;

	/**
	 * Field initializers run after the superclass constructor, so context must already be set by
	 * then. This one 65 dp-wide params instance is shared by every denomination button, and
	 * addCardButtons sets its margins.
	 */
	LinearLayout.LayoutParams cardBtnLayoutParam = new LinearLayout.LayoutParams(ViewUtils.dipToPx(
			context, 65), LinearLayout.LayoutParams.WRAP_CONTENT);
	int cardBtnMargin = ViewUtils.dipToPx(context, 7);
	AlertDialog dialog = null;

	public PayCardView(Context context, AlriTraPay tPay, int configPos) {
		super(context, tPay);
		payCard = new AlriTraCardPay(tPay);
		payCard.setConfigPos(configPos);
		// Must follow the creation of payCard and setConfigPos, since the label text comes from
		// payCard's config.
		upLabels();
		// Fetched before addCardInputs because the buttons built there are styled through it.
		resFactory = ResourceFactory.getInstance(context);
		addCardInputs();
	}

	private void addCardInputs() {
		addInputLine(layout);
		moreLayout = new LinearLayout(context);
		moreLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams morelayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = ViewUtils.dipToPx(context, 10);
		morelayoutParam.setMargins(padding, padding, padding, padding);
		layout.addView(moreLayout, morelayoutParam);
		addCardButtons();
		row1 = createInputRow("面额：", null);
		row1.inputEdit.setId(6000001);

		// The amount field is display-only: it can't be tapped or focused, and only the
		// denomination buttons' click handler fills it.
		row1.inputEdit.setClickable(false);
		row1.inputEdit.setFocusable(false);
		row1.inputEdit.setTextColor(Color.RED);
		row1.inputEdit.setBackgroundColor(Color.TRANSPARENT);
		row1.inputEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
		row1.inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		moreLayout.addView(row1);
		TextView hintTextView = new TextView(context);
		hintTextView.setClickable(false);
		hintTextView.setFocusable(false);
		hintTextView.setTextColor(Color.RED);
		hintTextView.setBackgroundColor(Color.TRANSPARENT);
		hintTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
		hintTextView.setText("*重要提示：请确保您选择的金额与实际使用的充值卡面值相同，避免给您造成不必要的损失。");
		hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13.3f);
		moreLayout.addView(hintTextView);
		//设置该edittext不弹出键盘
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(row1.inputEdit.getWindowToken(), 0);
		row2 = createInputRow("卡号：", null);
		row2.inputEdit.setId(6000002);
		moreLayout.addView(row2);
		row3 = createInputRow("密码：", null);
		row3.inputEdit.setId(6000003);
		moreLayout.addView(row3);

		// confirm
		LinearLayout.LayoutParams btnLayoutParam = new LinearLayout.LayoutParams(
				ViewUtils.dipToPx(context, 80), LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin is converted from dp, while the top, right and bottom values are raw
		// pixels.
		btnLayoutParam.setMargins(ViewUtils.dipToPx(context, 40), 5, 15, 5);
		btnLayoutParam.weight = 0.5f;
		Button confirmButton = new Button(context);
		confirmButton.setText("确定购买");
		// The cast requires the context to be an AlriTraActivity; any other Context throws
		// ClassCastException here.
		confirmButton
				.setOnClickListener(payCard.cardPayListener((AlriTraActivity) context));
		resFactory.setRoundView(confirmButton, 4, Color.parseColor("#35bb12"));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setGravity(Gravity.CENTER_HORIZONTAL);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,13.3f);
		int pl = ViewUtils.dipToPx(context, 7);
		int pt = ViewUtils.dipToPx(context, 10);
		confirmButton.setPadding(pl, pt, pl, pt);
		moreLayout.addView(confirmButton, btnLayoutParam);

	}

	public void upLabels() {
		// Without a loaded config the type label keeps the text it already has; otherwise it shows
		// the first config entry.
		if (payCard.payConfig != null) {
			payTypeTextView.setText(payCard.payConfig[0]);
		}

	}

	private InputRow createInputRow(String inputName, String hint) {
		InputRow row = new InputRow(context, inputName, hint);
		row.setInputBoder();
		return row;
	}

	private void addCardButtons() {
		// Margins are set once on the shared params, so every button placed afterwards gets 0
		// left, 7 dp top and right, and 14 dp bottom.
		cardBtnLayoutParam.setMargins(0, cardBtnMargin, cardBtnMargin,
				cardBtnMargin * 2);
		// 每行多少个
		int sw = (context.getWindowManager().getDefaultDisplay()).getWidth();
		// Buttons per row is the screen width minus four 15 dp gutters, divided by one button
		// width plus two margins. For example, on a 1080 px screen where 15, 65 and 7 dp come to
		// 30, 130 and 14 px, (1080 - 120) / (28 + 130) = 6.
		int rowCount = (sw - ViewUtils.dipToPx(context, 15) * 4)
				/ (cardBtnMargin * 2 + cardBtnLayoutParam.width);

		// 生成金额面值按钮
		int[] cards = new int[] { 10, 20, 30, 50, 100, 200, 300, 500 };
		LinearLayout cardsLayout = addCardRow();
		for (int i = 0; i < cards.length; i++) {
			int card = cards[i];
			// A new horizontal row starts whenever the index is a multiple of rowCount, so with
			// rowCount 6 the eight values are split into rows of 6 and 2.
			if (i % rowCount == 0) {
				cardsLayout = addCardRow();
			}
			cardsLayout.addView(createCardBtn(card));
		}
	}

	private LinearLayout addCardRow() {
		LinearLayout cardsLayout = new LinearLayout(context);
		cardsLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams moreCardsLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moreLayout.addView(cardsLayout, moreCardsLayoutParam);
		return cardsLayout;
	}

	/**
	 * 生成面值按钮
	 */
	private Button createCardBtn(int card) {
		String btnTitle = new StringBuilder().append(card).append("元")
				.toString();
		Button button = new Button(context);
		button.setId(6000004);
		// The tag carries the face value so the click handler can read it back; all denomination
		// buttons share one id.
		button.setTag(Integer.valueOf(card));
		button.setText(btnTitle);
		resFactory.setRoundView(button, 4, Color.parseColor("#ff9a1c"));
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP,13.3f);
		int pl = ViewUtils.dipToPx(context, 7);
		int pt = ViewUtils.dipToPx(context, 10);
		button.setPadding(pl, pt, pl, pt);
		button.setLayoutParams(cardBtnLayoutParam);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer card = (Integer) v.getTag();
				// Overwrites the amount field with the tapped value; for example, the 50 button
				// writes "50".
				row1.inputEdit.setText(new StringBuilder().append(card)
						.toString());
			}

		});
		return button;
	}

	private void createDialog() {
		dialog = new AlertDialog.Builder(context)
				.setMessage("所选金额必须和充值卡实际面值一致，以免造成卡内资金损失！")
				.setPositiveButton(android.R.string.ok, null).setCancelable(false).create();
	}

}

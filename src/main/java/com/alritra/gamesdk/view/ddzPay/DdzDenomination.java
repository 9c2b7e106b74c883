/*
 * Builds the second step of the card payment flow: a grid of eight face-value buttons, laid out as
 * six in the first row and two in the second. Values below DdzPayView.price are disabled and drawn
 * grey. A click replaces DdzPayView.botLayout's content with a DdzCardPayView, passing the
 * button's text as the amount.
 */
package com.alritra.gamesdk.view.ddzPay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.view.ResourceFactory;

public class DdzDenomination extends LinearLayout {

	public DdzDenomination(Context context) {
		super(context);

        // App ids 7 and 3 use one scheme and 8 another. The fields are static,
        // so the choice persists for later instances.
        if(AlriTra.getAppId() == 7 || AlriTra.getAppId() == 3){
            GRAY_TITLE_COLOR = Color.rgb(182, 117, 70);
            LIGHT_TITLE_COLOR = Color.WHITE;
        }else if(AlriTra.getAppId() == 8){
            GRAY_TITLE_COLOR = Color.rgb(2, 43, 20);
            LIGHT_TITLE_COLOR = Color.rgb(2, 43, 20);
        }

		DdzPayView.backname = "back_to_phonecard";
		_context = context;
		resFactory = ResourceFactory.getInstance(context);
		this.setOrientation(LinearLayout.VERTICAL);
		initSubViews();
	}

	private Context _context;
	private ResourceFactory resFactory;
	/**
	 * The row split in initSubViews and initHirizontalLayout depends on this array having eight
	 * entries.
	 */
	private static final String[] DENOMONAIONS_TITLE_ARRAY = { "10", "20", "30",
			"50", "100", "200", "300", "500" };

	private static int GRAY_TITLE_COLOR = Color.rgb(113, 182, 199);
	private static int LIGHT_TITLE_COLOR = Color.rgb(15, 36, 104);

	public LinearLayout initSubViews() {
		// 8/6 = 1, and the loop runs from 0 to 1 inclusive, giving two rows that start at indices
		// 0 and 6.
		int horizontalLayoutCount = DENOMONAIONS_TITLE_ARRAY.length / 6;
		for (int i = 0; i <= horizontalLayoutCount; i++) {
			LinearLayout subLinearLayout = new LinearLayout(_context);
			subLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,DdzChoiceCardView.PAY_VIEW_WIDTH / 35 * 4);
			params.topMargin = DdzChoiceCardView.PAY_VIEW_WIDTH/37*2;
			initHirizontalLayout(i * 6, subLinearLayout);
			this.addView(subLinearLayout, params);
		}

		return this;
	}

	/**
	 * 
	 * @param startIndex
	 *            横向开始子项的下标值
	 * @param layout
	 *            是需要增加子项的横向Layout的引用
	 */
	private void initHirizontalLayout(int startIndex, LinearLayout layout) {
		// For example, PAY_VIEW_WIDTH 1200 gives 1200/35 = 34, so buttons are 136 square with
		// margins of 34.
		final int BTN_WIDTH = DdzChoiceCardView.PAY_VIEW_WIDTH / 35 * 4;
		final int MARGIN_LEFT = DdzChoiceCardView.PAY_VIEW_WIDTH / 35;
		for (int j = startIndex; j < DENOMONAIONS_TITLE_ARRAY.length; j++) {
			Button b = new Button(_context);
			b.setText(DENOMONAIONS_TITLE_ARRAY[j]);
			b.setTag(j);
            if(DdzPayView.DEVICE_WIDTH>=1280) {
                b.setTextSize(18);
            }else {
                b.setTextSize(14);
            }
			int lastPrice = Integer.parseInt(DENOMONAIONS_TITLE_ARRAY[j]);
			// DdzPayView.price must parse as a float, or Float.parseFloat throws. With price "25",
			// 10 and 20 are disabled and 30 upward are enabled.
			if(Float.parseFloat(DdzPayView.price) <= lastPrice){
				b.setTextColor(LIGHT_TITLE_COLOR);
	            resFactory.setViewBackground(b, "ddz_btn_choice_n.png");
			}
			else{
				b.setTextColor(GRAY_TITLE_COLOR);

				b.setEnabled(false);
	            resFactory.setViewBackground(b, "ddz_btn_choice_d.png");
			}
			b.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			b.setOnClickListener(denomonationBtnClick);
			LayoutParams btnParam = new LayoutParams(BTN_WIDTH, BTN_WIDTH);
			// The first button in a row gets three times the normal left margin.
			if (j == startIndex) {
				btnParam.setMargins(MARGIN_LEFT * 3, 0, 0, 0);
			} else {
				btnParam.setMargins(MARGIN_LEFT, 0, 0, 0);
			}
			layout.addView(b, btnParam);
			// Ends the first row after index 5, so it holds six buttons. The second row starts at
			// 6, and neither 6 nor 7 meets the condition, so it runs to the end of the array.
			if (j % 5 == 0 && j != 0)
				break;
		}
	}	
	
	private OnClickListener denomonationBtnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final Button button = (Button) v;
			// Only enabled buttons receive clicks, so the amount passed on, such as "50", is never
			// below the price.
			String money = button.getText().toString();

			DdzPayView.botLayout.removeAllViews();
			DdzPayView.botLayout.addView(new DdzCardPayView(_context, money));
		}
	};
}

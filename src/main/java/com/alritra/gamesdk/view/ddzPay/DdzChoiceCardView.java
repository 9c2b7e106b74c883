/*
 * Builds the first step of the card payment flow: three stacked buttons, one per card type, each
 * with an overlaid image. A click stores the matching PAY_TYPE, PAY_NAME and CARD_CODE in static
 * fields read later by DdzCardPayView, then replaces DdzPayView.botLayout's content with a
 * DdzDenomination. Sizes come from DdzPayView's device dimensions.
 */
package com.alritra.gamesdk.view.ddzPay;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

public class DdzChoiceCardView extends LinearLayout {

	private Context _context;
	private ResourceFactory resFactory;
	
	/**
	 * Static initializers run once, when the class is first loaded, so they use DdzPayView's
	 * dimensions as they were then. For example, width 1280 and LEFT_MARGIN 40 give 1200.
	 */
	public static int PAY_VIEW_WIDTH = DdzPayView.DEVICE_WIDTH - DdzPayView.LEFT_MARGIN * 2;
	public static int PAY_VIEW_HEIGHT;
	
	/**
	 * These three fields stay null until a choice button is clicked.
	 */
	public static String CARD_CODE;
	public static String PAY_NAME;
	public static String PAY_TYPE;
	/**
	 * Integer division truncates: a width of 1280 gives 1280/5*2 = 512, and a height of 720 gives
	 * 720/6 = 120.
	 */
	private static int CHOICE_BUTTON_HWIGHT = DdzPayView.DEVICE_HEIGHT/6;
	private static int CHOICE_BUTTON_WIDTH = DdzPayView.DEVICE_WIDTH/5*2;

	private static final int MOBILE_BTN_TAG = 10;
	private static final int UNICOM_BTN_TAG = 11;
	private static final int TELECOM_BTN_TAG = 12;

	
	public DdzChoiceCardView(Context context) {
		super(context);
		DdzPayView.backname = "back_to_paytype";
		resFactory = ResourceFactory.getInstance(context);
		this.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lytprms = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		lytprms.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		this.setLayoutParams(lytprms);
		_context = context;
		PAY_VIEW_HEIGHT = DdzPayView.PAY_HEGIHT +  ViewUtils.dipToPx(_context,45);
		createChoiceBtn();
	}
	
	public LinearLayout createChoiceBtn()
	{
		String[] drawable_name_array = { "ddz_mobile.png", "ddz_unicom.png","ddz_telecom.png"};
		int thisHeight = DdzPayView.PAY_HEGIHT +  ViewUtils.dipToPx(_context,45);
		for (int i = 0; i < drawable_name_array.length; i++) 
		{
			FrameLayout layout = new FrameLayout(_context);

			LayoutParams paramlayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Splits the space left after three buttons into four equal gaps. For example, (600 -
			// 3*120)/4 = 60. It is negative when the buttons are taller than the space.
			paramlayout.topMargin = (thisHeight-CHOICE_BUTTON_HWIGHT*3)/4;
			paramlayout.gravity =  Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

			Button choiceButton = new Button(_context);
			// Tags become 10, 11 and 12, matching the three switch cases in the listener.
			choiceButton.setTag(i+MOBILE_BTN_TAG);
            resFactory.setViewBackground(choiceButton,"ddz_choice_card.png");
			choiceButton.setOnClickListener(ChoiceBtnClickListener);
			FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams(CHOICE_BUTTON_WIDTH,CHOICE_BUTTON_HWIGHT);
			buttonParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			layout.addView(choiceButton,buttonParam);
			
			ImageView imageView = new ImageView(_context);
            resFactory.setViewBackground(imageView, drawable_name_array[i]);
			// The image is two thirds of the button width, with height 0.18095 of that. For
			// example, 512/3*2 = 340, and 340 * 0.18095 = 61.5, which truncates to 61.
			FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams((CHOICE_BUTTON_WIDTH/3)*2,
                    (int) (((CHOICE_BUTTON_WIDTH/3)*2)*0.18095));
            Log.d("this.heigth = ", ""+((CHOICE_BUTTON_WIDTH/3)*2));
			imageParam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
			layout.addView(imageView, imageParam);
			
			this.addView(layout, paramlayout);
		}
		return this;
	}

	private OnClickListener ChoiceBtnClickListener = new OnClickListener(){

		@Override
		public void onClick(View view) {
			int buttonId;
			// An unmatched tag falls to default and keeps the previous static values, but the view
			// still moves to the next step.
			buttonId = (Integer) view.getTag();
			switch (buttonId) {
			case MOBILE_BTN_TAG:
				// phonecard_paytype_list must hold at least three entries, in the same order as
				// the buttons.
				PAY_TYPE = DdzPayView.phonecard_paytype_list.get(0);
				PAY_NAME = "移动充值卡";
				CARD_CODE = "SZX";
				break;
			case UNICOM_BTN_TAG:
				PAY_TYPE = DdzPayView.phonecard_paytype_list.get(1);
				PAY_NAME = "联通充值卡";
				CARD_CODE = "UNICOM";
				break;
			case TELECOM_BTN_TAG:
				PAY_TYPE = DdzPayView.phonecard_paytype_list.get(2);
				PAY_NAME = "电信充值卡";
				CARD_CODE = "TELECOM";
				break;
			default:
				break;
			}
			DdzPayView.botLayout.removeAllViews();
			DdzPayView.botLayout.addView(new DdzDenomination(_context));
		}
		
	};
}

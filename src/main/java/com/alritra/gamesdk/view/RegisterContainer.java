/*
 * Builds the account-upgrade screen: a title bar naming the current game, then a RegisterTabView
 * holding a single phone-binding tab whose content view is chosen during construction.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AppIdRelation;

public class RegisterContainer extends LinearLayout {

	/**
	 * Static, so every container shares it; choosing the phone view resets it to false, which lets
	 * a later container offer the one-key view again.
	 */
	public static boolean isAnotherView;
	Context context;
	RegisterTabView tabView;

	public RegisterContainer(Context context) {
		super(context);
		this.context = context;
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(LinearLayout.VERTICAL);

		TitleBar titleBar = new TitleBar(context,AppIdRelation.getGameName(String.valueOf(AlriTra.getAppId()))+"账号升级");
		LayoutParams titParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 38));
		this.addView(titleBar, titParams);

		RegisterTab[] tabs = new RegisterTab[1];
		tabView = new RegisterTabView(context);
		tabView.setBackgroundColor(Color.parseColor("#eeeeee"));
		this.addView(tabView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		int phoneTab = 0;
		tabs[phoneTab] = new RegisterTab(tabView);
		tabs[phoneTab].title = "手机绑定";
		// The one-key view is used only when a phone type is known, the flag is clear and the
		// bound mobile is not 11 characters long; otherwise the phone view is used.
		if(!TextUtils.isEmpty(AlriTra.getPhoneType()) && !isAnotherView && AlriTra.getBindMobile().length() != 11) {
			RegisterOneKey oneKeyView = new RegisterOneKey(context,0);
			tabs[phoneTab].view = oneKeyView;
		}else {
			RegisterPhoneView phoneView = new RegisterPhoneView(context);
			tabs[phoneTab].view = phoneView;
			isAnotherView = false;
		}
		tabs[phoneTab].images = new String[] { "reg_tab_bg_off.9.png", "reg_tab_bg_on_left.9.png" };
		tabView.setTabs(tabs, 0);
	}

}

/*
 * Builds a white vertical login screen: a 38dp title bar showing the game name looked up by app id
 * plus a login label, followed by a LoginView created with argument 0.
 */
package com.alritra.gamesdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AppIdRelation;

@SuppressLint("SetJavaScriptEnabled")
public class LoginContainer extends LinearLayout {

	@SuppressLint("SetJavaScriptEnabled")
	public LoginContainer(Context context) {
		super(context);
		this.setBackgroundColor(Color.WHITE);
		this.setOrientation(LinearLayout.VERTICAL);

		// 标题
		TitleBar titlebar = new TitleBar(context,(AppIdRelation.getGameName(String.valueOf(AlriTra.getAppId())) + "账号登录"));
		this.addView(titlebar, new LayoutParams(LayoutParams.MATCH_PARENT,
                ViewUtils.dipToPx(context, 38)));
		// 内容区
		LoginView loginView = new LoginView(context, 0);
		// Added without layout params, so LinearLayout's default params apply.
		this.addView(loginView);
	}
}

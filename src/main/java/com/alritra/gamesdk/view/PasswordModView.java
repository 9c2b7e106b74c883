/*
 * Opens the password form in change mode, with its old-password row and rules hint.
 */
package com.alritra.gamesdk.view;

import android.content.Context;

/**
 * 修改密码：原密码、新密码、确认密码，带密码规则提示
 */
public class PasswordModView extends PasswordSetView {

	public PasswordModView(Context context) {
		super(context, true);
	}
}

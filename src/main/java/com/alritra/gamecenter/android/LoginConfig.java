/*
 * Holds a login mode in memory and writes it under one key to the SDK's private preferences file
 * when save is called. A mode never set saves as 0.
 */
package com.alritra.gamecenter.android;

import android.app.Activity;
import android.content.Context;

import com.alritra.gamesdk.api.AlriTra;

/**
 * The last login mode, kept in the SDK's preferences (4 = 360 token login).
 */
public class LoginConfig {
	private static final String PREFS_NAME = "com.alritra.sdk";
	private static final String KEY_LOGIN_MODE = "login.mode";

	private int mode;

	public LoginConfig() {
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void save() {
		// save writes through the activity AlriTra holds, so it can only run after that activity
		// has been set.
		Activity act = AlriTra.getAct();
		act.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_LOGIN_MODE, mode).commit();
	}
}

/*
 * Keeps one process-wide vertical panel that customer-service screens fill with their content.
 * getInstance reuses the panel, building it with the first caller's context when none exists.
 * clearReponseView always replaces it, so a screen that calls clearReponseView before getInstance
 * gets an empty panel built on its own context and attached to no parent.
 */
package com.alritra.gamesdk.view.BBS;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 客服“我的问题”面板：依次放问题列表、问题详情或补填信息，全进程共用一个
 */
public class ServiceReponseView extends LinearLayout {

	private static ServiceReponseView instance;

	private ServiceReponseView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public static ServiceReponseView getInstance(Context context) {
		if (instance == null) {
			instance = new ServiceReponseView(context);
		}
		return instance;
	}

	/**
	 * Drops the panel of an earlier customer-service screen and starts an empty one for the
	 * screen in context.
	 */
	public static void clearReponseView(Context context) {
		if (instance != null) {
			// The old panel is emptied and taken out of its previous screen so it stops showing
			// there. The new panel starts with no children and no parent.
			instance.removeAllViews();
			ViewParent parent = instance.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(instance);
			}
		}
		instance = new ServiceReponseView(context);
	}
}

/*
 * Maps app ids to the host app's display label, filled in by setGameRelation from the current
 * activity.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;

import com.alritra.gamesdk.api.AlriTra;

import java.util.HashMap;

/**
 * appId与游戏名的对应
 */
public class AppIdRelation {
	private static final HashMap<String, String> gameNames = new HashMap<String, String>();

	/**
	 * 登记当前游戏：它的appId对应宿主应用的名称
	 */
	public static void setGameRelation() {
		Activity act = AlriTra.getAct();
		CharSequence label = act.getApplicationInfo().loadLabel(act.getPackageManager());
		// Keyed by the String form of AlriTra.getAppId(), so getGameName must be passed that same
		// form.
		gameNames.put(String.valueOf(AlriTra.getAppId()), label.toString());
	}

	/**
	 * @return 游戏名，未知的appId为""
	 */
	public static String getGameName(String appId) {
		String name = gameNames.get(appId);
		return name == null ? "" : name;
	}
}

/*
 * A pay-only channel: init keeps the activity, and thirdSDKPay hands the order reply to MDO.smsPay
 * under "zhuowangMdo", so init must run first.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;

import com.alritra.gamesdk.util.AlriTraResponse;

/**
 * ZhuoWang's channel bills through MDO: the same confirmed SMS pay, under its own pay type.
 */
public class ZhuoWang {
	private static Activity _act = null;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act) {
		_act = act;
	}

	public static void thirdSDKPay(AlriTraResponse tyr) {
		MDO.smsPay(_act, tyr, "zhuowangMdo");
	}
}

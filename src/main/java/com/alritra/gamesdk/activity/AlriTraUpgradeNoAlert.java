package com.alritra.gamesdk.activity;

import android.app.Activity;

/**
 * 一分钟绑定手机（支付成功后自动进行）：与 AlriTraUpgrade 相同的短信绑定，不弹确认框、不提示，
 * 也不回调 guestUpgradeListener。
 */
public class AlriTraUpgradeNoAlert extends AlriTraUpgrade {

	public AlriTraUpgradeNoAlert(Activity act) {
		super(act);
	}

	public static void getAuthSMSContent() {
		bind(false);
	}
}

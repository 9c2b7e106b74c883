// Stand-in for iReader's (掌阅 ZhangYue) sign-in and pay screen, which cannot be had here: it closes
// at once, cancelled, unless a test's own call set the account that signs in or marked purchases
// paid.
package com.zhangyue.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ZhangYueActivity extends Activity {
	private static String signedInUserId = null;
	private static boolean paid = false;

	/** For tests: the ZhangYue account that signs in (null = nobody signed in). */
	public static void setSignedInAccount(String userId) {
		signedInUserId = userId;
	}

	/** For tests: whether a pay screen reports the purchase paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/**
	 * Extra "action" "login": RESULT_OK with extra "userId" when signed in. "pay": RESULT_OK when
	 * paid. Otherwise RESULT_CANCELED.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getStringExtra("action");
		if ("login".equals(action) && signedInUserId != null) {
			setResult(RESULT_OK, new Intent().putExtra("userId", signedInUserId));
		} else if ("pay".equals(action) && paid) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}

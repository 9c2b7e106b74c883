// Stand-in for OPPO's NearMe game center SDK (GameCenterSDK), which cannot be had here: sign-in
// fails and payments fail unless a test's own call set the account or marked purchases paid.
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameCenterSDK {
	private static String signedInUserId = null;
	private static boolean paid = false;
	private static boolean spriteShown = false;

	/** For tests: the NearMe user id that signs in (null = nobody). */
	public static void setSignedInAccount(String userId) {
		signedInUserId = userId;
	}

	/** For tests: whether doPay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(String appId, String appKey, String appSecret, Context context) {
	}

	/** onSuccess hands over the user id. */
	public static void doLogin(Activity act, ApiCallback callback) {
		signIn(callback);
	}

	public static void doSwitchAccount(Activity act, ApiCallback callback) {
		signIn(callback);
	}

	/** Pays amount (fen) for the game's order. */
	public static void doPay(Activity act, String orderId, int amount, String productName,
			final ApiCallback callback) {
		// orderId, amount and productName are ignored, unlike the real SDK, which charges for that
		// order; the answer depends only on setPaid.
		post(new Runnable() {
			public void run() {
				if (paid) {
					callback.onSuccess("支付成功", 0);
				} else {
					callback.onFailure("支付取消", -1);
				}
			}
		});
	}

	/** Accepted for a signed-in user; it is kept nowhere. */
	public static void doSubmitExtendInfo(final String info, final ApiCallback callback) {
		post(new Runnable() {
			public void run() {
				if (signedInUserId != null) {
					callback.onSuccess(info, 0);
				} else {
					callback.onFailure("未登录", -1);
				}
			}
		});
	}

	/** For tests: whether the floating sprite shows (nothing is drawn here). */
	public static boolean isSpriteShown() {
		return spriteShown;
	}

	public static void doShowSprite(Activity act) {
		spriteShown = true;
	}

	public static void doDismissSprite(Activity act) {
		spriteShown = false;
	}

	private static void signIn(final ApiCallback callback) {
		post(new Runnable() {
			public void run() {
				String userId = signedInUserId;
				if (userId != null) {
					callback.onSuccess(userId, 0);
				} else {
					callback.onFailure("用户取消登录", -1);
				}
			}
		});
	}

	/** Results come later on the main thread, as after the vendor's screens. */
	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

// Stand-in for China Mobile's MM purchase SDK (its pay entry), which cannot be had here: every
// order is cancelled unless a test's own call marked purchases paid.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Ignores appId, appKey, payCode and context, and contacts no billing service, unlike the real
 * SDK, which bills the given item.
 */
public class Purchase {
	private static final int INIT_OK = 100;
	private static final int BILLING_PAID = 102;
	private static final int BILLING_CANCELLED = 1201;

	private static boolean paid = false;

	/** For tests: whether order reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Context context, String appId, String appKey,
			final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	/** Orders one item of payCode; the result comes later on the main thread. */
	public static void order(Context context, String payCode, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onBillingFinish(paid ? BILLING_PAID : BILLING_CANCELLED, new HashMap<String, String>());
			}
		});
	}
}

// Stand-in for China Telecom's Egame pay SDK (EgamePay), which cannot be had here: every payment
// is cancelled unless a test's own call marked purchases paid.
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public class EgamePay {
	private static boolean paid = false;

	/** For tests: whether pay reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity act) {
	}

	public static void pay(Activity act, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}
}

// Stand-in for the Momo game SDK (MDKTrade), which cannot be had here: its pay screen closes at
// once, unpaid unless a test's own call marked purchases paid.
package com.immomo.gamesdk.trade;

import android.app.Activity;
import android.content.Intent;

public class MDKTrade {
	static boolean paid = false;

	/** For tests: whether the pay screen reports purchases paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public Intent getH5Intent(String payCode, String orderId, Activity act) {
		Intent intent = new Intent(act, MDKTradeActivity.class);
		intent.putExtra("trade_extendnumber", orderId);
		return intent;
	}
}

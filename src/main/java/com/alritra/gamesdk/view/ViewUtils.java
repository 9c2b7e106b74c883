/*
 * Holds the dp-to-pixel conversion that the customer-service views use to size themselves.
 */
package com.alritra.gamesdk.view;

import android.content.Context;

public final class ViewUtils {

	/**
	 * Converts a dp value to whole pixels for the screen of ctx, rounded to the nearest pixel.
	 * Callers pass fractional dp values too (sizes scaled by DdzServiceContainer's rates).
	 */
	public static int dipToPx(Context ctx, float dip) {
		// Example: 15dp at density 1.5 is 22.5, plus 0.5 is 23.0, and the cast gives 23.
		return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}

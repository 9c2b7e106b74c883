// Stand-in for the TalkingData game analytics SDK (TDGAItem), which cannot be had here: it
// records nothing.
package com.tendcloud.tenddata;

public class TDGAItem {
	public static void onPurchase(String item, int number, double priceInVirtualCurrency) {
	}
}

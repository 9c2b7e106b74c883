// Stand-in for the TalkingData game analytics SDK (TDGAItem), which cannot be had here: it sends
// nothing and keeps the last purchase it was given.
package com.tendcloud.tenddata;

public class TDGAItem {
	public static String item;
	public static int number;
	public static double price;

	public static void onPurchase(String item, int number, double priceInVirtualCurrency) {
		TDGAItem.item = item;
		TDGAItem.number = number;
		price = priceInVirtualCurrency;
	}
}

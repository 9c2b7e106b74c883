// Stand-in for the TalkingData game analytics SDK (TDGAVirtualCurrency), which cannot be had here:
// it records nothing.
package com.tendcloud.tenddata;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
	}

	public static void onChargeSuccess(String orderId) {
	}
}

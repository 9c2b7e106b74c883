// Stand-in for ArcSoft's HPay100 SDK (HPaySdkResult), which cannot be had here: the result of a
// payment (status 1 = paid, 2 = failed, 3 = declined by the user).
package com.arcsoft.hpay100;

public class HPaySdkResult {
	private final int payStatus;

	HPaySdkResult(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	/** The stand-in never fails, it is only declined, so there is no failure message or type. */
	public String getFailedMsg() {
		return null;
	}

	public int getFailedType() {
		return 0;
	}
}

// Stand-in for Xiaomi's game center SDK (MiBuyInfoOffline), which cannot be had here: a
// single-player game's order of a product code.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfoOffline {
	private String cpOrderId;
	private String productCode;
	private int count;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

// Stand-in for the Wandoujia pay SDK (WandouOrder), which cannot be had here: an order to pay.
package com.wandoujia.sdk.plugin.paydef;

public class WandouOrder {
	private final String appName;
	private final String goodsName;
	private final Long money;
	private String outTradeNo;

	public WandouOrder(String appName, String goodsName, Long money) {
		this.appName = appName;
		this.goodsName = goodsName;
		this.money = money;
	}

	public void setOut_trade_no(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	@Override
	public String toString() {
		return "WandouOrder[appName=" + appName + ", goodsName=" + goodsName + ", money=" + money
				+ ", out_trade_no=" + outTradeNo + "]";
	}
}

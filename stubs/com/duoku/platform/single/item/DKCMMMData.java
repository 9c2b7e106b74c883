// Stand-in for Baidu's Duoku single-player SDK (DKCMMMData), which cannot be had here: the China
// Mobile MM data of a payment; the stand-in reads none of it.
package com.duoku.platform.single.item;

public class DKCMMMData {
	public DKCMMMData(String appId, String appKey) {
	}

	public void setPaycode(String paycode) {
	}

	public void setUserdata(String userdata) {
	}
}

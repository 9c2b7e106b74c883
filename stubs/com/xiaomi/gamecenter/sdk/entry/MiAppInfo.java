// Stand-in for Xiaomi's game center SDK (MiAppInfo), which cannot be had here: the game's settings
// for the SDK.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
	private String appId;
	private String appKey;
	private MiAppType appType;
	private PayMode payMode;
	private ScreenOrientation orientation;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setAppType(MiAppType appType) {
		this.appType = appType;
	}

	public void setPayMode(PayMode payMode) {
		this.payMode = payMode;
	}

	public void setOrientation(ScreenOrientation orientation) {
		this.orientation = orientation;
	}
}

// Stand-in for Huawei's game buoy SDK (InitParams), which cannot be had here: the stand-in buoy
// shows nothing, so it keeps none of these.
package com.huawei.gamebox.buoy.sdk;

public class InitParams {
	public InitParams(String appId, String payId, String appKey, IGameCallBack callback) {
	}
}

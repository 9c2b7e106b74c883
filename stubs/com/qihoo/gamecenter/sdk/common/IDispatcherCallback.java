// Stand-in for the Qihoo 360 game SDK (IDispatcherCallback), which cannot be had here: the JSON
// result of a 360 screen.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}

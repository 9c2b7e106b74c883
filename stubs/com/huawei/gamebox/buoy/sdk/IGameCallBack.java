// Stand-in for Huawei's game buoy SDK (IGameCallBack), which cannot be had here: the buoy's event
// callbacks, with the vendor's spellings.
package com.huawei.gamebox.buoy.sdk;

public interface IGameCallBack {
	void onInitStarted();

	void onInitFailed(int errorCode);

	void onInitSuccessed();

	void onHidenFailed(int errorCode);

	void onHidenSuccessed();

	void onShowFailed(int errorCode);

	void onShowSuccssed();

	void onUpdateCheckFinished(UpdateInfo info);

	void onUpdateError(int errorCode);

	void onValidFail();

	void onDestoryed();
}

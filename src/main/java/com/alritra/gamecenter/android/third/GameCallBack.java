/*
 * Receives the buoy SDK's IGameCallBack events; only init success and init failure, with its error
 * code, are logged under the tag "huawei init", and all other events are ignored.
 */
package com.alritra.gamecenter.android.third;

import android.util.Log;

import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;

class GameCallBack implements IGameCallBack {

	/**
	 * Protected, so only this package and subclasses can create it.
	 */
	protected GameCallBack() {
	}

	@Override
	public void onInitStarted() {
	}

	@Override
	public void onInitFailed(int errorCode) {
		Log.i("huawei init", "init failed errorCode:" + errorCode);
	}

	@Override
	public void onHidenFailed(int errorCode) {

	}

	@Override
	public void onHidenSuccessed() {

	}

	@Override
	public void onInitSuccessed() {
		Log.i("huawei init", "init success");
	}

	@Override
	public void onShowFailed(int errorCode) {

	}

	@Override
	public void onShowSuccssed() {

	}

	@Override
	public void onUpdateCheckFinished(UpdateInfo info) {
		
	}

	@Override
	public void onValidFail() {
		
	}

	@Override
	public void onUpdateError(int errorCode) {
		
	}

	@Override
	public void onDestoryed() {
	}
}

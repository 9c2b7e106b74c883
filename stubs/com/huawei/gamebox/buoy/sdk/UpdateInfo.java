// Stand-in for Huawei's game buoy SDK (UpdateInfo), which cannot be had here: only the type is
// used, in IGameCallBack.onUpdateCheckFinished.
package com.huawei.gamebox.buoy.sdk;

public class UpdateInfo {
}

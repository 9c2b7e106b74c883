// Stand-in for Huawei's HwID open API (IHwIDCallBack), which cannot be had here: the callback with
// the user info of a sign-in.
package com.huawei.hwid.openapi.out;

public interface IHwIDCallBack {
	void onUserInfo(String userInfo);
}

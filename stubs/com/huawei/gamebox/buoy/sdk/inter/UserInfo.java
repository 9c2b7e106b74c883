// Stand-in for Huawei's game buoy SDK (UserInfo), which cannot be had here: the callback with the
// signed-in user's fields.
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
	void dealUserInfo(HashMap<String, String> userInfo);
}

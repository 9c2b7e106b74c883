// Stand-in for Baidu's Duoku single-player SDK (IDKSDKCallBack), which cannot be had here: the
// callback that receives each answer as a JSON string.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String json);
}

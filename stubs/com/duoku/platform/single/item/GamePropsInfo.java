// Stand-in for Baidu's Duoku single-player SDK (GamePropsInfo), which cannot be had here: the item
// to pay for; the stand-in reads none of it.
package com.duoku.platform.single.item;

public class GamePropsInfo {
	public GamePropsInfo(String propsId, String price, String title, String userdata) {
	}
}

/*
 * Lists the social actions a reply can be about. SUCC and FAIL are plain int constants on the
 * enum, not values of it.
 */
package com.alritra.gamescenter.android.SNS.momo;

/**
 * A social action whose answer onShareOb.onAnswer gets, with SUCC or FAIL (sent on as the
 * extension callback's code, like FeiXin's 0 and -1).
 */
public enum eShareAction {
	eAddFriend, eShare2Friend, eShare2Global;

	public static final int SUCC = 0;
	public static final int FAIL = -1;
}

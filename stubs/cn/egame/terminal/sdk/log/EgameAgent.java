// Stand-in for China Telecom's Egame statistics agent (EgameAgent), which cannot be had here: it
// records nothing.
package cn.egame.terminal.sdk.log;

import android.content.Context;

public class EgameAgent {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}

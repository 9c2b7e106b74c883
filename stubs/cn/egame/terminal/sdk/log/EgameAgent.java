// Stand-in for China Telecom's Egame statistics agent (EgameAgent), which cannot be had here: it
// sends nothing and keeps only whether the game's session is paused.
package cn.egame.terminal.sdk.log;

import android.content.Context;

public class EgameAgent {
	private static boolean paused = false;

	/** For tests: whether the session is paused (between onPause and onResume). */
	public static boolean isPaused() {
		return paused;
	}

	public static void onPause(Context context) {
		paused = true;
	}

	public static void onResume(Context context) {
		paused = false;
	}
}

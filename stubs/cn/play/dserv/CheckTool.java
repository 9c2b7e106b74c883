// Stand-in for China Telecom's Egame service tool (CheckTool), which cannot be had here: there is
// no "more games" page, and exit is confirmed at once without a prompt.
package cn.play.dserv;

import android.app.Activity;
import android.content.Context;

public class CheckTool {
	public static void more(Context context) {
	}

	public static void exit(Activity act, ExitCallBack callback) {
		callback.exit();
	}
}

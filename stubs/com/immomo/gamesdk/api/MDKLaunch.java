// Stand-in for the Momo game SDK (MDKLaunch), which cannot be had here: the Momo app is never
// installed, so its screens cannot be opened.
package com.immomo.gamesdk.api;

import android.app.Activity;
import android.content.Intent;

import com.immomo.gamesdk.exception.MDKException;
import com.immomo.gamesdk.exception.MDKSupportException;

public class MDKLaunch {
	public Intent getMomobaActivityIntent(Activity act) throws MDKSupportException, MDKException {
		throw new MDKSupportException("未安装陌陌客户端");
	}
}

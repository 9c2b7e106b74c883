// Stand-in for the Momo game SDK (MDKOperate), which cannot be had here: friend requests and
// shares need a signed-in account and go nowhere; feedback opens a screen that closes at once.
package com.immomo.gamesdk.api;

import android.app.Activity;
import android.content.Intent;

import com.immomo.gamesdk.exception.MDKException;

import java.io.File;

public class MDKOperate {
	public void applyBeFriends(String remoteId, String reason) throws MDKException {
		MDKMomo.requireAccount();
	}

	public void shareToFriend(String userId, String content, String scheme, String callbackId,
			String summary) throws MDKException {
		MDKMomo.requireAccount();
	}

	public void shareToPlayer(String userId, String content, String scheme, String callbackId,
			String summary) throws MDKException {
		MDKMomo.requireAccount();
	}

	public void shareToGroup(String groupId, String content, String scheme, String callbackId,
			String summary) throws MDKException {
		MDKMomo.requireAccount();
	}

	public void shareToFeed(String content, File image, String scheme, String callbackId,
			String summary) throws MDKException {
		MDKMomo.requireAccount();
	}

	public void shareToGZone(String userId, String content, File image, String scheme,
			String callbackId, String summary) throws MDKException {
		MDKMomo.requireAccount();
	}

	public Intent getFeedbackActivityIntent(Activity act) {
		return new Intent(act, MDKFeedbackActivity.class);
	}
}

// Stand-in for the Momo game SDK (MDKRank), which cannot be had here: no scores are kept, so a
// signed-in account gets empty rank lists.
package com.immomo.gamesdk.api;

import android.app.Activity;

import com.immomo.gamesdk.exception.MDKException;
import com.immomo.gamesdk.util.MDKRankList;

public class MDKRank {
	public MDKRankList getNearbyRankList(int scoreType, boolean withSelf, int count, Activity act)
			throws MDKException {
		MDKMomo.requireAccount();
		return new MDKRankList();
	}

	public MDKRankList getFriendRankList(int scoreType, int count) throws MDKException {
		MDKMomo.requireAccount();
		return new MDKRankList();
	}

	public MDKRankList getAreaRankList(int scoreType, boolean withSelf, int count, Activity act)
			throws MDKException {
		MDKMomo.requireAccount();
		return new MDKRankList();
	}

	public MDKRankList getWorldRankList(int scoreType, int count) throws MDKException {
		MDKMomo.requireAccount();
		return new MDKRankList();
	}
}

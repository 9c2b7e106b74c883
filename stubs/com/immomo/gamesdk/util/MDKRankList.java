// Stand-in for the Momo game SDK (MDKRankList), which cannot be had here: a rank list of users
// with the player's own score and area.
package com.immomo.gamesdk.util;

import com.immomo.gamesdk.bean.MDKUser;

import java.util.ArrayList;

public class MDKRankList extends ArrayList<MDKUser> {
	private float score;
	private String areaName;

	public float getScore() {
		return score;
	}

	public String getAreaName() {
		return areaName;
	}
}

/*
 * Model of a friend-list reply: a result holding a status code and the player rows.
 */
package com.alritra.gamesdk.model;

import java.util.List;

/**
 * Reply of the friend list and friend-request list calls.
 */
public class NearbyOrFriendRequestResponse {

	public FriendListResult result;

	public static class FriendListResult {
		/**
		 * An int; 0 is success.
		 */
		public int code;
		public List<PlayerInfo> data;
	}
}

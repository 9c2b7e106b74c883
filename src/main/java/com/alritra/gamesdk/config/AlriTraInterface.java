/*
 * Holds the callback interface the public friend calls use to return a result code and the reply.
 */
package com.alritra.gamesdk.config;

/**
 * Callback types of the public friend API (AlriTra.friend*).
 */
public class AlriTraInterface {

	/**
	 * Result of a friend request: code 0 with the server's reply on success, the error code and
	 * the reply (or message) on failure.
	 */
	public interface FriendCallback {
		void onSuccess(int code, String result);

		void onFailure(int code, String result);
	}
}

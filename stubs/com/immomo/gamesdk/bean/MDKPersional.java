// Stand-in for the Momo game SDK (MDKPersional), which cannot be had here: the signed-in user's
// own profile.
package com.immomo.gamesdk.bean;

public class MDKPersional extends MDKUser {
	public MDKPersional(String userId, String name) {
		super(userId, name);
	}
}

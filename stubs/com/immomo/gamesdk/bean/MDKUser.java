// Stand-in for the Momo game SDK (MDKUser), which cannot be had here: a Momo user as the stand-in
// knows one, with an id and a name only.
package com.immomo.gamesdk.bean;

import com.immomo.gamesdk.util.MDKSexType;
import com.immomo.gamesdk.util.MDKUserType;

public class MDKUser {
	private final String userId;
	private final String name;

	public MDKUser(String userId, String name) {
		this.userId = userId;
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public MDKSexType getSexType() {
		return MDKSexType.Unknown;
	}

	public int getAge() {
		return 0;
	}

	/** "-1": distance unknown. */
	public String getDistance() {
		return "-1";
	}

	public int getScore() {
		return 0;
	}

	/** No photo: one empty URL, as callers read the first entry. */
	public String[] getSmallPhotoUrls() {
		return new String[] { "" };
	}

	public boolean isAuthorized() {
		return true;
	}

	public MDKUserType getUserType() {
		return MDKUserType.MDKUserTypeNormal;
	}

	@Override
	public String toString() {
		return "MDKUser[userId=" + userId + ", name=" + name + "]";
	}
}

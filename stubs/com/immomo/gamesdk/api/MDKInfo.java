// Stand-in for the Momo game SDK (MDKInfo), which cannot be had here: it knows only the account
// a test signed in, which has no friends.
package com.immomo.gamesdk.api;

import com.immomo.gamesdk.bean.MDKPersional;
import com.immomo.gamesdk.bean.MDKUser;
import com.immomo.gamesdk.exception.MDKException;
import com.immomo.gamesdk.util.MDKAuthType;

import java.util.ArrayList;
import java.util.List;

public class MDKInfo {
	public MDKPersional getPersonalInfo() throws MDKException {
		return MDKMomo.requireAccount();
	}

	public MDKUser getUserInfo(String userId) throws MDKException {
		MDKPersional me = MDKMomo.requireAccount();
		if (me.getUserId().equals(userId)) {
			return me;
		}
		throw new MDKException(40400, "用户不存在");
	}

	public List<MDKUser> getFriendList(MDKAuthType authType) throws MDKException {
		MDKMomo.requireAccount();
		return new ArrayList<MDKUser>();
	}
}

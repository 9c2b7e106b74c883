// Stand-in for the Kuyou (Kugou) platform SDK (User), which cannot be had here: a signed-in
// Kuyou account, handed over in a Bundle.
package com.kuyou.platform.core.api.entity;

import java.io.Serializable;

public class User implements Serializable {
	private final String userName;
	private final String nickName;

	public User(String userName, String nickName) {
		this.userName = userName;
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}
}

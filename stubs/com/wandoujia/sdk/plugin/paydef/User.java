// Stand-in for the Wandoujia pay SDK (User), which cannot be had here: a Wandoujia account.
package com.wandoujia.sdk.plugin.paydef;

public class User {
	private Long uid;
	private String token;
	private String nick;

	public User() {
	}

	public User(Long uid, String token, String nick) {
		this.uid = uid;
		this.token = token;
		this.nick = nick;
	}

	public Long getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getNick() {
		return nick;
	}
}

// Stand-in for the Fetion game-center open API (TokenTime), which cannot be had here: a token and
// the time it stops being valid.
package cn.com.fetion.openapi.gamecenter.entity;

public class TokenTime {
	private final String token;
	private final long invalidTime;

	public TokenTime(String token, long invalidTime) {
		this.token = token;
		this.invalidTime = invalidTime;
	}

	public String getToken() {
		return token;
	}

	public long getInvalidTime() {
		return invalidTime;
	}
}

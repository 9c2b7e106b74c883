// Stand-in for the Fetion game-center open API (PersonInfo), which cannot be had here: the
// signed-in user's own details (the stand-in never returns one).
package cn.com.fetion.openapi.gamecenter.entity;

public class PersonInfo {
	private String fetionId;
	private String localName;
	private String mobileNo;
	private String nickName;
	private int userId;

	public String getFetionId() {
		return fetionId;
	}

	public String getLocalName() {
		return localName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public String getNickName() {
		return nickName;
	}

	public int getUserId() {
		return userId;
	}
}

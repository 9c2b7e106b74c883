// Stand-in for the Fetion game-center open API (Friend), which cannot be had here: a Fetion
// contact as the game code reads and fills it.
package cn.com.fetion.openapi.gamecenter.entity;

public class Friend {
	private String fetionId;
	private String localName;
	private String mobileNo;
	private String nickName;
	private int userId;

	public String getFetionId() {
		return fetionId;
	}

	public void setFetionId(String fetionId) {
		this.fetionId = fetionId;
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		this.localName = localName;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "Friend{userId=" + userId + ", fetionId=" + fetionId + ", nickName=" + nickName
				+ ", localName=" + localName + ", mobileNo=" + mobileNo + "}";
	}
}

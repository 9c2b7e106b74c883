// Stand-in for the Fetion game-center open API (FriendPortrait), which cannot be had here: a
// contact's portrait image as the game code reads and fills it.
package cn.com.fetion.openapi.gamecenter.entity;

public class FriendPortrait {
	private byte[] portraitStream;
	private String portraitType;
	private int userId;

	public byte[] getPortraitStream() {
		return portraitStream;
	}

	public void setPortraitStream(byte[] portraitStream) {
		this.portraitStream = portraitStream;
	}

	public void setPortraitType(String portraitType) {
		this.portraitType = portraitType;
	}

	public int getUserId() {
		return userId;
	}
}

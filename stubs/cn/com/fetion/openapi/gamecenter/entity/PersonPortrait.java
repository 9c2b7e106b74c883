// Stand-in for the Fetion game-center open API (PersonPortrait), which cannot be had here: the
// signed-in user's portrait image (the stand-in never returns one).
package cn.com.fetion.openapi.gamecenter.entity;

public class PersonPortrait {
	private byte[] portraitStream;
	private String portraitType;

	public byte[] getPortraitStream() {
		return portraitStream;
	}

	public String getPortraitType() {
		return portraitType;
	}
}

/*
 * Plain model of one player row: id, nickname and avatar.
 */
package com.alritra.gamesdk.model;

/**
 * A friend or friend-request row.
 */
public class PlayerInfo {
	public String uid;//玩家用户ID
	public String nick;//昵称
	public String avatar;//头像地址，可为空
}

/*
 * Receives the social channel's results, one kind per method. Friend and rank lists arrive as
 * single strings, a rank list with an int type, and errors and answers as int codes.
 */
package com.alritra.gamescenter.android.SNS.momo;

/**
 * What the Momo channel reports back: profile, city, friends, rank lists, avatars and the answers
 * to shares and friend requests.
 */
public interface onShareOb {
	void onPayEnd();

	void onMe(String id);

	void onCity(String city);

	void onLoginErr(int errorCode);

	void onFriend(String friends);

	void onAvator(String imageId, String filePath);

	void onAnswer(String remoteId, eShareAction action, int ret);

	void onRank(String rankString, int type);
}

// Stand-in for the TalkingData game analytics SDK (TDGAAccount), which cannot be had here: it
// sends nothing and keeps the last account id, game server, gender and level it was given.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public static String accountId, gameServer;
	public static Gender gender;
	public static int level;

	public enum AccountType {
		ANONYMOUS
	}

	public enum Gender {
		MALE, FEMALE
	}

	public static TDGAAccount setAccount(String accountId) {
		TDGAAccount.accountId = accountId;
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
	}

	public void setGameServer(String server) {
		gameServer = server;
	}

	public void setGender(Gender gender) {
		TDGAAccount.gender = gender;
	}

	public void setLevel(int level) {
		TDGAAccount.level = level;
	}

	public void setAccountName(String name) {
	}
}

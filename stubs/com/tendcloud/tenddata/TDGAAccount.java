// Stand-in for the TalkingData game analytics SDK (TDGAAccount), which cannot be had here: it
// records nothing.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	public enum Gender {
		MALE, FEMALE
	}

	public static TDGAAccount setAccount(String accountId) {
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
	}

	public void setGameServer(String server) {
	}

	public void setGender(Gender gender) {
	}

	public void setLevel(int level) {
	}

	public void setAccountName(String name) {
	}
}

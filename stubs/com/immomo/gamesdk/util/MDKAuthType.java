// Stand-in for the Momo game SDK (MDKAuthType), which cannot be had here: which kind of friends
// a friend list asks for.
package com.immomo.gamesdk.util;

public class MDKAuthType {
	private final int type;

	private MDKAuthType(int type) {
		this.type = type;
	}

	public static MDKAuthType getAuthType(int type) {
		return new MDKAuthType(type);
	}
}

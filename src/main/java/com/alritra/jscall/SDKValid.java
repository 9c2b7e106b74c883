/*
 * Forwards the string check to the gamesdk util class, so both packages give the same answer.
 */
package com.alritra.jscall;

/**
 * Same check as com.alritra.gamesdk.util.SDKValid, for the callers that import this package.
 */
public class SDKValid {
	public static boolean IsValidString(String s) {
		return com.alritra.gamesdk.util.SDKValid.IsValidString(s);
	}
}

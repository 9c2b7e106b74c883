/*
 * Checks that a string carries a real value, rejecting null, blank text and the literal word
 * "null".
 */
package com.alritra.gamesdk.util;

public class SDKValid {

	/**
	 * @return s不为null、不为空且不是"null"
	 */
	public static boolean IsValidString(String s) {
		return s != null && s.trim().length() > 0 && !s.equals("null");
	}
}

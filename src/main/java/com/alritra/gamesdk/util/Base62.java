/*
 * Formats a long in base 62, using digits, then lowercase letters, then uppercase letters.
 */
package com.alritra.gamesdk.util;

public class Base62 {
	private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * @return n的62进制表示
	 */
	public String encodeBase10(long n) {
		if (n < 0)
			return "-" + encodeBase10(-n);
		StringBuilder sb = new StringBuilder();
		do {
			sb.append(DIGITS.charAt((int) (n % 62)));
			n /= 62;
		} while (n > 0);
		// Digits come out least significant first, hence the reverse: 62 gives '0' then '1', which
		// becomes "10".
		return sb.reverse().toString();
	}
}

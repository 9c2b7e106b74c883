package com.alritra.gamesdk.config;

/**
 * SDK-wide switches.
 */
public class AlriTraConfig {
	/**
	 * Debug mode. Off by default; AlriTra.init turns it on when SDKBufDir reports the bug mode.
	 */
	public static boolean DEBUG = false;
}

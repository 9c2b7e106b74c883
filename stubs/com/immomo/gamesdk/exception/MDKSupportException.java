// Stand-in for the Momo game SDK (MDKSupportException), which cannot be had here: the Momo app
// needed for a call is missing.
package com.immomo.gamesdk.exception;

public class MDKSupportException extends Exception {
	public MDKSupportException(String message) {
		super(message);
	}
}

// Stand-in for the Momo game SDK (MDKException), which cannot be had here: an SDK error with its
// code.
package com.immomo.gamesdk.exception;

public class MDKException extends Exception {
	private final int errorCode;

	public MDKException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

/*
 * Holds the outcome of a billing call as a response code and a message: only a code equal to
 * IabHelper.BILLING_RESPONSE_RESULT_OK counts as success, and every other code is a failure.
 */
package com.tormebex.googleplay.trivialdrive.util;

/**
 * Outcome of an IabHelper operation: the billing response code (0 = OK) and a message.
 */
public class IabResult {
	private int mResponse;
	private String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}

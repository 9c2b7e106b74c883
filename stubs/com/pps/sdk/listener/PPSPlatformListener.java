// Stand-in for the PPS game platform SDK (PPSPlatformListener), which cannot be had here: the
// platform's callbacks, which do nothing unless overridden.
package com.pps.sdk.listener;

import com.pps.sdk.services.PPSUser;

public class PPSPlatformListener {
	public void leavePlatform() {
	}

	/** resultCode 1 signed in, 0 not. */
	public void loginResult(int resultCode, PPSUser user) {
	}

	public void logout() {
	}

	/** result 2 paid. */
	public void paymentResult(int result) {
	}
}

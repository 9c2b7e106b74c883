// Stand-in for the PPS game platform SDK (PPSUser), which cannot be had here: a signed-in PPS
// user with the sign over "uid&timestamp&appKey".
package com.pps.sdk.services;

public class PPSUser {
	public String uid;
	public String timestamp;
	public String sign;
}

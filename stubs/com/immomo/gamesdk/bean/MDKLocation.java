// Stand-in for the Momo game SDK (MDKLocation), which cannot be had here: a located position.
package com.immomo.gamesdk.bean;

public class MDKLocation {
	private final double latitude;
	private final double longitude;

	public MDKLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}

// Stand-in for the Momo game SDK (MDKSexType), which cannot be had here: a user's sex.
package com.immomo.gamesdk.util;

public enum MDKSexType {
	Female, Unknown
}

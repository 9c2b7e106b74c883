// Stand-in for the Momo game SDK (MDKUserType), which cannot be had here: the kind of Momo user.
package com.immomo.gamesdk.util;

public enum MDKUserType {
	MDKUserTypeNormal
}

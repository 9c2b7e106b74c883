// Stand-in for the Loft (UU) single-player pay SDK (FeeType), which cannot be had here: what a
// payment buys.
package com.loft.single.sdk.pay.type;

public enum FeeType {
	FEE_TYPE_PROPS
}

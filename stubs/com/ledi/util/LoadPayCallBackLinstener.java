// Stand-in for the Ledi SDK (LoadPayCallBackLinstener, the vendor's spelling), which cannot be
// had here: the callbacks of its pay and load screens.
package com.ledi.util;

public interface LoadPayCallBackLinstener {
	void isPayBack(boolean isPayBack);

	void isloadBack(boolean isLoadBack);
}

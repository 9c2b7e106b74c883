// Stand-in for the Momo game SDK (IntentListener), which cannot be had here: the callbacks that
// hand over a pay screen's Intent ("onFial" is the vendor's spelling).
package com.immomo.gamesdk.trade;

import android.content.Intent;

public interface IntentListener {
	void onSuccess(Intent intent);

	void onCancel();

	void onFial(Exception e);
}

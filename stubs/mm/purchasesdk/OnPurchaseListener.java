// Stand-in for China Mobile's MM purchase SDK (OnPurchaseListener), which cannot be had here: the
// SDK's callbacks (billing 102/104/1001 paid, 1201 cancelled).
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);

	void onBeforeApply();

	void onBeforeDownload();

	void onAfterApply();

	void onAfterDownload();
}

/*
 * Receives purchase SDK callbacks for the WeakChinaMobile payment path. onInitFinish marks that
 * path as initialised. onBillingFinish maps the billing result code either to an order status
 * query or to a cancelled-order record, using the order id and pay type held by WeakChinaMobile.
 * The other callbacks do nothing.
 */
package com.alritra.gamecenter.android.third;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;

class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";

	public IAPListener() {
	}

	public void onInitFinish(int code) {
		SDKLog.d(TAG, "Init finish, status code=" + code);
		// Set for any init status code, not only a successful one.
		WeakChinaMobile.isinit = true;
	}

	public void onBillingFinish(int code, HashMap arg1) {
		SDKLog.d(TAG, "billing finish, status code=" + code);
		// The mobile bind runs before the code is inspected, so it happens for every billing
		// result.
		AlriTra.oneKeyMobileBind();
		// 102, 104 and 1001 leave the result to the order status query
		if (code == 102
				|| code == 104
				|| code == 1001) {

			if (AlriTra.isNewPay) {
				SDKLog.d("china mobile", "start query " + code);
				QueryOrder queryorder = new QueryOrder();
				queryorder.queryOrderStatus(
						WeakChinaMobile.getOrderID(), WeakChinaMobile._paytype);
			} else {
				// When isNewPay is off, the single-purchase listener is told of success with
				// AlriTra.danjiProId. This happens only if isDanjiPay is set and a listener
				// exists.
				if (AlriTra.isDanjiPay && AlriTra.getDanjiPurchaseListener() != null) {
					AlriTra.getDanjiPurchaseListener().onSuccess(AlriTra.danjiProId);
				}
			}
		} else if (code == 1201) {
			ActionRecord
					.CanelOrder(WeakChinaMobile.getOrderID(),
							WeakChinaMobile._paytype, String.valueOf(code),1);
		} else if (code == 1213){
			ActionRecord
					.CanelOrder(WeakChinaMobile.getOrderID(),
							WeakChinaMobile._paytype, String.valueOf(code),2);
		} else if (code == 1214){
			ActionRecord
					.CanelOrder(WeakChinaMobile.getOrderID(),
							WeakChinaMobile._paytype, String.valueOf(code),3);
		} else {
			ActionRecord
					.CanelOrder(WeakChinaMobile.getOrderID(),
							WeakChinaMobile._paytype, String.valueOf(code),0);
		}
	}

	public void onQueryFinish(int code, HashMap arg1) {

	}

	public void onUnsubscribeFinish(int code) {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onAfterApply() {


	}

	@Override
	public void onAfterDownload() {

	}
}

/*
 * Receives the result of one Purchase order and keeps the order id it was created with. On
 * success, the id is written to YingYongHui's preferences file before the server is notified, so
 * it is kept until the server reply removes it. Cancel and failure go to AlriTra's purchase
 * listener instead.
 */
package com.alritra.gamecenter.android.third;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.appchina.mobilepay.listener.OnPurchaseListener;
import com.alritra.gamesdk.api.AlriTra;

class YingYongHuiPurchaseListener extends OnPurchaseListener{
	private final String orderId;
		YingYongHuiPurchaseListener(final String orderId){
			this.orderId=orderId;
		}

		@Override
		public void onInitFinish(int arg0) {
		}

		@Override
		public void onTransactionFinsh(int orderID, int payCode,
				int resultCode) {

			Log.i("p", ">>yyh: orderID = " + orderID);
			Log.i("p", ">>yyh: payCode = " + payCode);
			// 177: 支付成功, 161: 支付取消
			if (resultCode == 177) {
				// 支付成功
				Log.i("p", ">>p: pay finish");
				SharedPreferences sp = AlriTra.getAct().getSharedPreferences(YingYongHui.fileName,Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				
				// Key and value are both the order id. The key is what processYYHMsg resends and
				// what the server reply removes.
				editor.putString(orderId, orderId);
				editor.commit();
				
				YingYongHui.yyhMsgCallBack(orderId,1);
				
			} else if(resultCode == 161){
				// 支付取消
				Log.i("p", ">>yyh: yyh_cancle");
				// Cancel reports -1, and any other non-success code reports -2. Success does not
				// call the purchase listener here.
				AlriTra.getPurchaseListener().onComplete(
						-1, "yyh_cancle");
			}else {
				Log.i("p", ">>yyh: yyh_failed");
				AlriTra.getPurchaseListener().onComplete(
						-2, "yyh_failed");
			}
		}

		@Override
		public void onQueryFinish(int arg0, int arg1) {
		}
	
}

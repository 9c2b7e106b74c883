/*
 * Handles Oppo payment results by reading the order id and pay type from Oppo's static fields.
 * Those fields must hold the current order when this fires; failure cancels it, and success
 * queries its status only under isNewPay.
 */
package com.alritra.gamecenter.android.third;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;

class PayCallback implements ApiCallback { 
	 @Override  
	 public void onFailure(String arg0, int arg1) {  
	  ActionRecord.CanelOrder(Oppo.orderPlatformId,Oppo._paytype, "failure msg＝"+arg0,0); 
	 }  
	 @Override  
	 public void onSuccess(String arg0, int arg1) {  
	  if (AlriTra.isNewPay) {
		  QueryOrder queryorder = new QueryOrder();
		  queryorder.queryOrderStatus(Oppo.orderPlatformId,Oppo._paytype);
	  } 
	 }  
}

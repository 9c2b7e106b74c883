/*
 * Maps the pay result callback's status to order actions, using the order id and pay type kept in
 * YiPay's static fields. On success, when AlriTra.isNewPay is set, the order status is queried
 * from the server and a mobile bind is started. Failures, refusals and unknown statuses cancel the
 * order through ActionRecord with a reason code.
 */
package com.alritra.gamecenter.android.third;

import com.arcsoft.hpay100.HPaySdkCallback;
import com.arcsoft.hpay100.HPaySdkResult;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;

class HPaySdk implements HPaySdkCallback {
	@Override
	public void payResult(HPaySdkResult sdkResult) {
		switch (sdkResult.getPayStatus()) {
			// 计费点支付成功
			case 1:
				if(AlriTra.isNewPay){
        			QueryOrder queryorder = new QueryOrder();
        			queryorder.queryOrderStatus(YiPay.orderPlatformId,YiPay._paytype);
        			AlriTra.oneKeyMobileBind();
        		}
				break;

			// 计费点处于失败的状态
			case 2:
				String msg = sdkResult.getFailedMsg();
				int errorType = sdkResult.getFailedType();
				// Type 6101 cancels with code 2. Types 6104, 104 and 129 only re-query the order
				// status, and only when isNewPay is set. Any other type cancels with code 0.
				if(errorType == 6101){
    				ActionRecord.CanelOrder(YiPay.orderPlatformId,YiPay._paytype,msg,2);
    			}else if(errorType == 6104 || errorType == 104 || errorType == 129){
    				if(AlriTra.isNewPay){
            			QueryOrder queryorder = new QueryOrder();
            			queryorder.queryOrderStatus(YiPay.orderPlatformId,YiPay._paytype);
            		}
    			}else{
    				ActionRecord.CanelOrder(YiPay.orderPlatformId,YiPay._paytype,msg,0);
    			}
				break;

			// 用户拒绝执行计费点
			case 3:
				ActionRecord.CanelOrder(YiPay.orderPlatformId,YiPay._paytype,"smspay confirm cancel",1);
				break;

			default:
				// Reuses msg and puts the raw status in the cancel reason, for example
				// "errorcode:4".
				msg = "errorcode:" + sdkResult.getPayStatus();
				ActionRecord.CanelOrder(YiPay.orderPlatformId,YiPay._paytype,msg,0);
				break;
		}
	}
}

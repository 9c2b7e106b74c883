/*
 * Turns HPaySdk payment results for the order last started by JinRi into order status queries or
 * cancelled-order records, using JinRi.orderPlatformId and JinRi.paytype.
 */
package com.alritra.gamecenter.android.third;

import com.arcsoft.hpay100.HPaySdkCallback;
import com.arcsoft.hpay100.HPaySdkResult;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.ActionRecord;
import com.alritra.gamesdk.util.QueryOrder;

class JinRiCallback implements HPaySdkCallback {

	@Override
	public void payResult(HPaySdkResult sdkResult) {

		switch (sdkResult.getPayStatus()) {
		case 1: // 支付成功回调
			// Both the status query and the mobile bind run only when isNewPay is set.
			if (AlriTra.isNewPay) {
				QueryOrder queryorder = new QueryOrder();
				queryorder.queryOrderStatus(JinRi.orderPlatformId, JinRi.paytype);
				AlriTra.oneKeyMobileBind();
			}
			
			break;
		case 2: // 支付失败回调
			String msg = sdkResult.getFailedMsg();
			int errorType = sdkResult.getFailedType();
			// Failure type 6101 is recorded with flag 2. Types 6104, 104 and 129 go to the status
			// query instead of being cancelled. Any other type is recorded with flag 0 and the
			// SDK's failure message.
			if (errorType == 6101) {
				ActionRecord.CanelOrder(JinRi.orderPlatformId, JinRi.paytype,
						msg, 2);
			}else if (errorType == 6104
					|| errorType == 104
					|| errorType == 129) {
				if (AlriTra.isNewPay) {
					QueryOrder queryorder = new QueryOrder();
					queryorder.queryOrderStatus(JinRi.orderPlatformId, JinRi.paytype);
				}
			}else{
				ActionRecord.CanelOrder(JinRi.orderPlatformId, JinRi.paytype,
						msg, 0);
			}
			break;
		case 3: ///短代弹框底部取消按钮点击事件
			// A cancel from the SMS confirmation dialog is recorded with flag 1.
			ActionRecord.CanelOrder(JinRi.orderPlatformId, JinRi.paytype,
					"smspay confirm cancel", 1);
			break;
		// Any other status is ignored.
		default:
			break;
		}

	}
}

/* Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.sdk), which is not served. Only the
   calls CWeiXin makes. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(PayReq req);
}

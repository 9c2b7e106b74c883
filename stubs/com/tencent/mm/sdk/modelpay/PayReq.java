/* Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.sdk), which is not served: the fields
   CWeiXin fills. */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}

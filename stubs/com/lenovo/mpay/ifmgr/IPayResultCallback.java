// Stand-in for Lenovo's mpay SDK (IPayResultCallback), which cannot be had here: the result of a
// payment (1001 paid, 1003 cancelled), with the signed result data.
package com.lenovo.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}

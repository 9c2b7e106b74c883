// Stand-in for Tencent's Unipay plug-in SDK (IUnipayServiceCallBack), which cannot be had here:
// the pay service's callbacks (resultCode 0 paid, 2 cancelled, -1 failed).
package com.tencent.unipay.plugsdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUnipayServiceCallBack extends IInterface {
	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(int resultCode, int payChannel, int payState, int providerState, int saveNum,
			String resultMsg, String extendInfo) throws RemoteException;
}

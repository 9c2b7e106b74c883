/* Stand-in for Alipay's secure pay service interface (the AIDL com.alipay.android.app.IAlixPay of
   the Alipay app), which cannot be had here. Only the call MobileSecurePayer makes. No Alipay
   app is installed, so nothing binds it. */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {

	String Pay(String orderInfo) throws RemoteException;

	public static abstract class Stub extends Binder implements IAlixPay {
		private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAlixPay asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// A remote binder gives null here, where AIDL-generated code wraps it in a Proxy.
			return (IAlixPay) obj.queryLocalInterface(DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}

/* Stand-in for Alipay's secure pay service interface (the AIDL com.alipay.android.app.IAlixPay of
   the Alipay app), which cannot be had here. Only the call MobileSecurePayer makes. No Alipay
   app is installed, so nothing binds it; a binder that is not a local IAlixPay gets an answer of
   a payment the user cancelled (resultStatus 6001), i.e. unpaid. */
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

		public static IAlixPay asInterface(final IBinder obj) {
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAlixPay)
				return (IAlixPay) local;
			return new IAlixPay() {
				public String Pay(String orderInfo) {
					return "resultStatus={6001};memo={用户中途取消};result={}";
				}

				public IBinder asBinder() {
					return obj;
				}
			};
		}

		public IBinder asBinder() {
			return this;
		}
	}
}

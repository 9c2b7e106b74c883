/* Stand-in for Google Play's in-app billing service interface (the AIDL
   com.android.vending.billing.IInAppBillingService, billing API 3), which is not served. Only the
   calls IabHelper and GoogleplayBilling make. The billing service itself is not installed here, so
   IabHelper cannot bind it and reports billing unavailable. A binder that is not a local
   IInAppBillingService (a test's own Stub subclass is one) gets answers of a user who owns and
   buys nothing: unpaid. */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
			throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
			throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	public static abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IInAppBillingService asInterface(final IBinder obj) {
			if (obj == null)
				return null;
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService)
				return (IInAppBillingService) local;
			// For a binder with no local IInAppBillingService, this object answers every call
			// itself, and none of them reaches the binder. The AIDL-generated Stub instead wraps
			// such a binder in a Proxy that forwards each call through transact.
			return new IInAppBillingService() {
				public int isBillingSupported(int apiVersion, String packageName, String type) {
					return 0;
				}

				public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
					Bundle b = new Bundle();
					b.putInt("RESPONSE_CODE", 0);
					b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
					return b;
				}

				public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
						String developerPayload) {
					Bundle b = new Bundle();
					b.putInt("RESPONSE_CODE", 1); // user cancelled
					return b;
				}

				public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
					Bundle b = new Bundle();
					b.putInt("RESPONSE_CODE", 0);
					b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
					b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
					b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
					return b;
				}

				public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
					return 8; // item not owned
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

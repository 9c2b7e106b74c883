/*
 * Wraps the billing service connection. The calls must come in order: construct, then startSetup,
 * which binds asynchronously and sets mSetupDone only when isBillingSupported returns OK. After
 * that come queryInventoryAsync, launchPurchaseFlow with handleActivityResult from the Activity,
 * and consumeAsync, with dispose at the end. mService is set by the connection callback and read
 * by every operation; the threaded operations copy it first. Only one purchase flow is tracked,
 * through mRequestCode and mPurchaseListener. Worker threads report back through mHandler, and
 * after dispose nothing is posted.
 */
package com.tormebex.googleplay.trivialdrive.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Google Play in-app billing (API 3) for one-time products: binds the Play billing service,
 * reads the owned purchases, runs the purchase flow and consumes purchases. Every purchase is
 * checked against the app's public key; one whose signature does not verify is not taken.
 * Listeners are called on the main thread.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	/**
	 * Response codes as the billing service returns them; 0 means success.
	 */
	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	// helper's own codes
	static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	static final int IABHELPER_BAD_RESPONSE = -1002;
	static final int IABHELPER_VERIFICATION_FAILED = -1003;

	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * setPackage limits the bind to this package, so only that package's billing service can be
	 * bound.
	 */
	private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String VENDING_PACKAGE = "com.android.vending";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private Context mContext;
	private String mSignatureBase64;
	private boolean mDebugLog = false;
	/**
	 * True only after a successful isBillingSupported; dispose clears it, and mDisposed is never
	 * reset.
	 */
	private boolean mSetupDone = false;
	private boolean mDisposed = false;
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Bound to the main looper, so listener calls posted from worker threads run on the main
	 * thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// the purchase flow waiting for its activity result
	private int mRequestCode;
	/**
	 * A second launch overwrites the first flow's listener. handleActivityResult clears it once it
	 * is used.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * base64PublicKey: the app's licence key from the Play console, which signs its purchases.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context, so the helper holds no Activity and the binding belongs
		// to the app.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds the billing service and checks that it supports in-app products. The listener hears
	 * billing unavailable when no billing service is installed.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent(BIND_ACTION);
		intent.setPackage(VENDING_PACKAGE);
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		// Returns without binding, and mServiceConn stays null, so dispose has nothing to unbind.
		if (services == null || services.isEmpty()) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
			return;
		}
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				// A connection that arrives after dispose is ignored, and the listener is never
				// called.
				if (mDisposed)
					return;
				mService = IInAppBillingService.Stub.asInterface(service);
				if (mService == null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
					return;
				}
				int response;
				try {
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					// A RemoteException is reported through the same listener as code -1001.
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Any code other than 0 leaves setup undone, and later calls then report "Billing
				// not set up".
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				logDebug("setup finished, response " + response);
				listener.onIabSetupFinished(new IabResult(response,
						mSetupDone ? "Setup successful." : "Billing API 3 not supported."));
			}

			public void onServiceDisconnected(ComponentName name) {
				// mSetupDone stays true here, but later calls fail their null check on mService
				// instead.
				mService = null;
			}
		};
		// On failure the listener is told at once; on success it hears later from
		// onServiceConnected.
		if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
					"Billing service unavailable on device."));
		}
	}

	/**
	 * Reads the owned in-app purchases on a worker thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// A local copy, so the worker keeps one reference even if dispose or a disconnect clears
		// the field.
		final IInAppBillingService service = mService;
		if (!mSetupDone || service == null) {
			// In this case the listener is called on the caller's thread, not posted.
			listener.onQueryInventoryFinished(notSetUp(), null);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				final IabResult result = queryPurchases(service, inv);
				post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	private IabResult queryPurchases(IInAppBillingService service, Inventory inv) {
		// Results come in pages. Each call passes the previous page's token, and a null or empty
		// token ends the loop. With two pages, the second call passes the first page's token.
		String continueToken = null;
		try {
			do {
				Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
				int response = responseCode(owned);
				if (response != BILLING_RESPONSE_RESULT_OK)
					return new IabResult(response, "Error refreshing inventory.");
				ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				if (dataList == null || signatureList == null || dataList.size() != signatureList.size())
					return new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase list.");
				for (int i = 0; i < dataList.size(); i++) {
					String data = dataList.get(i);
					String signature = signatureList.get(i);
					// A purchase whose signature fails is skipped; the query as a whole still
					// succeeds.
					if (verifyPurchase(data, signature)) {
						inv.addPurchase(new Purchase(data, signature));
					} else {
						Log.w(TAG, "owned purchase with a bad signature skipped");
					}
				}
				continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continueToken != null && continueToken.length() > 0);
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			// Thrown when a Purchase cannot be built from the purchase data.
			return new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data.");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Starts Google Play's buy screen for the SKU; the result arrives in the Activity's
	 * onActivityResult with requestCode, which must be passed to handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String developerPayload) {
		if (!mSetupDone || mService == null) {
			listener.onIabPurchaseFinished(notSetUp(), null);
			return;
		}
		try {
			// developerPayload is passed to the service unchanged.
			Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
			int response = responseCode(buy);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
				return;
			}
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			if (pendingIntent == null) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent."), null);
				return;
			}
			// Stored only after the buy intent is checked, just before the buy screen starts.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The empty Intent adds no fill-in extras, and the zero flags change nothing.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException e) {
			// Cleared so that a later activity result for this code is ignored.
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
		} catch (IntentSender.SendIntentException e) {
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to send intent."), null);
		}
	}

	/**
	 * Finishes the purchase flow started with this requestCode. When Google Play reports a
	 * purchase whose signature verifies, the listener gets it and the Bundle holds
	 * "purchaseData" and "dataSignature"; otherwise the listener gets the failure and null is
	 * returned (null also for another request code).
	 */
	public Bundle handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes, or with no flow pending, return null without calling a
		// listener, so the Activity can pass every result through.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return null;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before any callback, so a single result finishes the flow only once.
		mPurchaseListener = null;
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in purchase result."), null);
			return null;
		}
		// Missing extras give 0 here, because responseCode treats an absent code as OK.
		int response = responseCode(data.getExtras());
		// Cancellation is checked first, so a cancelled result always reports user cancelled,
		// whatever RESPONSE_CODE says.
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
			return null;
		}
		if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK) {
			// With RESULT_OK but response 7, code 7 is reported. With another result code and
			// response 0, code 6 is reported instead of 0.
			listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_ERROR : response, "Purchase failed."), null);
			return null;
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		// The signature is checked before the data is parsed, so unverified data is never turned
		// into a Purchase.
		if (!verifyPurchase(purchaseData, dataSignature)) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
			return null;
		}
		Purchase purchase;
		try {
			purchase = new Purchase(purchaseData, dataSignature);
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data."), null);
			return null;
		}
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		// The Bundle is built only on this success path.
		Bundle b = new Bundle();
		b.putString("purchaseData", purchaseData);
		b.putString("dataSignature", dataSignature);
		return b;
	}

	/**
	 * Consumes the purchase on a worker thread, so the SKU can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		// Copied for the same reason as in queryInventoryAsync.
		final IInAppBillingService service = mService;
		if (!mSetupDone || service == null) {
			listener.onConsumeFinished(purchase, notSetUp());
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				int response;
				try {
					response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// The message names the sku whether the consume succeeded or failed.
				final IabResult result = new IabResult(response,
						response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku()
								: "Error consuming sku " + purchase.getSku());
				post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	/**
	 * The bound billing service, or null before setup succeeded or after dispose.
	 */
	public IInAppBillingService getService() {
		return mService;
	}

	/**
	 * Unbinds the service; the helper cannot be used afterwards.
	 */
	public void dispose() {
		// Set first, so connection callbacks and worker results that arrive later are dropped.
		mDisposed = true;
		mSetupDone = false;
		if (mServiceConn != null) {
			try {
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
				logDebug("service was not bound");
			}
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	private IabResult notSetUp() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing not set up.");
	}

	private void post(Runnable r) {
		// After dispose, results from worker threads still running are dropped, and their
		// listeners never hear back.
		if (!mDisposed)
			mHandler.post(r);
	}

	private static int responseCode(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		if (o == null)
			return BILLING_RESPONSE_RESULT_OK; // Play leaves it out when OK
		if (o instanceof Number)
			return ((Number) o).intValue();
		// A code that is not a Number gives -1002; for example, the String "0" counts as a bad
		// response.
		return IABHELPER_BAD_RESPONSE;
	}

	/**
	 * Whether signature is Google's SHA1withRSA signature of data for the app's public key.
	 */
	private boolean verifyPurchase(String data, String signature) {
		// A missing key, data or signature makes the check false, so such a purchase is never
		// taken.
		if (data == null || signature == null || mSignatureBase64 == null || mSignatureBase64.length() == 0)
			return false;
		try {
			// The key is decoded from base64 X.509 form on every call.
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the data as received, so any change to
			// the text fails the check.
			sig.update(data.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.w(TAG, "purchase signature check failed: " + e);
			return false;
		}
	}

	private void logDebug(String msg) {
		// Logs only after enableDebugLogging(true).
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}

package com.alritra.gamesdk.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alipay.android.app.IAlixPay;

import java.util.List;

/**
 * Hands a signed order string to Alipay's secure pay service and posts the service's result
 * string to the handler as msg.obj, with msg.what = the given what.
 */
public class MobileSecurePayer {
	static final String TAG = "MobileSecurePayer";
	static final String ALIPAY_SERVICE_ACTION = "com.alipay.android.app.IAlixPay";

	private boolean mOnPay = false;

	/**
	 * False when a payment of this payer is still running or the service cannot be bound;
	 * true when the order was handed over (the result comes later through the handler).
	 */
	public boolean pay(final String orderInfo, final Handler handler, final int what, Activity act) {
		if (mOnPay)
			return false;
		final Context ctx = act.getApplicationContext();
		List<ResolveInfo> services = ctx.getPackageManager().queryIntentServices(new Intent(ALIPAY_SERVICE_ACTION), 0);
		if (services == null || services.isEmpty())
			return false;
		Intent intent = new Intent(ALIPAY_SERVICE_ACTION);
		intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));

		ServiceConnection conn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				final IAlixPay alixPay = IAlixPay.Stub.asInterface(service);
				final ServiceConnection self = this;
				// Pay blocks until the user leaves Alipay, so it runs off the UI thread.
				new Thread(new Runnable() {
					public void run() {
						String result;
						try {
							result = alixPay.Pay(orderInfo);
						} catch (Exception e) {
							Log.e(TAG, "alipay service call failed", e);
							result = e.toString();
						}
						ctx.unbindService(self);
						mOnPay = false;
						Message msg = handler.obtainMessage(what, result);
						handler.sendMessage(msg);
					}
				}).start();
			}

			public void onServiceDisconnected(ComponentName name) {
				mOnPay = false;
			}
		};
		mOnPay = ctx.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		return mOnPay;
	}
}

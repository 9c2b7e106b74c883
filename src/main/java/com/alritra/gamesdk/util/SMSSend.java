/*
 * Sends one text message through SmsManager and reports its outcome to a listener exactly once, on
 * the main thread. Each send registers its own SentResult under a numbered action, and that same
 * object doubles as the timeout task. Whichever comes first reports: the sent broadcast, the
 * 60-second timeout or an immediate send failure. Reporting unregisters the receiver and cancels
 * the timeout.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.alritra.gamesdk.config.AlriTraLang;

/**
 * 发送短信，结果在UI线程回调：1 已发送，0 发送失败，2 超时
 */
public class SMSSend {
	private static final String TAG = SMSSend.class.getSimpleName();
	/**
	 * In milliseconds; result 2 is reported when no sent broadcast arrives within this time.
	 */
	private static final long TIMEOUT = 60 * 1000;
	private static int sendCount = 0;

	public interface OnSMSEventListener {
		void onResult(int result);
	}

	public static void sendSMS(Activity act, String port, String text, OnSMSEventListener listener) {
		// The receiver is registered on the application context, and report later unregisters it
		// from that same context.
		Context ctx = act.getApplicationContext();
		// Each message gets its own action, so a result cannot reach another message's listener.
		String action = AlriTraLang.SENT_SMS_ACTION + "." + (++sendCount);
		final SentResult sent = new SentResult(ctx, listener);
		IntentFilter filter = new IntentFilter(action);
		// From API 33 the flag limits the receiver to broadcasts from this app; setPackage below
		// aims the intent at this package on every level.
		if (Build.VERSION.SDK_INT >= 33) {
			ctx.registerReceiver(sent, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(sent, filter);
		}
		Intent intent = new Intent(action).setPackage(ctx.getPackageName());
		// The outcome arrives as the broadcast's result code, read in onReceive, so the intent
		// needs no fill-in and can be immutable and single-use.
		PendingIntent sentIntent = PendingIntent.getBroadcast(ctx, 0, intent,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
		try {
			SmsManager.getDefault().sendTextMessage(port, null, text, sentIntent, null);
			// The timeout is armed only after the send call returns; if the sent broadcast arrives
			// first, report removes it.
			sent.handler.postDelayed(sent, TIMEOUT);
		} catch (RuntimeException e) {
			// no SEND_SMS permission, no telephony, or an empty port or text
			SDKLog.d(TAG, "sendSMS to " + port + " failed: " + e);
			// The failure is posted rather than reported directly, so the listener still runs on
			// the main thread when sendSMS was called from another thread.
			sent.handler.post(new Runnable() {
				@Override
				public void run() {
					sent.report(0);
				}
			});
		}
	}

	/** 接收发送结果；作为Runnable时是超时 */
	private static class SentResult extends BroadcastReceiver implements Runnable {
		final Handler handler = new Handler(Looper.getMainLooper());
		private final Context ctx;
		private final OnSMSEventListener listener;
		/**
		 * Guards against a second report. All three paths run on the main looper, so they cannot
		 * race each other.
		 */
		private boolean done = false;

		SentResult(Context ctx, OnSMSEventListener listener) {
			this.ctx = ctx;
			this.listener = listener;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			report(getResultCode() == Activity.RESULT_OK ? 1 : 0);
		}

		@Override
		public void run() {
			report(2);
		}

		void report(int result) {
			if (done)
				return;
			done = true;
			handler.removeCallbacks(this);
			ctx.unregisterReceiver(this);
			if (listener != null)
				listener.onResult(result);
		}
	}
}

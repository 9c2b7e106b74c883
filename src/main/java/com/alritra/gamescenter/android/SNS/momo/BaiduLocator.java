/*
 * Finds one position and wraps its latitude and longitude as an MDKLocation. It first takes the
 * newest last-known fix across every enabled provider. Only when none exists does it ask the best
 * enabled provider for a single fresh update and wait on a latch. A missing permission surfaces as
 * a SecurityException and yields null, as do no provider and a timeout.
 */
package com.alritra.gamescenter.android.SNS.momo;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.immomo.gamesdk.bean.MDKLocation;
import com.alritra.gamesdk.api.AlriTra;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The player's position for Momo's nearby and area ranks, from the phone's location service.
 */
public class BaiduLocator {
	private static final String TAG = "MoMo";
	private static final long FIX_TIMEOUT_SECONDS = 10;

	/**
	 * The newest known position, or else the next fix within 10 s. Blocks, so call it off the UI
	 * thread. Null when there is no fix (or no location permission).
	 */
	public MDKLocation locate() {
		LocationManager lm = (LocationManager) AlriTra.getAct().getSystemService(Context.LOCATION_SERVICE);
		try {
			Location best = null;
			for (String provider : lm.getProviders(true)) {
				Location l = lm.getLastKnownLocation(provider);
				// Picks by fix time, not accuracy: a network fix from a minute ago wins over a GPS
				// fix from an hour ago.
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
			if (best == null) {
				best = waitForFix(lm);
			}
			return best == null ? null : new MDKLocation(best.getLatitude(), best.getLongitude());
		} catch (SecurityException e) {
			Log.e(TAG, "locate: " + e.getMessage());
			return null;
		}
	}

	private Location waitForFix(LocationManager lm) {
		// Uses an empty Criteria over enabled providers only. Null means none is enabled, so there
		// is nothing to wait for.
		String provider = lm.getBestProvider(new Criteria(), true);
		if (provider == null) {
			return null;
		}
		final Location[] fix = new Location[1];
		final CountDownLatch latch = new CountDownLatch(1);
		LocationListener listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				fix[0] = location;
				latch.countDown();
			}
		};
		// The update is delivered on the main looper. If locate ran on the UI thread, the await
		// below would hold that thread, the fix could not arrive, and the call would wait the full
		// 10 s and return null.
		lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
		try {
			latch.await(FIX_TIMEOUT_SECONDS, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag, then returns whatever fix has arrived, which may be
			// null.
			Thread.currentThread().interrupt();
		} finally {
			// Runs after a timeout or an interrupt too, so the listener is never left registered.
			lm.removeUpdates(listener);
		}
		return fix[0];
	}
}

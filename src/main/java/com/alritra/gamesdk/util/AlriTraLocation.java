/*
 * Reports the device location to the LBS endpoint and passes the outcome to AlriTra.lbsCallback.
 * getLocation uses the newest cached fix among the enabled providers, or else asks the first
 * enabled provider for a single update. Either way, report packs the common arguments plus
 * latitude and longitude and sends them. Every failure path ends in lbsCallback.onFailure.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * 取得位置并上报服务器，结果交给AlriTra.lbsCallback
 */
public class AlriTraLocation {
	private static final String TAG = AlriTraLocation.class.getSimpleName();

	public static void getLocation(Activity act) {
		LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		try {
			List<String> providers = lm.getProviders(true);
			Location best = null;
			for (String provider : providers) {
				Location l = lm.getLastKnownLocation(provider);
				// Keeps the fix with the latest timestamp, so an older fix from one provider loses
				// to a newer one from another.
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
			if (best != null) {
				report(best);
				return;
			}
			if (!providers.isEmpty()) {
				// The main looper makes the listener run on the main thread, whatever thread made
				// the call. If the provider never delivers a fix, lbsCallback is not called.
				lm.requestSingleUpdate(providers.get(0), new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						report(location);
					}

					@Override
					public void onStatusChanged(String provider, int status, Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {
					}

					@Override
					public void onProviderDisabled(String provider) {
					}
				}, Looper.getMainLooper());
				return;
			}
		} catch (SecurityException e) {
			SDKLog.d(TAG, "no location permission: " + e);
		}
		// Reached when no provider is enabled or the location permission is missing.
		if (AlriTra.lbsCallback != null)
			AlriTra.lbsCallback.onFailure(-1, "无法获取位置信息");
	}

	private static void report(Location location) {
		Bundle params = new Bundle();
		Util.packArgs(params);
		params.putString("latitude", String.valueOf(location.getLatitude()));
		params.putString("longitude", String.valueOf(location.getLongitude()));
		Util.sendMsg(AlriTraServer.LBS_REPORT, params, true, new Util.RequestListener() {
			@Override
			public void onComplete(String server, String response) {
				if (AlriTra.lbsCallback == null)
					return;
				AlriTraResponse tyr = new AlriTraResponse(response);
				// Code 0 hands the raw reply to the game. Any other code passes that code and the
				// parsed message.
				if (tyr.getCode() == 0)
					AlriTra.lbsCallback.onSuccess(0, response);
				else
					AlriTra.lbsCallback.onFailure(tyr.getCode(), tyr.getMessage());
			}

			@Override
			public void onIOException(IOException e) {
				fail();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				fail();
			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				fail();
			}

			// Every transport error maps to the same connect-failed code and text.
			private void fail() {
				if (AlriTra.lbsCallback != null)
					AlriTra.lbsCallback.onFailure(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}
		}, null);
	}
}

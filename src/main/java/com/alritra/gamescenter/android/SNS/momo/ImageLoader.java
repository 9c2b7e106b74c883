/*
 * loadImage answers at once from a kept file unless the image asks for a refresh. Otherwise it
 * downloads on a new thread and posts onAvator to the main looper. A kept file is reported on the
 * caller's own thread, not posted. When there is no kept copy and no URL, or the download fails,
 * onAvator is never called.
 */
package com.alritra.gamescenter.android.SNS.momo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Gets a Momo picture into its buffer file (downloading it when there is no copy yet) and hands
 * the file to onShareOb.onAvator on the UI thread.
 */
public class ImageLoader {
	private static final String TAG = "MoMo";

	public static void loadImage(final Image image, final onShareOb ob) {
		final File file = image.getCacheFile();
		// With refresh set but only an id known, even an existing copy is skipped, and the next
		// check returns without a callback.
		if (file.exists() && !image.isRefresh()) {
			ob.onAvator(image.getImageId(), file.getAbsolutePath());
			return;
		}
		final String url = image.getUrl();
		if (url == null) {
			Log.i(TAG, "no copy and no url for image " + image.getImageId());
			return;
		}
		new Thread() {
			@Override
			public void run() {
				if (download(url, file)) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							ob.onAvator(image.getImageId(), file.getAbsolutePath());
						}
					});
				}
			}
		}.start();
	}

	/** Downloads into a .tmp file first, so a broken download never looks like a kept copy. */
	private static boolean download(String url, File file) {
		File tmp = new File(file.getPath() + ".tmp");
		// Makes the image type's folder. The .tmp file sits beside the target, so renameTo stays
		// within one folder.
		file.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200, redirects included, counts as failure and leaves no file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.i(TAG, "image " + url + ": HTTP " + conn.getResponseCode());
				return false;
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Closed before renameTo so every byte is written before the file appears under its
			// real name. Setting out to null keeps the finally block from closing it twice.
			out.close();
			out = null;
			// A failed rename counts as a failed download, so no callback is made.
			return tmp.renameTo(file);
		} catch (IOException e) {
			Log.e(TAG, "image " + url + ": " + e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}
	}
}

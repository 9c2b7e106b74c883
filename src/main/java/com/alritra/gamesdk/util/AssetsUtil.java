/*
 * Copies a named asset into the app's private "dex" directory and loads it with a DexClassLoader.
 * The loader's parent is the activity's class loader, so the loaded code can see the SDK and app
 * classes. The copy is reused until the app is installed or updated again.
 */
package com.alritra.gamesdk.util;

import android.content.pm.PackageManager;

import com.alritra.gamesdk.api.AlriTra;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
	private static String TAG = AssetsUtil.class.getSimpleName();

	public static DexClassLoader getDexClassLoader(String _name) {
		// Before any code in Jar is used, a Dex file must be prepared
		// from the Jar file.
		File dexFile = prepareAssetsDex(_name);

		try {
			// The cache directory receives the optimized output. If prepareAssetsDex returned
			// null, getAbsolutePath throws inside this try, and the method returns null.
			return new DexClassLoader(
					dexFile.getAbsolutePath(), AlriTra.getAct().getCacheDir()
							.getAbsolutePath(), null, AlriTra.getAct()
							.getClassLoader());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private static File prepareAssetsDex(String _name) {
		SDKLog.d(TAG, "prepareAssetsJar:" + _name);
		File dexInternalStoragePath = null;
		final int BUF_SIZE = 8 * 1024;
		dexInternalStoragePath = new File(AlriTra.getAct().getDir("dex", 0), _name);
		// If the package info cannot be read, updated stays 0, and an existing copy is never
		// treated as stale.
		long updated = 0;
		try {
			// A copy made before the app was last installed or updated may be of an older asset.
			updated = AlriTra.getAct().getPackageManager().getPackageInfo(AlriTra.getAct().getPackageName(), 0).lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Example: a copy last modified at time 100 is rewritten when lastUpdateTime is 200, while
		// one modified at 300 is reused.
		if (!dexInternalStoragePath.exists() || dexInternalStoragePath.lastModified() < updated) {
			BufferedOutputStream dexWriter = null;
			InputStream bis = null;
			try {
				bis = AlriTra.getAct().getAssets().open(_name);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			try {
				dexWriter = new BufferedOutputStream(new FileOutputStream(
						dexInternalStoragePath));
				final byte[] buf = new byte[BUF_SIZE];
				for (;;) {
					int len = bis.read(buf, 0, BUF_SIZE);
					// read returns -1 at end of stream; a return of 0 also ends the loop.
					if (len <= 0) {
						break;
					}
					dexWriter.write(buf, 0, len);
				}
				dexWriter.close();
				bis.close();
				return dexInternalStoragePath;
			} catch (IOException e) {
				if (null != dexWriter) {
					try {
						dexWriter.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (null != bis) {
					try {
						bis.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// Deleting the partial file keeps a truncated copy from passing the exists check
				// on the next call.
				dexInternalStoragePath.delete();
				return null;
			}
		}
		return dexInternalStoragePath;
	}
}

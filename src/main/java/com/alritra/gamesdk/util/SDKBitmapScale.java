/*
 * Scales a bitmap to an exact width and height with filtering.
 */
package com.alritra.gamesdk.util;

import android.graphics.Bitmap;

public class SDKBitmapScale {

	/**
	 * @return 缩放到w×h的图片
	 */
	public static Bitmap scaleImg(Bitmap src, int w, int h) {
		return Bitmap.createScaledBitmap(src, w, h, true);
	}
}

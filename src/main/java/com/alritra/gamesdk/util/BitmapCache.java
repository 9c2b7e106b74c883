/*
 * In-memory image cache for Volley's ImageLoader: an LRU keyed by URL.
 */
package com.alritra.gamesdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 图片的内存缓存，最多占可用内存的1/8
 */
public class BitmapCache implements ImageCache {
	private final LruCache<String, Bitmap> cache;

	public BitmapCache() {
		// The budget is in KB, an eighth of the heap limit: a 64 MB heap gives 8192 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String url, Bitmap bitmap) {
				// Sizes are in KB to match the budget's unit.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}

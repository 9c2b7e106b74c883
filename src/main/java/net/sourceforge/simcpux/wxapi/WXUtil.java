/*
 * Static helpers that read files and streams into byte arrays and turn images into PNG bytes or
 * thumbnails. They return null rather than throw on missing input, bad ranges or read errors.
 * Whatever they open is closed through close, which swallows close failures, and each intermediate
 * bitmap is recycled once it is replaced.
 */
package net.sourceforge.simcpux.wxapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * File, stream and bitmap helpers for image uploads.
 */
public class WXUtil {

	/**
	 * len bytes of the file from offset (len -1: to the end); null when the file cannot be read
	 * or is shorter.
	 */
	public static byte[] readFromFile(String path, int offset, int len) {
		if (path == null)
			return null;
		File file = new File(path);
		if (!file.isFile())
			return null;
		// For a 10-byte file, offset 4 with len -1 becomes len 6 and reads bytes 4 to 9. Offset 4
		// with len 7 would end at 11, past the file, and gives null. An offset at or past the end
		// also gives null, because its len comes out zero or negative.
		if (len == -1)
			len = (int) file.length() - offset;
		if (offset < 0 || len <= 0 || offset + len > file.length())
			return null;
		RandomAccessFile in = null;
		try {
			in = new RandomAccessFile(file, "r");
			byte[] data = new byte[len];
			in.seek(offset);
			in.readFully(data);
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * The image scaled down to fit width x height (crop false), or to cover it and cut to it
	 * from the middle (crop true). Never enlarged. Null when the file is no image.
	 */
	public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode fills only outWidth and outHeight; no pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0 || width <= 0 || height <= 0)
			return null;

		double scaleW = options.outWidth / (double) width;
		double scaleH = options.outHeight / (double) height;
		// Crop must cover the box, so it samples by the smaller ratio; fit must lie inside it, so
		// it samples by the larger. The sample size is truncated and never below 1, so the decoded
		// bitmap can still be larger than wanted; the exact size comes from the scaling below.
		double scale = crop ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, (int) scale);
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm == null)
			return null;

		double fW = width / (double) bm.getWidth();
		double fH = height / (double) bm.getHeight();
		// Box 200x200. If a fit decode gives 250x150, fW 0.8 and fH about 1.33 give f 0.8 and a
		// 200x120 result. If a crop decode gives 333x200, f is max(0.6, 1.0) = 1, so there is no
		// scaling, and the cut below keeps a centred 200x200 starting at x 66. Capping f at 1
		// means nothing is enlarged.
		double f = Math.min(1.0, crop ? Math.max(fW, fH) : Math.min(fW, fH));
		int w = Math.max(1, (int) Math.round(bm.getWidth() * f));
		int h = Math.max(1, (int) Math.round(bm.getHeight() * f));
		Bitmap scaled = (w == bm.getWidth() && h == bm.getHeight()) ? bm : Bitmap.createScaledBitmap(bm, w, h, true);
		if (scaled != bm)
			bm.recycle();
		// In crop mode an image already inside the box, such as a small one that was not enlarged,
		// is returned whole.
		if (!crop || (w <= width && h <= height))
			return scaled;

		int cw = Math.min(w, width);
		int ch = Math.min(h, height);
		Bitmap cropped = Bitmap.createBitmap(scaled, (w - cw) / 2, (h - ch) / 2, cw, ch);
		if (cropped != scaled)
			scaled.recycle();
		return cropped;
	}

	/**
	 * The bitmap as PNG bytes; the bitmap is recycled afterwards when needRecycle.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle)
			bmp.recycle();
		return out.toByteArray();
	}

	/**
	 * Everything the stream holds (the stream is closed); null for a null stream or a read error.
	 */
	public static byte[] inputStreamToByte(InputStream is) {
		if (is == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads 4096-byte chunks until read returns -1; the finally closes the stream on
			// success and on error alike.
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1)
				out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(is);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}
}

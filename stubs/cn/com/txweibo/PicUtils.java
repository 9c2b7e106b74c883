// Stand-in for the Tencent Weibo sample's PicUtils, which cannot be had here: it writes a bitmap to
// a file (PNG for a ".png" path, JPEG otherwise).
package cn.com.txweibo;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class PicUtils {
	public static void SaveBMFile(String path, Bitmap bm) {
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try (FileOutputStream out = new FileOutputStream(path)) {
			bm.compress(format, 100, out);
		} catch (IOException e) {
			Log.e("PicUtils", "cannot write " + path, e);
		}
	}
}

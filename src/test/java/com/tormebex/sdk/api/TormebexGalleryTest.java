/*
 * Tests Tormebex.saveImageToGallery in a Robolectric sandbox with native graphics. One test writes
 * a 20×10 JPEG into the activity's files directory and expects three things afterwards: the same
 * path holds a PNG, the images store has one row, and a media-scanner broadcast names that path.
 * The other test expects a text file to be left byte for byte. Each test builds its own activity
 * and calls Tormebex.init with it before saving.
 */
package com.tormebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Tormebex.saveImageToGallery re-encodes and registers an image, which needs real image coding
 * (native graphics). AlriTra's native library can be loaded in one Robolectric sandbox only, so
 * this sandbox leaves AlriTra alone and hands Tormebex the game's activity as AlriTra.init does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TormebexGalleryTest {

	@Test
	public void saveImageToGalleryStoresTheImageAsPngAndLetsTheGalleryKnow() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Tormebex.init(act);
		File shot = new File(act.getFilesDir(), "shot.jpg");
		try (FileOutputStream out = new FileOutputStream(shot)) {
			// A blank bitmap compressed as JPEG at quality 90 is a real JPEG, so the PNG check
			// below passes only if the save re-encoded the file in place under its .jpg name.
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Tormebex.saveImageToGallery(shot.getPath());
		BitmapFactory.Options png = new BitmapFactory.Options();
		// Only the header is read, which fills outMimeType and outWidth without decoding pixels; a
		// width of 20 shows the image kept its size.
		png.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(shot.getPath(), png);
		assertEquals("image/png", png.outMimeType);
		assertEquals(20, png.outWidth);
		// Counts every row of the external images table, so exactly 1 means the save added one
		// entry to a store that held none.
		try (Cursor c = act.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			assertEquals(1, c.getCount());
		}
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, so anything broadcast earlier in the test does not
		// matter.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		assertEquals(shot.getPath(), sent.get(sent.size() - 1).getData().getPath());
	}

	@Test
	public void saveImageToGalleryLeavesAFileThatIsNoImageAsItIs() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Tormebex.init(act);
		File notes = new File(act.getFilesDir(), "notes.txt");
		// Non-ASCII UTF-8 text that no image decoder accepts; reading it back unchanged shows the
		// save neither rewrote nor removed it, and the test also fails if the save throws.
		Files.write(notes.toPath(), "笔记".getBytes("UTF-8"));
		Tormebex.saveImageToGallery(notes.getPath());
		assertEquals("笔记", new String(Files.readAllBytes(notes.toPath()), "UTF-8"));
	}
}

/*
 * Keys a picture by an id. A source that is an id is used as it stands, and a URL source is cut to
 * its last path segment without query or extension. The kept file is that id plus ".jpg" in a
 * folder per image type. getUrl tells ImageLoader whether a download is possible at all.
 */
package com.alritra.gamescenter.android.SNS.momo;

import com.alritra.gamesdk.util.SDKBufDir;

import java.io.File;

/**
 * A Momo picture, named by its image id or by its URL (whose file name is then the id), and kept
 * in the SDK's buffer folder.
 */
public class Image {
	private String source;
	private boolean refresh;
	private int imageType = 0;

	/**
	 * @param refresh download again even when a copy is kept already
	 */
	public Image(String source, boolean refresh) {
		this.source = source;
		this.refresh = refresh;
	}

	public String getImageId() {
		if (getUrl() == null) {
			return source;
		}
		String name = source;
		int end = name.indexOf('?');
		if (end >= 0) {
			name = name.substring(0, end);
		}
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Each image type (for example 1 = avatar) has its own folder.
	 */
	public void setImageType(int type) {
		imageType = type;
	}

	public File getCacheFile() {
		return new File(SDKBufDir.GetBufFile("momo" + imageType, getImageId() + ".jpg"));
	}

	/** The URL to download from, or null when only an id is known. */
	String getUrl() {
		return source.startsWith("http://") || source.startsWith("https://") ? source : null;
	}

	boolean isRefresh() {
		return refresh;
	}
}

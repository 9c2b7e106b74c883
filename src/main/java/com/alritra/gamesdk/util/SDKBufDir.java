/*
 * Resolves paths under an "alritra" folder in the app's private files directory, creating folders
 * on demand, and does small file writes there. The account database paths take an explicit
 * Context. The debug flag, the config log and GetBufFile use the activity from AlriTra.getAct(),
 * so that activity must be set before they are called; only writeConfigLog checks it and returns
 * quietly when it is null. Write failures are only logged through SDKLog, so callers never see
 * them.
 */
package com.alritra.gamesdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.alritra.gamesdk.api.AlriTra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SDK的本地文件目录（应用私有目录下的alritra）：账号库、配置日志、缓存文件
 */
public class SDKBufDir {
	private static final String TAG = SDKBufDir.class.getSimpleName();

	/**
	 * mkdirs runs on every call and its result is ignored, because it returns false both when the
	 * folder already exists and when creation fails.
	 */
	private static File root(Context ctx) {
		File dir = new File(ctx.getFilesDir(), "alritra");
		dir.mkdirs();
		return dir;
	}

	public static String GetAccountDBFile(Context ctx) {
		return new File(root(ctx), "alritra.db").getPath();
	}

	public static String GetMomoAccountDBFile(Context ctx) {
		return new File(root(ctx), "alritra_momo.db").getPath();
	}

	/**
	 * 调试模式：SDK目录下有debug文件时打开
	 */
	public static boolean getBugMode() {
		return new File(root(AlriTra.getAct()), "debug").exists();
	}

	/**
	 * @return 当前账号是否已绑定手机
	 */
	public static boolean getBindStatus() {
		return !TextUtils.isEmpty(AlriTra.getBindMobile());
	}

	/**
	 * 追加一行到配置日志config.log
	 */
	public static void writeConfigLog(String log) {
		if (AlriTra.getAct() == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		try {
			// The writer is opened in append mode, so each call adds exactly one line of the form
			// time, a space, then the message.
			FileWriter writer = new FileWriter(new File(root(AlriTra.getAct()), "config.log"), true);
			writer.write(time + " " + log + "\n");
			writer.close();
		} catch (IOException e) {
			SDKLog.e(TAG, "writeConfigLog: " + e);
		}
	}

	/**
	 * @return SDK目录下dirName/fileName的路径（目录不存在时创建）
	 */
	public static String GetBufFile(String dirName, String fileName) {
		File dir = new File(root(AlriTra.getAct()), dirName);
		dir.mkdirs();
		return new File(dir, fileName).getPath();
	}

	/**
	 * Replaces the whole file at path with data. Null data returns at once and leaves any existing
	 * file untouched.
	 */
	public static void writeFileByBytes(String path, byte[] data) {
		if (data == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
		} catch (IOException e) {
			SDKLog.e(TAG, "writeFileByBytes " + path + ": " + e);
		}
	}
}

/*
 * Routes client log lines to SDKLog and to an optional observer the game sets. It also sends
 * real-time log reports and gives their outcome to an observer.
 */
package com.alritra.gamesdk.util;

import android.os.Bundle;

import com.alritra.gamesdk.config.AlriTraLang;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 客户端日志：把日志行交给游戏设置的接收者，并可实时上报日志
 */
public class CAlritraLogSystem {
	private static final String TAG = CAlritraLogSystem.class.getSimpleName();

	/**
	 * 游戏实现的日志接收者
	 */
	public interface IAlritraLogSystemOb {
		/** 一行客户端日志 */
		void onLog(String log);

		/** 实时日志上报的结果：0 成功（response为应答），其他为失败 */
		void onReportResult(int code, String response);
	}

	private IAlritraLogSystemOb ob = null;

	public void setOb(IAlritraLogSystemOb ob) {
		this.ob = ob;
	}

	public IAlritraLogSystemOb getOb() {
		return ob;
	}

	public void writeLog(String log) {
		SDKLog.d(TAG, log);
		if (ob != null)
			ob.onLog(log);
	}

	/**
	 * The ob parameter shadows the field, so the result goes to the observer passed here, not the
	 * one set through setOb.
	 */
	public void reportRealLog(String url, Bundle params, final IAlritraLogSystemOb ob) {
		Util.sendMsg(url, params, new Util.RequestListener() {
			@Override
			public void onComplete(String server, String response) {
				// Any completed reply counts as success with code 0, whatever its content.
				if (ob != null)
					ob.onReportResult(0, response);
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

			// All transport errors report the connect-failed code and text.
			private void fail() {
				if (ob != null)
					ob.onReportResult(AlriTraLang.CONNECT_FAILD_CODE, AlriTraLang.CONNECT_FAILD);
			}
		}, null);
	}
}

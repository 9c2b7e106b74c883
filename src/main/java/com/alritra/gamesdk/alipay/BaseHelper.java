package com.alritra.gamesdk.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs of the Alipay flow.
 */
public class BaseHelper {

	public static void showDialog(Context context, String title, String message, int icon) {
		showDialog(context, title, message, icon, null);
	}

	/**
	 * An alert with one "确定" button; the listener (may be null) runs when it is pressed.
	 */
	public static void showDialog(Context context, String title, String message, int icon,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context)
				.setIcon(icon)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("确定", listener)
				.show();
	}
}

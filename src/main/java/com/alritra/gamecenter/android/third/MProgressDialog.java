/*
 * A cancelable progress dialog tied to one BaseTask. Backing out calls cancel(true) on the task,
 * which may interrupt its background work, and BaseTask then runs onTaskFinish instead of the
 * success or error hook.
 */
package com.alritra.gamecenter.android.third;

import android.content.Context;
import android.content.DialogInterface;
import android.app.ProgressDialog;

/**
 * The spinner shown while a BaseTask runs; backing out of it cancels the task.
 */
class MProgressDialog extends ProgressDialog {

	public MProgressDialog(Context context, final BaseTask<?, ?, ?> task) {
		super(context);
		setMessage("请稍候...");
		setCancelable(true);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				task.cancel(true);
			}
		});
	}
}

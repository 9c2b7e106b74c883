/*
 * Adapts AsyncTask to a success-or-error pair for Momo SDK calls. The final AsyncTask hooks call
 * the abstract ones in a fixed order. The only state passed from the background half to the UI
 * half is the captured error.
 */
package com.alritra.gamecenter.android.third;

import android.content.Context;
import android.os.AsyncTask;

import com.immomo.gamesdk.exception.MDKException;
import com.alritra.gamesdk.util.SDKToast;

/**
 * A Momo SDK call off the UI thread: executeTask runs in the background, the other hooks on the UI
 * thread. An MDKException from executeTask goes to onTaskError instead of onTaskSuccess;
 * onTaskFinish always comes last, also after a cancel.
 */
abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private Context context;
	private MDKException error = null;

	public BaseTask(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	protected abstract void onPreTask();

	protected abstract Result executeTask(Params... params) throws MDKException;

	protected abstract void onTaskSuccess(Result result);

	/** Tasks that do not handle their errors show the SDK's message. */
	protected void onTaskError(MDKException e) {
		SDKToast.Toast(e.getMessage());
	}

	protected abstract void onTaskFinish();

	@Override
	protected final void onPreExecute() {
		onPreTask();
	}

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return executeTask(params);
		} catch (MDKException e) {
			// doInBackground cannot throw the checked MDKException, so it is kept for
			// onPostExecute and a null result is returned.
			error = e;
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		// A null result without an error still goes to onTaskSuccess.
		if (error == null) {
			onTaskSuccess(result);
		} else {
			onTaskError(error);
		}
		onTaskFinish();
	}

	@Override
	protected final void onCancelled() {
		// After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so neither
		// onTaskSuccess nor onTaskError runs.
		onTaskFinish();
	}
}

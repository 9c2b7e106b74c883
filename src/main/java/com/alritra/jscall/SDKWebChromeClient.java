/*
 * Answers a page's JS alert and confirm calls with native dialogs. Returning true tells the
 * WebView the call is handled, so the page's script waits until result.confirm or result.cancel is
 * called. That is why every way out of each dialog ends in exactly one of them. The dialogs are
 * built on the context that dialogContext picks.
 */
package com.alritra.jscall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the SDK's web pay pages: the pages' JS alert and confirm boxes are shown as
 * dialogs over the page.
 */
public class SDKWebChromeClient extends WebChromeClient {
	/**
	 * The fallback context for dialogs when the WebView was not created with an Activity.
	 */
	private Activity mAct;

	public SDKWebChromeClient(Activity act) {
		mAct = act;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(dialogContext(view))
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Cancelling an alert also confirms it, so the page is never left waiting.
						result.confirm();
					}
				})
				.show();
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(dialogContext(view))
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						// Cancelling a confirm box counts as refusing, the same as the cancel
						// button.
						result.cancel();
					}
				})
				.show();
		return true;
	}

	/**
	 * The page's own screen when the WebView sits in an Activity (the pay page is on top of the
	 * game), else the Activity given at creation.
	 */
	private Context dialogContext(WebView view) {
		Context ctx = view.getContext();
		// A dialog needs an Activity context to open a window, so a non-Activity context falls
		// back to mAct.
		return ctx instanceof Activity ? ctx : mAct;
	}
}

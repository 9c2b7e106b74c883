/*
 * Signs a player in with Facebook and then logs in to the platform with the Facebook user id.
 * login runs on the UI thread, optionally clears the saved session, and opens the active session
 * with read permissions. Once the session is open, platformLogin fetches the user with a Graph me
 * request, saves the id to default preferences, and calls AlriTra.snsLogin with the access token.
 * Sign-in results only arrive if the host activities forward their results to onActivityResult
 * here.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.alritra.gamesdk.api.AlriTra;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook sign-in (Facebook SDK 3.x) followed by the platform login with the Facebook id. The SDK
 * signs in on its own activity and reports through the activity result, so the activities that
 * start it (the game's and AlriTraMainActivity) pass every result to onActivityResult.
 */
public class FaceBook {
	private static final String TAG = "FaceBook";
	private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "user_friends");
	/** Default-preferences key of the signed-in Facebook id (LoginInterface.getLoginInfo reads it). */
	static final String PREF_USER_ID = "com.facebook.userid";

	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		// With no active session there is no sign-in to deliver the result to, so it is dropped.
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(act, requestCode, resultCode, data);
		}
	}

	/**
	 * Switch account from the SDK's login screen: sign in to Facebook afresh and log in with it.
	 */
	public static void sitchlog(Activity act) {
		login(act, true, AlriTra.getLoginListener());
	}

	/**
	 * Opens a Facebook session (with switchAccount, after forgetting the saved one, so the sign-in
	 * screen comes up) and then logs in to the platform as "facebook:<id>". A cancelled sign-in
	 * gives listener.onBack(), a failed one onFailure(-2, ...).
	 */
	static void login(final Activity act, final boolean switchAccount, final AlriTra.LoginListener listener) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// closeAndClearTokenInformation needs a Session object, so one is made when none
				// is active. Clearing the cached token makes openActiveSession show the sign-in
				// screen instead of reusing that token.
				if (switchAccount) {
					Session old = Session.getActiveSession();
					if (old == null) {
						old = new Session(act);
					}
					old.closeAndClearTokenInformation();
				}
				Session.openActiveSession(act, true, READ_PERMISSIONS, new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (state.isOpened()) {
							// The callback is removed at the first opened or closed state, so the
							// listener hears at most one outcome from it; states in between, such
							// as opening, are ignored.
							session.removeCallback(this);
							platformLogin(act, session, listener);
						} else if (state.isClosed()) {
							session.removeCallback(this);
							if (exception instanceof FacebookOperationCanceledException) {
								listener.onBack();
							} else {
								// Without an exception the message is the state's name, e.g.
								// CLOSED_LOGIN_FAILED.
								listener.onFailure(-2, exception != null ? exception.getMessage() : state.toString());
							}
						}
					}
				});
			}
		});
	}

	private static void platformLogin(final Activity act, final Session session,
			final AlriTra.LoginListener listener) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user == null) {
					Log.i(TAG, "me request failed: " + response.getError());
					listener.onFailure(-2, errorText(response));
					return;
				}
				// The id is committed before snsLogin. The uid passed on is, for example,
				// "facebook:1234" for Facebook id 1234.
				PreferenceManager.getDefaultSharedPreferences(act).edit()
						.putString(PREF_USER_ID, user.getId()).commit();
				AlriTra._realName = user.getName();
				Bundle bundle = new Bundle();
				bundle.putString("snsToken", session.getAccessToken());
				AlriTra.snsLogin("facebook:" + user.getId(), listener, bundle);
			}
		}).executeAsync();
	}

	static String errorText(Response response) {
		// Falls back to fixed text when the response carries no error object.
		return response.getError() != null ? response.getError().getErrorMessage() : "facebook request failed";
	}
}

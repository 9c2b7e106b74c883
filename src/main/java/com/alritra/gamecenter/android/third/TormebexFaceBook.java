/*
 * Serves the Tormebex Facebook calls on top of the single session FaceBook opens. login and
 * switchLogin go through FaceBook.login. The other calls find the session through openSession,
 * which restores it from the cached token when needed, and they fail with a fixed message when
 * nobody is signed in. Graph calls run with executeAsync and answer through their callbacks.
 * Dialogs and permission requests are posted to the UI thread of act(). facebookLogout clears the
 * token and the saved id, while exitGame only closes the session.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.tormebex.sdk.api.TormebexInterface;
import com.alritra.gamesdk.api.AlriTra;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook side of the Tormebex API and the "tormebexFacebook" channel: sign-in (through
 * FaceBook), friends, invitations, posting a picture, login status and logout. Every answer goes
 * to the caller's callback as onSuccess(String) / onFailure(String).
 */
public class TormebexFaceBook {
	private static final String PUBLISH_PERMISSION = "publish_actions";
	/**
	 * The failure text every call gives when openSession finds no open session.
	 */
	private static final String NOT_LOGGED_IN = "facebook not logged in";

	private static Activity _act = null;
	private static AlriTra.LoginListener _listener = null;

	public static boolean isRealSDK() {
		return true;
	}

	public static void init(Activity act, AlriTra.LoginListener listener) {
		_act = act;
		_listener = listener;
		// A token kept from an earlier sign-in opens the session again without any screen.
		Session.openActiveSessionFromCache(act);
	}

	/** The game's current activity (AlriTra.init's); the channel's init may have come earlier, or not at all. */
	private static Activity act() {
		return AlriTra.getAct() != null ? AlriTra.getAct() : _act;
	}

	/** The open session, restored from the kept token if need be; null when not signed in. */
	private static Session openSession() {
		Session session = Session.getActiveSession();
		if (session == null) {
			// openActiveSessionFromCache returns null when no token is cached and shows no sign-in
			// UI, so these calls never prompt the player.
			session = Session.openActiveSessionFromCache(act());
		}
		// A session that exists but is closed or still opening counts as not signed in.
		return session != null && session.isOpened() ? session : null;
	}

	public static void login() {
		FaceBook.login(act(), false, _listener);
	}

	/**
	 * Signs in to Facebook afresh and logs in to the platform with it. The login result goes to the
	 * channel's (or else the current) login listener and, once, to the callback.
	 */
	public static void switchLogin(final TormebexInterface.getFacebookLoginCallBack callback) {
		// The listener is fixed now: init's listener if init ran, else the login listener current
		// at this call.
		final AlriTra.LoginListener listener = _listener != null ? _listener : AlriTra.getLoginListener();
		FaceBook.login(act(), true, new AlriTra.LoginListener() {
			// reported limits the Tormebex callback to one answer, while the login listener hears
			// every result the login sends.
			private boolean reported = false;

			@Override
			public void onSuccess(int code, String info) {
				if (listener != null) {
					listener.onSuccess(code, info);
				}
				if (!reported) {
					reported = true;
					callback.onSuccess(info);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				if (listener != null) {
					listener.onFailure(code, message);
				}
				if (!reported) {
					reported = true;
					callback.onFailure(message);
				}
			}

			@Override
			public void onBack() {
				if (listener != null) {
					listener.onBack();
				}
				if (!reported) {
					reported = true;
					// A cancelled sign-in reaches the callback as the failure text "cancel".
					callback.onFailure("cancel");
				}
			}
		});
	}

	/**
	 * The signed-in user's friends who also play, as the JSON array of the Graph "data".
	 *
	 * @param fields the Graph fields to fetch for each friend (for example "id,name,picture");
	 *               empty for Facebook's default
	 */
	public static void getFBFriends(String fields, final TormebexInterface.FacebookFriendCallback callback) {
		Session session = openSession();
		if (session == null) {
			callback.onFailure(NOT_LOGGED_IN);
			return;
		}
		Bundle params = new Bundle();
		// Example: fields "id,name" requests me/friends with fields=id,name; null or empty sends
		// no fields parameter.
		if (fields != null && fields.length() > 0) {
			params.putString("fields", fields);
		}
		new Request(session, "me/friends", params, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				String data = listData(response);
				if (data != null) {
					callback.onSuccess(data);
				} else {
					callback.onFailure(FaceBook.errorText(response));
				}
			}
		}).executeAsync();
	}

	/**
	 * Friends who do not play yet, with the invite tokens that InviteFriendsForFacebook takes, as
	 * the JSON array of the Graph "data".
	 */
	public static void invitableFriendsSuccessInfo(
			final TormebexInterface.inviteFriendsSuccessInfoCallBack callback) {
		Session session = openSession();
		if (session == null) {
			callback.onFailure(NOT_LOGGED_IN);
			return;
		}
		new Request(session, "me/invitable_friends", null, HttpMethod.GET, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				String data = listData(response);
				if (data != null) {
					callback.onSuccess(data);
				} else {
					callback.onFailure(FaceBook.errorText(response));
				}
			}
		}).executeAsync();
	}

	private static String listData(Response response) {
		// An error or a missing body both give null, which the callers turn into onFailure with
		// errorText.
		if (response.getError() != null || response.getGraphObject() == null) {
			return null;
		}
		// Only the data array is passed back; the paging part of the Graph answer is dropped, so
		// callers see only the first page.
		JSONArray data = response.getGraphObject().getInnerJSONObject().optJSONArray("data");
		return data != null ? data.toString() : null;
	}

	/**
	 * Shows Facebook's request dialog.
	 *
	 * @param friendStr comma-separated ids or invite tokens to preselect; empty lets the player pick
	 * @return through the callback: {"request":"<id>","to":[ids]} once sent, or "cancel"
	 */
	public static void InviteFriendsForFacebook(final String friendStr, final String sendMessage,
			final String invite_dialog_title, final TormebexInterface.InviteFriendsCallBack callback) {
		// The session is checked before switching threads, so a signed-out player gets the failure
		// at once.
		final Session session = openSession();
		if (session == null) {
			callback.onFailure(NOT_LOGGED_IN);
			return;
		}
		act().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bundle params = new Bundle();
				params.putString("message", sendMessage);
				params.putString("title", invite_dialog_title);
				// to is sent as the whole comma-separated string; with it left out, the dialog
				// lets the player choose.
				if (friendStr != null && friendStr.length() > 0) {
					params.putString("to", friendStr);
				}
				new WebDialog.RequestsDialogBuilder(act(), session, params)
						.setOnCompleteListener(new WebDialog.OnCompleteListener() {
							@Override
							public void onComplete(Bundle values, FacebookException error) {
								// A dialog closed without sending has no error and no request id,
								// so it counts as "cancel", like the SDK's cancel exception.
								if (error instanceof FacebookOperationCanceledException
										|| (error == null && values.getString("request") == null)) {
									callback.onFailure("cancel");
								} else if (error != null) {
									callback.onFailure(error.getMessage());
								} else {
									callback.onSuccess(requestResult(values));
								}
							}
						}).build().show();
			}
		});
	}

	/** The dialog answers "request" and "to[0]", "to[1]", ... */
	private static String requestResult(Bundle values) {
		JSONObject result = new JSONObject();
		JSONArray to = new JSONArray();
		try {
			result.put("request", values.getString("request"));
			// Example: request=42, to[0]=7 and to[1]=9 give {"request":"42","to":["7","9"]}. The
			// order in to follows keySet, which has no guaranteed index order.
			for (String key : values.keySet()) {
				if (key.startsWith("to[")) {
					to.put(values.getString(key));
				}
			}
			result.put("to", to);
		} catch (JSONException e) {
			// put only fails for non-finite numbers
		}
		return result.toString();
	}

	/**
	 * Posts the picture at path to the player's Facebook photos, asking for the publish permission
	 * first if the session lacks it. Success gives the Graph answer ({"id":...,"post_id":...}).
	 */
	public static void sendFacebookWall(final String path, final TormebexInterface.sendFacebookWallCallBack callback) {
		final Session session = openSession();
		if (session == null) {
			callback.onFailure(NOT_LOGGED_IN);
			return;
		}
		// With the permission already granted, the upload starts from the calling thread without
		// switching to the UI thread.
		if (session.isPermissionGranted(PUBLISH_PERMISSION)) {
			uploadPhoto(session, path, callback);
			return;
		}
		// requestNewPublishPermissions brings up Facebook's permission screen, so it is started on
		// the UI thread.
		act().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(act(), PUBLISH_PERMISSION)
						.setCallback(new Session.StatusCallback() {
							@Override
							public void call(Session s, SessionState state, Exception exception) {
								// A refused or cancelled request comes back with an exception; a
								// granted one as OPENED_TOKEN_UPDATED.
								if (exception == null && state != SessionState.OPENED_TOKEN_UPDATED) {
									return;
								}
								// The callback is removed at the first final answer, so a later
								// token update does not start a second upload.
								s.removeCallback(this);
								// The session is checked again because an updated token alone does
								// not mean publish_actions was granted.
								if (s.isPermissionGranted(PUBLISH_PERMISSION)) {
									uploadPhoto(s, path, callback);
								} else {
									callback.onFailure(exception != null ? exception.getMessage() : "no publish permission");
								}
							}
						}));
			}
		});
	}

	private static void uploadPhoto(Session session, String path,
			final TormebexInterface.sendFacebookWallCallBack callback) {
		try {
			// The path is not checked beforehand. newUploadPhotoRequest opens the file and throws
			// FileNotFoundException when it cannot, and the catch reports the path.
			Request.newUploadPhotoRequest(session, new File(path), new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					if (response.getError() == null && response.getGraphObject() != null) {
						callback.onSuccess(response.getGraphObject().getInnerJSONObject().toString());
					} else {
						callback.onFailure(FaceBook.errorText(response));
					}
				}
			}).executeAsync();
		} catch (FileNotFoundException e) {
			callback.onFailure("file not found: " + path);
		}
	}

	/** "true" while a Facebook session is open, else "false". */
	public static void getFacebookLoginStatus(TormebexInterface.getFacebookLoginStatusCallBack callback) {
		// openSession may restore the session from the cache, so a kept token counts as logged in
		// even before any sign-in in this run.
		callback.onSuccess(openSession() != null ? "true" : "false");
	}

	/** Closes the session and forgets the kept token and Facebook id. */
	public static void facebookLogout(TormebexInterface.getFacebookLogoutCallBack callback) {
		Session session = Session.getActiveSession();
		if (session == null) {
			// closeAndClearTokenInformation needs a Session, so a new one is made when none is
			// active, and the cached token is still cleared.
			session = new Session(act());
		}
		session.closeAndClearTokenInformation();
		PreferenceManager.getDefaultSharedPreferences(act()).edit().remove(FaceBook.PREF_USER_ID).commit();
		// The callback always gets "success"; this path reports no failure.
		callback.onSuccess("success");
	}

	/** Closes the session but keeps the token, so the next start signs in again by itself. */
	public static void exitGame() {
		Session session = Session.getActiveSession();
		if (session != null) {
			// Unlike facebookLogout, close leaves the cached token and the saved Facebook id in
			// place.
			session.close();
		}
	}
}

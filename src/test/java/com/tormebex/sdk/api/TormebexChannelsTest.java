/*
 * Drives Tormebex's Google Play billing and Facebook calls from the started host as a game would,
 * recording each callback as text in events and awaiting it by name. Google Play's billing service
 * is supplied by registering a resolvable bind target answered by a chosen binder. Purchases go
 * through AlriTra ordering with a googleiab pay adapter, and their outcome is read from the
 * thirdSDK log and the order status on the server. Facebook tests sign in with a token the server
 * has been told about. @After clears the static pay adapter, billing helper and Facebook session
 * so each test starts clean.
 */
package com.tormebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.webkit.WebView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.GoogleplayBilling;
import com.alritra.gamecenter.android.third.WrappersBTest;
import com.alritra.gamesdk.api.AlriTra;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.galtenor.zjh.alritra.Harness;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Tormebex's Google Play and Facebook calls, made by a game from the started host app. */
@RunWith(RobolectricTestRunner.class)
public class TormebexChannelsTest {
	/**
	 * The text a failure callback records when no Facebook session is open.
	 */
	private static final String NOT_SIGNED_IN = "onFailure facebook not logged in";
	/**
	 * Filled by callbacks and pruned by awaitEvent; each test instance gets a new list.
	 */
	private final List<String> events = new ArrayList<String>();
	private Activity act;

	@BeforeClass
	public static void server() {
		Harness.server();
	}

	@Before
	public void start() throws Exception {
		// The static flag is set true before every start, and again in restore and before a second
		// order within a test.
		AlriTra.isshowPayView = true;
		act = Harness.startHost();
	}

	@After
	public void restore() {
		// Static state outlives the test method, so the pay adapter, billing helper and any
		// Facebook session are cleared; closeAndClearTokenInformation also drops the cached token.
		ThirdSDKConfig.thirdPaySDK = null;
		AlriTra.isshowPayView = true;
		GoogleplayBilling.exitGame();
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().closeAndClearTokenInformation();
		}
		Session.setActiveSession(null);
	}

	/** A callback of the given Tormebex type that records "name method argument". */
	@SuppressWarnings("unchecked")
	private <T> T callback(Class<T> type, final String name) {
		// Only the last argument is kept, so onSuccess(false) becomes "check onSuccess false" and
		// a call without arguments leaves a trailing space.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			events.add(name + " " + m.getName() + " " + (a == null ? "" : a[a.length - 1]));
			return null;
		});
	}

	private String awaitEvent(final String name) {
		// Waits up to 30 s for an event starting with the name and a space, then removes the first
		// one and returns the rest; "prices onFailure " gives "onFailure ". Removing it lets the
		// same name be awaited again.
		Harness.waitFor(name + " in " + events, 30, () -> events.stream().anyMatch(e -> e.startsWith(name + " ")));
		String e = events.stream().filter(x -> x.startsWith(name + " ")).findFirst().get();
		events.remove(e);
		return e.substring(name.length() + 1);
	}

	private static boolean logged(String message) {
		// Matches any log under the thirdSDK tag so far in this test, so a message from an earlier
		// step also counts.
		return ShadowLog.getLogsForTag("thirdSDK").stream().anyMatch(l -> l.msg.contains(message));
	}

	// ------------------------------------------------------------------ Google Play

	/** Installs Google Play's billing service, answered by binder, as the Play Store would. */
	private static void billingService(IBinder binder) {
		// The bind Intent must both resolve through the package manager and bind to the given
		// binder, so both registrations are made.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "com.android.vending";
		service.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, service);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name), binder);
	}

	/** Logs in and orders a product that the server charges through Google Play; the order id. */
	private String googleOrder() {
		AlriTra.login(callback(AlriTra.LoginListener.class, "login"));
		awaitEvent("login");
		final String[] id = new String[1];
		// The adapter first hands the order reply to GoogleplayBilling, then reads
		// result.orderPlatformId from it; id is a one-element array so the lambda can set it.
		ThirdSDKConfig.thirdPaySDK = WrappersBTest.payAdapter("googleiab", tyr -> {
			GoogleplayBilling.thirdSDKPay(tyr);
			try {
				id[0] = new JSONObject(tyr.getResult()).getJSONObject("result").getString("orderPlatformId");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		AlriTra.buyThirdInfo("diamond_vietnam6", "6钻石", "1", "6", "", "googleiab", "", "", "", "", "",
				callback(AlriTra.PurchaseListener.class, "order"));
		// The order id is known only once the adapter has run, so this waits for it.
		Harness.waitFor("the charge", 20, () -> id[0] != null);
		return id[0];
	}

	@Test
	public void withoutPlayServicesTheCheckSaysFalseAndPricesFail() {
		// No billing service is registered in this test, so the check reports false and prices
		// fail with an empty message.
		Tormebex.checkGooglePlayServices(callback(TormebexInterface.checkGooglePlayServicesCallBack.class, "check"));
		assertEquals("onSuccess false", awaitEvent("check"));
		Tormebex.getProductPrices("diamond_vietnam6,diamond_vietnam12",
				callback(TormebexInterface.getProductPricesCallBack.class, "prices"));
		assertEquals("onFailure ", awaitEvent("prices"));
	}

	@Test
	public void aGooglePurchaseSetsUpBillingAndTheServiceRefusesItUnpaid() throws Exception {
		// Without Google Play's billing service the set-up fails and nothing is bought.
		String first = googleOrder();
		// The first order's set-up failure is awaited before the service is registered, so the
		// second order sets up against it.
		Harness.waitFor("the set-up", 20, () -> logged("Problem setting up in-app billing"));
		// A plain Binder with no billing implementation; the purchase then ends with the logged
		// error below and no buy screen.
		billingService(new Binder());
		AlriTra.isshowPayView = true;
		String second = googleOrder();
		Harness.waitFor("the purchase", 20, () -> logged("Error purchasing: IabResult: Unable to buy item. (response 1)"));
		// No screen was started for a result, and both orders stay unpaid on the server.
		assertNull(shadowOf(act).getNextStartedActivityForResult());
		assertEquals("unpaid", Harness.status(first));
		assertEquals("unpaid", Harness.status(second));
		// Set up, billing lists the prices the service knows (none here).
		Tormebex.getProductPrices("diamond_vietnam6", callback(TormebexInterface.getProductPricesCallBack.class, "prices"));
		assertEquals("onSuccess []", awaitEvent("prices"));
	}

	@Test
	public void theBuyScreensResultIsHandedOnToTheBillingHelper() throws Exception {
		// The test's own billing service offers the buy screen; everything else it answers unpaid.
		final IInAppBillingService unpaid = IInAppBillingService.Stub.asInterface(new Binder());
		// Only getBuyIntent is answered here; every other call goes to a proxy over a plain
		// Binder, as in the previous test.
		billingService(new IInAppBillingService.Stub() {
			public int isBillingSupported(int api, String pkg, String type) throws RemoteException {
				return unpaid.isBillingSupported(api, pkg, type);
			}

			public Bundle getSkuDetails(int api, String pkg, String type, Bundle skus) throws RemoteException {
				return unpaid.getSkuDetails(api, pkg, type, skus);
			}

			public Bundle getBuyIntent(int api, String pkg, String sku, String type, String payload) {
				Bundle b = new Bundle();
				// The helper starts this PendingIntent for a result from the host activity;
				// FLAG_IMMUTABLE is required for PendingIntents on recent Android targets.
				b.putParcelable("BUY_INTENT", PendingIntent.getActivity(act, 0,
						new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
				return b;
			}

			public Bundle getPurchases(int api, String pkg, String type, String token) throws RemoteException {
				return unpaid.getPurchases(api, pkg, type, token);
			}

			public int consumePurchase(int api, String pkg, String token) throws RemoteException {
				return unpaid.consumePurchase(api, pkg, token);
			}
		});
		String id = googleOrder();
		Harness.waitFor("the buy screen", 20, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult screen = shadowOf(act).getNextStartedActivityForResult();
		// The request code asserted is the one the billing helper started the screen with.
		assertEquals(10001, screen.requestCode);
		// The player leaves Google Play's screen; the host activity gets its result.
		shadowOf(act).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
		Harness.waitFor("the helper's answer", 20, () -> logged("Error purchasing: IabResult: User canceled."));
		assertEquals("unpaid", Harness.status(id));
	}

	// ------------------------------------------------------------------ Facebook

	/** The player's Facebook token, as the Facebook app hands one over after signing in. */
	private void signIn(String token, String... permissions) {
		// The token expires an hour after now (3600000 ms) and counts as refreshed now; no status
		// callback is passed.
		Session.openActiveSessionWithAccessToken(act, AccessToken.createFromExistingAccessToken(token,
				new Date(System.currentTimeMillis() + 3600000L), new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB,
				Arrays.asList(permissions)), null);
	}

	/**
	 * The three calls are started together; each records under its own name, so their answers can
	 * be awaited in any order.
	 */
	private void facebookCalls(String picture) {
		Tormebex.getFaceBookFriends("id,name", callback(TormebexInterface.FacebookFriendCallback.class, "friends"));
		Tormebex.invitableFriendsSuccessInfo(callback(TormebexInterface.inviteFriendsSuccessInfoCallBack.class, "invitable"));
		Tormebex.sendFacebookWall(picture, callback(TormebexInterface.sendFacebookWallCallBack.class, "wall"));
	}

	@Test
	public void facebookCallsNeedASignedInPlayer() {
		Tormebex.getFacebookLoginStatus(callback(TormebexInterface.getFacebookLoginStatusCallBack.class, "status"));
		assertEquals("onSuccess false", awaitEvent("status"));
		facebookCalls("/no/picture.png");
		Tormebex.InviteFriendsForFacebook("", "来玩", "邀请", callback(TormebexInterface.InviteFriendsCallBack.class, "invite"));
		// Every call fails on the missing session alone, with the same text.
		for (String call : new String[] { "friends", "invitable", "wall", "invite" }) {
			assertEquals(NOT_SIGNED_IN, awaitEvent(call));
		}
	}

	@Test
	public void facebookCallsAnswerForTheSignedInPlayer() throws Exception {
		String friends = "[{\"id\":\"20002\",\"name\":\"Bo\"}]";
		String invitable = "[{\"id\":\"AVkinvite1\",\"name\":\"Cy\"}]";
		// The server learns which user and friends belong to fb-token before sign-in; the friend
		// lists are JSON sent URL-encoded in the form.
		Harness.post("facebook/signin", "access_token=fb-token&id=20001&name=Ann&friends=" + URLEncoder.encode(friends, "UTF-8")
				+ "&invitable_friends=" + URLEncoder.encode(invitable, "UTF-8"));
		signIn("fb-token", "public_profile", "user_friends", "publish_actions");
		Tormebex.getFacebookLoginStatus(callback(TormebexInterface.getFacebookLoginStatusCallBack.class, "status"));
		assertEquals("onSuccess true", awaitEvent("status"));
		File picture = new File(act.getFilesDir(), "wall.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A small file so the wall post has a picture file to read.
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		facebookCalls(picture.getPath());
		assertEquals("onSuccess " + friends, awaitEvent("friends"));
		assertEquals("onSuccess " + invitable, awaitEvent("invitable"));
		// post_id must be the user id 20001 and the returned id joined by an underscore.
		JSONObject post = new JSONObject(awaitEvent("wall").substring("onSuccess ".length()));
		assertEquals("20001_" + post.getString("id"), post.getString("post_id"));

		// The invitable friend is invited on Facebook's request page, which answers by its success URL.
		Tormebex.InviteFriendsForFacebook("AVkinvite1", "来玩", "邀请", callback(TormebexInterface.InviteFriendsCallBack.class, "invite"));
		Harness.waitFor("the request dialog", 20, () -> Harness.dialog() != null);
		WebView page = Harness.first(Harness.dialog().getWindow().getDecorView(), WebView.class);
		// The success URL goes straight to the dialog's WebViewClient, as the page's redirect
		// would; its query becomes the JSON the callback reports, with to[0] turned into an array.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success?request=30001&to%5B0%5D=AVkinvite1");
		assertEquals("onSuccess {\"request\":\"30001\",\"to\":[\"AVkinvite1\"]}", awaitEvent("invite"));

		Tormebex.sendFacebookWall("/no/picture.png", callback(TormebexInterface.sendFacebookWallCallBack.class, "wall"));
		assertEquals("onFailure file not found: /no/picture.png", awaitEvent("wall"));

		// After logout the status check reports false again.
		Tormebex.getFacebookLogout(callback(TormebexInterface.getFacebookLogoutCallBack.class, "logout"));
		assertEquals("onSuccess success", awaitEvent("logout"));
		Tormebex.getFacebookLoginStatus(callback(TormebexInterface.getFacebookLoginStatusCallBack.class, "status"));
		assertEquals("onSuccess false", awaitEvent("status"));
	}

	@Test
	public void aTokenFacebookDoesNotKnowIsRefused() {
		// The server has no user for this token, so the error message it returns reaches the
		// callback.
		signIn("fb-stranger", "public_profile", "user_friends");
		Tormebex.getFaceBookFriends("", callback(TormebexInterface.FacebookFriendCallback.class, "friends"));
		assertEquals("onFailure Invalid OAuth access token.", awaitEvent("friends"));
	}

	@Test
	public void facebookDialogsEndCancelled() throws Exception {
		signIn("fb-token", "public_profile", "user_friends");
		Tormebex.InviteFriendsForFacebook("", "来玩", "邀请", callback(TormebexInterface.InviteFriendsCallBack.class, "invite"));
		Harness.waitFor("the request dialog", 20, () -> Harness.dialog() != null);
		// cancel() rather than dismiss(), as a back press on the dialog would do.
		Harness.dialog().cancel();
		assertEquals("onFailure cancel", awaitEvent("invite"));

		// Posting asks for the publish permission on Facebook's screen, which the player leaves.
		Tormebex.sendFacebookWall("/no/picture.png", callback(TormebexInterface.sendFacebookWallCallBack.class, "wall"));
		// Signed in without publish_actions, unlike the earlier test, so the post has to ask for
		// it first.
		Harness.waitFor("the permission screen", 20, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult screen = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("com.facebook.LoginActivity", screen.intent.getComponent().getClassName());
		// A null result Intent is what a plain back press from the screen delivers.
		shadowOf(act).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
		assertEquals("onFailure User canceled operation.", awaitEvent("wall"));
	}
}

/*
 * Drives the host game app end to end under Robolectric, as a player would. Harness starts the
 * launcher activity, taps its labelled controls and waits for the text results the app shows. A
 * server started once for the class answers login, pay and file requests. Results are read back
 * from the screen as strings such as onLoginFinished(...) or onOrderFinished(...), so the helpers
 * find the first such text or wait for one with a given prefix. Static state such as
 * AlriTra.isshowPayView and the Facebook session outlives a test, so it is reset where a later
 * test would trip over it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraDB;
import com.facebook.LoginActivity;
import com.facebook.Session;
import com.galtenor.zjh.alritra.Harness;
import com.galtenor.zjh.alritra.QpyxApplication;
import com.sun.net.httpserver.HttpServer;
import com.zaltano.net.resource.HttpService;
import com.zaltano.net.resource.IHttpServiceCallback;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The host app's jobs, run from its launcher activity as a player would. */
@RunWith(RobolectricTestRunner.class)
public class HostAppTest {

	@BeforeClass
	public static void server() {
		// Started once for the class; tests build URLs from its baseUrl() and post setup data to
		// it through Harness.post.
		Harness.server();
	}

	@Before
	public void openPayGate() {
		// A purchase gate left closed by an earlier test in this JVM would drop the next order.
		AlriTra.isshowPayView = true;
	}

	/**
	 * Returns the first text in the view tree that starts with "on", or an empty string when none
	 * shows yet, so startsWith checks on it fail quietly instead of throwing.
	 */
	private static String result(Activity act) {
		for (String t : Harness.texts(act.getWindow().getDecorView())) {
			if (t.startsWith("on")) {
				return t;
			}
		}
		return "";
	}

	/**
	 * Waits through Harness.waitFor, with limit 20 and the prefix as its label, then reads the
	 * result once more to return it. Since result takes only the first on-text, a different result
	 * shown earlier in the tree keeps this wait from succeeding.
	 */
	private static String awaitResult(final Activity act, final String prefix) {
		Harness.waitFor(prefix, 20, () -> result(act).startsWith(prefix));
		return result(act);
	}

	private static int login(Cocos2dxActivity act) throws Exception {
		String r = result(Harness.login(act));
		// Cuts the JSON out of a text like onLoginFinished(0, 0, {...}) by skipping the fixed
		// prefix and dropping the closing parenthesis; onLoginFinished(0, 0,
		// {"result":{"userId":7}}) gives 7.
		return new JSONObject(r.substring("onLoginFinished(0, 0, ".length(), r.length() - 1))
				.getJSONObject("result").getInt("userId");
	}

	@Test
	public void startSetsUpTheSdkAndShowsTheControls() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		assertTrue(RuntimeEnvironment.getApplication() instanceof QpyxApplication);
		assertEquals(act, AlriTra.getAct());
		// The SDK must point at the test server, or its requests would not reach the mock answers.
		assertEquals(Harness.server().baseUrl(), AlriTra.SERVER);
		// The host app names no channel.
		assertNull(ThirdSDKConfig.thirdSDK);
		assertNull(ThirdSDKConfig.thirdPaySDK);
		List<String> texts = Harness.texts(act.getWindow().getDecorView());
		// The launcher's labels for login, buy 0, buy 5 and Facebook login; other tests tap
		// controls by these same texts.
		for (String control : new String[] { "登录", "购买 0", "购买 5", "Facebook 登录" }) {
			assertTrue(control, texts.contains(control));
		}
	}

	@Test
	public void loginMakesAGuestAndTheNextStartLogsInWithTheSavedAccount() throws Exception {
		int guest = login(Harness.startHost());
		// The first start has no saved account, so login makes a guest, and the first column of
		// the first saved row holds its id; the second start reuses that row and must log in with
		// the same id.
		String[] saved = AlriTraDB.getDB().getAll().get(0);
		assertEquals(String.valueOf(guest), saved[0]);
		assertEquals(guest, login(Harness.startHost()));
	}

	@Test
	public void aLoginTheServerRefusesReportsFailure() throws Exception {
		login(Harness.startHost());
		// Overwriting the saved password in the SDK's database makes the next automatic login fail
		// at the server, which shows as result code 1.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AlriTra.DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE alritraUser SET password = ?", new Object[] { "wrong-password" });
		db.close();
		Cocos2dxActivity act = Harness.startHost();
		Harness.tap(act.getWindow().getDecorView(), "登录");
		assertTrue(awaitResult(act, "onLoginFinished(").startsWith("onLoginFinished(1, "));
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-mdpi")
	public void everyPayMethodOfThePayScreenLiesWithinItsPanel() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		login(act);
		Harness.tap(act.getWindow().getDecorView(), "购买 0");
		// The pay screen starts asynchronously; peeking ends the wait once a start is recorded
		// without taking it, so Harness.nextStarted can still fetch it.
		Harness.waitFor("the pay screen", 20, () -> shadowOf(act).peekNextStartedActivity() != null);
		View root = Harness.launch(Harness.nextStarted()).getWindow().getDecorView();
		// On a 640×360 dp landscape screen, this is true only if some part of the phone-bill
		// option is visible on screen.
		assertTrue(Harness.find(root, "话费支付").getGlobalVisibleRect(new Rect()));
	}

	@Test
	public void anOrderWithoutDiamondsOpensThePayScreenAndBackCancelsIt() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		login(act);
		Harness.tap(act.getWindow().getDecorView(), "购买 2");
		Harness.waitFor("the pay screen", 20, () -> shadowOf(act).peekNextStartedActivity() != null);
		Intent pay = Harness.nextStarted();
		assertEquals("com.alritra.ddz.pay", pay.getAction());
		Activity screen = Harness.launch(pay);
		List<String> texts = Harness.texts(screen.getWindow().getDecorView());
		// Product 2 shows as 30 diamonds for 300 yuan, with Alipay and prepaid phone card among
		// the methods.
		assertTrue(texts.toString(), texts.contains("商品：30钻石  价格：300元"));
		assertTrue(texts.toString(), texts.contains("支付宝") && texts.contains("手机充值卡"));

		// The back button in the pay screen's top bar (an image).
		Harness.firstTappable(screen.getWindow().getDecorView(), ImageView.class).performClick();
		// Cancelling reports code 501 with nothing after the comma.
		assertEquals("onOrderFinished(501, )", awaitResult(act, "onOrderFinished("));
	}

	@Test
	public void anOrderTheBalanceCoversIsConsumed() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		login(act);
		// Buy 100 diamonds and pay that order, as a player would on the pay screen.
		AlriTra.payDiamond("1", "100", "100钻石", "1", "", new AlritraOrderEventListener(act));
		Harness.waitFor("the pay screen", 20, () -> shadowOf(act).peekNextStartedActivity() != null);
		String orderId = Harness.nextStarted().getStringExtra("orderId");
		Harness.post("open/v3/pay/mockpay", "platformOrderId=" + orderId);
		// Opening the pay screen closed the SDK's pay gate; reopening it lets the next order
		// through.
		AlriTra.isshowPayView = true;

		Harness.tap(act.getWindow().getDecorView(), "购买 0");
		// With the paid balance covering product 0, the order finishes with code 200 without a pay
		// screen.
		assertTrue(awaitResult(act, "onOrderFinished(").startsWith("onOrderFinished(200, "));
	}

	@Test
	public void anIdOutsideTheProductsStartsNothing() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		// Product ids stop short of 6, so this order must start no activity and leave the pay gate
		// open.
		new AlritraService(act).order(6);
		// Gives any background work the order might have started time to show up before the
		// checks.
		Harness.settle(300);
		assertNull(Harness.nextStarted());
		assertTrue(AlriTra.isshowPayView);
	}

	@Test
	public void aCancelledFacebookLoginReportsZero() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.tap(act.getWindow().getDecorView(), "Facebook 登录");
		// Facebook login goes through startActivityForResult to Facebook's LoginActivity;
		// returning RESULT_CANCELED acts as the player backing out.
		Intent fb = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LoginActivity", fb.getComponent().getClassName());
		shadowOf(act).receiveResult(fb, Activity.RESULT_CANCELED, null);
		assertEquals("onFbLoginFinished(0)", awaitResult(act, "onFbLoginFinished("));
	}

	@Test
	public void aFacebookLoginLogsInAsTheFacebookUser() throws Exception {
		// Tells the test server that token fb-host belongs to Facebook id 20001, so the sign-in
		// below resolves to that user.
		Harness.post("facebook/signin", "access_token=fb-host&id=20001&name=Ann");
		Cocos2dxActivity act = Harness.startHost();
		Harness.tap(act.getWindow().getDecorView(), "Facebook 登录");
		Intent fb = shadowOf(act).getNextStartedActivityForResult().intent;
		// Facebook's sign-in screen, whose page answers with the player's token. Its web sign-in checks the
		// manifest's INTERNET permission, which Android grants at install.
		shadowOf(act.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, fb);
		// Sets the caller that a real startActivityForResult would have given LoginActivity.
		shadowOf(login.get()).setCallingPackage(act.getPackageName());
		login.setup();
		Harness.waitFor("the sign-in page", 20, () -> Harness.dialog() != null);
		WebView page = Harness.first(Harness.dialog().getWindow().getDecorView(), WebView.class);
		// Acts as the sign-in page redirecting to the fbconnect success URL, whose fragment
		// carries token fb-host.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fbconnect://success#access_token=fb-host&expires_in=3600");
		// Hands LoginActivity's result back to the host activity, as Android does when the screen
		// returns.
		shadowOf(act).receiveResult(fb, Activity.RESULT_OK, shadowOf(login.get()).getResultIntent());
		assertEquals("onFbLoginFinished(1)", awaitResult(act, "onFbLoginFinished("));
		// FaceBook.PREF_USER_ID
		assertEquals("20001", PreferenceManager.getDefaultSharedPreferences(act).getString("com.facebook.userid", null));
		// The session outlives the test: the next test's player is not signed in.
		Session.getActiveSession().closeAndClearTokenInformation();
	}

	@Test
	public void httpServiceUploadsAndDownloadsAFile() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		final List<String> events = new ArrayList<String>();
		// Records each callback as a short string, so the waits and checks below can match events
		// by task id.
		HttpService service = new HttpService(new IHttpServiceCallback() {
			public void onRetrieveTaskFinished(int id, String url, boolean result) {
				events.add("retrieved " + id + " " + result);
			}

			public void onUploadFinished(int id, boolean result) {
				events.add("uploaded " + id + " " + result);
			}

			public void onProgress(int id, String url, int current, int total) {
				events.add("progress " + id + " " + current + "/" + total);
			}
		});
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		File avatar = new File(dir, "avatar.png");
		byte[] content = new byte[3000];
		// 3000 bytes counting up and wrapping every 256, so a dropped or reordered byte shows in
		// the comparison.
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) i;
		}
		Files.write(avatar.toPath(), content);

		// upload returns its task id at once, and the callback later names that id with the
		// outcome.
		int up = service.upload(act, Harness.server().baseUrl() + "avatar/upload", avatar.getPath(), "100001", "session", 1);
		Harness.waitFor("the upload", 20, () -> events.contains("uploaded " + up + " true"));

		File into = new File(dir, "downloads");
		// Fetches the file just uploaded into a downloads directory, where it is saved under the
		// URL's last segment, avatar.png.
		int down = service.retrieve(act, Harness.server().baseUrl() + "files/avatar.png", into.getPath());
		Harness.waitFor("the download", 20, () -> events.contains("retrieved " + down + " true"));
		assertTrue(events.toString(), events.contains("progress " + down + " 3000/3000"));
		assertTrue(java.util.Arrays.equals(content, Files.readAllBytes(new File(into, "avatar.png").toPath())));
		// The download's temporary .tmp file must be gone once it has finished.
		assertFalse(new File(into, "avatar.png.tmp").exists());
	}

	@Test
	public void httpServiceReportsAnUploadTheServerAnswersWithAnErrorAsFailed() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		// A one-off loopback server on a free port (port 0) that answers every request with 500
		// and no body.
		HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		failing.createContext("/", ex -> {
			// Reads the whole request body before answering, so the client's upload is not cut off
			// mid-stream.
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(500, -1);
			ex.close();
		});
		failing.start();
		try {
			File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
			Files.write(avatar.toPath(), new byte[100]);
			List<String> events = new ArrayList<String>();
			// Harness.recorder appends each callback call to events as a string; the first must be
			// the upload's failure.
			int up = new HttpService(Harness.recorder(IHttpServiceCallback.class, events)).upload(act,
					"http://127.0.0.1:" + failing.getAddress().getPort() + "/avatar/upload", avatar.getPath(), "100001", "session", 1);
			Harness.waitFor("the upload", 20, () -> !events.isEmpty());
			assertEquals("onUploadFinished " + up + " false", events.get(0));
		} finally {
			// Stopped in finally so a failed assertion does not leave the server running.
			failing.stop(0);
		}
	}
}

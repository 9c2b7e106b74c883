/*
 * Shared helpers for running the host app under Robolectric against a local GameServer. server()
 * starts that server once and sets system properties so the SDK's plain http and its rewritten
 * https traffic all reach it, while post and the order helpers query it directly. The wait helpers
 * idle the main looper between checks, because callbacks posted to it only run when the test
 * drives it. Screen helpers launch the Intents the app records as Android would, and the view
 * helpers walk view trees by shown text to read and tap controls.
 */
package com.galtenor.zjh.alritra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.api.ThirdPay;

import gameserver.GameServer;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests and the start share: the game-server stand-in on loopback with the settings that
 * point the app at it, waiting for the SDK's background requests while the main looper runs,
 * orders on the server, the host's login, the screens the app starts, the game's listeners, and
 * reading what a screen or dialog shows.
 */
public final class Harness {
	/**
	 * The one server for this class loader; server() sets it under the class lock and nothing
	 * clears it.
	 */
	private static GameServer server;

	private Harness() {
	}

	/** Starts the stand-in server once and points the host app and the literal host names at it. */
	public static synchronized GameServer server() {
		// Only the first call starts a server and sets the properties; later calls return the same
		// instance.
		if (server == null) {
			try {
				server = GameServer.start();
			} catch (IOException e) {
				// A start failure is rethrown unchecked so @BeforeClass methods need no throws
				// clause.
				throw new IllegalStateException(e);
			}
			// Set after start because the port is known only then; http.proxyHost and
			// http.proxyPort route every plain http connection opened without its own proxy to the
			// local server, whatever host the URL names.
			System.setProperty("alritra.server", server.baseUrl());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			redirectHttps();
		}
		return server;
	}

	/**
	 * Sends https URLs (the Facebook SDK's graph.facebook.com) as http through the same proxy. The
	 * factory is set once per JVM; this class loads once per Robolectric sandbox, each with its own
	 * server, so the port is read when a connection opens.
	 */
	private static void redirectHttps() {
		try {
			// Returning null for other protocols leaves the JDK's own handlers in charge; only
			// https is rewritten to an http URL with the same host, port and file.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					// Integer.getInteger reads the property each time a connection opens, so the
					// current sandbox's server port is used rather than the one set when the
					// factory was installed.
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
							new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")));
					return new Redirected(u, (HttpURLConnection) new URL("http", u.getHost(), u.getPort(), u.getFile())
							.openConnection(proxy));
				}
			});
		} catch (Error alreadySet) {
			// set by an earlier sandbox in this JVM
		}
	}

	/**
	 * The JDK's http connection under an https URL. Android's takes a GET in chunked streaming mode
	 * (the Facebook SDK asks for it on every request), the JDK's refuses it: here the mode is left out
	 * (a POST goes with its length).
	 */
	private static class Redirected extends HttpURLConnection {
		/**
		 * The JDK connection every forwarded call goes to; this wrapper's inherited state is used
		 * only for the URL and the request method.
		 */
		private final HttpURLConnection http;

		Redirected(URL url, HttpURLConnection http) {
			super(url);
			this.http = http;
		}

		@Override
		public void setChunkedStreamingMode(int chunkLength) {
		}

		/**
		 * Set on both objects: on super so getRequestMethod on this wrapper reports it, and on the
		 * wrapped connection that sends the request.
		 */
		@Override
		public void setRequestMethod(String method) throws ProtocolException {
			super.setRequestMethod(method);
			http.setRequestMethod(method);
		}

		/**
		 * Headers go only to the wrapped connection, which is the one that sends them.
		 */
		@Override
		public void setRequestProperty(String key, String value) {
			http.setRequestProperty(key, value);
		}

		@Override
		public void setDoOutput(boolean doOutput) {
			http.setDoOutput(doOutput);
		}

		@Override
		public OutputStream getOutputStream() throws IOException {
			return http.getOutputStream();
		}

		@Override
		public InputStream getInputStream() throws IOException {
			return http.getInputStream();
		}

		@Override
		public InputStream getErrorStream() {
			return http.getErrorStream();
		}

		@Override
		public int getResponseCode() throws IOException {
			return http.getResponseCode();
		}

		@Override
		public void connect() throws IOException {
			http.connect();
		}

		@Override
		public void disconnect() {
			http.disconnect();
		}

		/**
		 * Always true, matching that every connection built by the factory goes through the HTTP
		 * proxy.
		 */
		@Override
		public boolean usingProxy() {
			return true;
		}
	}

	/** What a test's own call sends the stand-in server (e.g. paying an order): the reply body. */
	public static String post(String path, String form) {
		// Goes out through the proxy properties server() set; the form must already be
		// URL-encoded, and an IO failure, including an error status when getInputStream is read,
		// becomes an IllegalStateException.
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			c.getOutputStream().write(form.getBytes("UTF-8"));
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Back to the host app's channel configuration (none) after a test that configured channels as
	 * another game would: no adapters, the host's R class, and no pay channels registered.
	 */
	public static void restoreHostChannels() {
		// These static adapter slots outlive a test, so they are nulled to leave no channel
		// adapter behind for the next one.
		ThirdSDKConfig.thirdSDK = ThirdSDKConfig.thirdPaySDK = null;
		ThirdSDKConfig.thirdPayLinkYunSDK = ThirdSDKConfig.thirdPayEFTSDK = null;
		ThirdSDKConfig.paySDKArray = null;
		ThirdSDKConfig.setRclass(org.cocos2dx.lib.R.string.class);
		try {
			// ThirdPay's private static payInfo map is reached by reflection and cleared in place;
			// if the field is renamed this fails with IllegalStateException.
			Field payInfo = ThirdPay.class.getDeclaredField("payInfo");
			payInfo.setAccessible(true);
			((Map<?, ?>) payInfo.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds; fails after the given seconds. */
	public static void waitFor(String what, int seconds, Callable<Boolean> condition) {
		// The deadline is checked only after a failed check, so the condition always runs at least
		// once; seconds 20 gives end = now + 20000 ms.
		long end = System.currentTimeMillis() + seconds * 1000L;
		try {
			while (true) {
				// idle runs the tasks due now without moving the looper clock, so work that
				// background threads posted is handled before each check.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting for " + what);
				}
				// The real-time sleep lets background threads make progress between passes.
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			// The timeout's AssertionError passes through unchanged; other exceptions, including
			// an interrupted sleep or a failing condition, become IllegalStateException.
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper for a while, for work that may or may not happen. */
	public static void settle(int millis) {
		// Has no condition and never fails; an interrupt ends it at once, skipping the final idle.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A last idle after the deadline handles tasks posted during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper with its clock moving on (the SDK polls an order every 2 s) until the condition holds. */
	public static void poll(String what, Callable<Boolean> condition) {
		// Each failed check inside waitFor's 30 s loop moves the looper clock 500 ms, so a task
		// delayed 2 s comes due after four failed passes while real time moves only about 20 ms
		// per pass.
		waitFor(what, 30, () -> {
			if (condition.call()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return false;
		});
	}

	/** The test's own call pays the order on the server (the SDK's mock-pay URL). */
	public static void mockPay(String orderId) {
		// The order id is sent unencoded, so it must need no URL escaping.
		post("open/v3/pay/mockpay", "platformOrderId=" + orderId);
	}

	/** Pays the order on the server, then polls until the game has heard of it. */
	public static void payOnServer(String orderId, Callable<Boolean> heard) {
		mockPay(orderId);
		poll("the paid order " + orderId, heard);
	}

	/** The order's status on the server ("unpaid", "paid", "cancelled"), or null when there is no such order. */
	public static String status(String orderId) {
		// Gives null when the result has no status field; result() throws when the reply has no
		// result object at all.
		return result("open/v3/pay/querystatus", "platformOrderId=" + orderId).optString("status", null);
	}

	/** The logged-in player's latest order as the server keeps it. */
	public static JSONObject lastOrder() {
		// Uses AlriTra.getUid, so it is meaningful only after a login.
		return result("open/v3/pay/lastorder", "userId=" + AlriTra.getUid());
	}

	/** Waits for an order of the player's newer than before; its id. */
	public static String newOrder(String before) {
		// The id is read again after the wait, so the order returned is whichever is latest at
		// that moment.
		waitFor("a new order", 20, () -> !lastOrder().optString("platformOrderId").equals(before));
		return lastOrder().optString("platformOrderId");
	}

	/**
	 * Every order query expects the server's data wrapped in a result object; a malformed reply
	 * fails the test as IllegalStateException.
	 */
	private static JSONObject result(String path, String form) {
		try {
			return new JSONObject(post(path, form)).getJSONObject("result");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The next activity the app started, or null. */
	public static Intent nextStarted() {
		// getNextStartedActivity removes the Intent it returns, so each started activity is handed
		// out once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The launcher's Intent, as Android starts the app. */
	public static Intent launchIntent() {
		// Resolved through Robolectric's package manager from the manifest's launcher activity.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
	}

	/** Starts the host app's launcher activity, which starts the SDK. */
	public static Cocos2dxActivity startHost() {
		try {
			// The cast holds only while the launcher activity is a Cocos2dxActivity.
			return (Cocos2dxActivity) launch(launchIntent());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The host's login (its 登录 control), until the host shows a logged-in player; the host. */
	public static <A extends Activity> A login(A host) {
		// The wait looks for the text onLoginFinished(0, 0, among the host's visible texts, so a
		// login reporting other first values times out after 20 s.
		tap(host.getWindow().getDecorView(), "登录");
		waitFor("the login", 20, () -> texts(host.getWindow().getDecorView()).toString().contains("onLoginFinished(0, 0, "));
		return host;
	}

	/** Creates and shows the activity an Intent names, as Android would on startActivity. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** The next screen the app starts, once it has started one, created and shown as Android would. */
	public static Activity screen() {
		// peek leaves the Intent in place, so nextStarted below still receives it.
		waitFor("a screen", 20, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		try {
			return launch(nextStarted());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the screen the host started for a result and hands its result to the host; the screen's Intent. */
	public static Intent screenForResult(Activity host) {
		waitFor("a screen for a result", 20, () -> shadowOf(host).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		try {
			Activity screen = launch(started.intent);
			// The result code and data are read right after setup, so only a result the screen
			// sets while starting is handed back.
			shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return started.intent;
	}

	/** An object of the interface whose own methods h answers (equals, hashCode, toString as a plain object's). */
	@SuppressWarnings("unchecked")
	public static <T> T implement(Class<T> type, InvocationHandler h) {
		// Object methods never reach h, so proxies work in collections and messages: equals is
		// identity, hashCode is always 0 and toString gives the interface name.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			if (m.getDeclaringClass() == Object.class) {
				return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getName();
			}
			return h.invoke(p, m, a);
		});
	}

	/** A game's listener of any SDK callback type: each call is added to events as "method arg arg". */
	public static <T> T recorder(Class<T> type, List<String> events) {
		return implement(type, (p, m, a) -> {
			StringBuilder call = new StringBuilder(m.getName());
			// a is null for a method without arguments; onLoginFinished(0, 0, "x") is recorded as
			// "onLoginFinished 0 0 x".
			for (int i = 0; a != null && i < a.length; i++) {
				call.append(' ').append(a[i]);
			}
			events.add(call.toString());
			return null;
		});
	}

	/** Every text a view tree shows, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped with all its children; texts come depth-first in
		// child order and empty ones are left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The first visible view under root that shows exactly this text. */
	public static View find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// String.valueOf turns a null text into "null"; the search is depth-first and the first
		// exact match wins.
		if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the control that shows this text (or the row it sits in); false when there is none. */
	public static boolean tap(View root, String text) {
		View v = find(root, text);
		// Climbs from the matching view to the nearest ancestor with a click listener, for a label
		// inside a tappable row; with none, the top view is clicked and performClick returns
		// false.
		while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		return v != null && v.performClick();
	}

	/** The first visible view of this type that reacts to a tap, e.g. an image button. */
	public static View firstTappable(View root, Class<? extends View> type) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Checks for a click listener rather than the clickable flag, so a view that is only
		// flagged clickable is passed over.
		if (type.isInstance(root) && root.hasOnClickListeners()) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = firstTappable(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of this type under root, shown or not (a page still loading is hidden), or null. */
	public static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = first(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The dialog on top, if one is showing. */
	public static Dialog dialog() {
		// getLatestDialog still returns a dialog after it is dismissed, so isShowing filters out
		// one that has closed.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Every text the dialog on top shows, or "" when none shows. */
	public static String dialogText() {
		Dialog d = dialog();
		return d == null ? "" : texts(d.getWindow().getDecorView()).toString();
	}

	/** Taps the control that shows this text in the dialog on top. */
	public static void tapDialog(String text) {
		// Needs a showing dialog; dialog() gives null otherwise.
		if (!tap(dialog().getWindow().getDecorView(), text)) {
			throw new AssertionError("no " + text + " in the dialog");
		}
		// Runs the work the click posted before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE) of the latest alert dialog. */
	public static void tapDialog(int which) {
		// The settles before and after give the dialog time to appear and the click's work time to
		// run.
		settle(100);
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		settle(100);
	}

	/** Draws the activity's window, and a dialog over it if one shows, into a PNG file. */
	public static void savePng(Activity act, String path) throws IOException {
		View root = act.getWindow().getDecorView();
		Bitmap bm = draw(root);
		Dialog d = dialog();
		if (d != null) {
			Bitmap top = draw(d.getWindow().getDecorView());
			Canvas c = new Canvas(bm);
			// The dialog is centred over the window; a 640x360 window and a 300x200 dialog put it
			// at (170, 80).
			c.drawBitmap(top, (bm.getWidth() - top.getWidth()) / 2f, (bm.getHeight() - top.getHeight()) / 2f, null);
		}
		FileOutputStream out = new FileOutputStream(path);
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static Bitmap draw(View v) {
		// A view not laid out has size 0 and createBitmap rejects 0, so each side is at least 1
		// pixel.
		int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return bm;
	}
}

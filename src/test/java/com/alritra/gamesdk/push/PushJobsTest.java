/*
 * Exercises push in the host app end to end: each test starts the host through Harness, which also
 * sends the SDK's requests to the local GameServer started once for the class. Push state is read
 * back from the "com.alritra.sdk" shared preferences, where the token, the app version push
 * started for and the submitted user id are kept. That way the assertions need no access to
 * TYPushManager's internals beyond its public fields and constants. Feedback is checked by asking
 * the server's push/feedbacks endpoint what it recorded for a message id.
 */
package com.alritra.gamesdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alritra.gamesdk.api.AlriTra;
import com.baidu.android.pushservice.PushManager;
import com.galtenor.zjh.alritra.Harness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push (TYPushManager) as the host app runs it. Baidu's push SDK is a stand-in: it binds at once
 * and hands the app's receiver a notification when a test delivers one.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	/**
	 * Harness.server starts a server only when none is running yet and sets the system properties
	 * the SDK reads to reach it, so this is cheap to repeat.
	 */
	@BeforeClass
	public static void server() {
		Harness.server();
	}

	/**
	 * The preferences file every assertion reads push keys from; mode 0 is Context.MODE_PRIVATE.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.alritra.sdk", 0);
	}

	@Test
	public void pushStartsWithTheAppAndTheLoginSubmitsTheToken() throws Exception {
		Activity act = Harness.startHost();
		// The application enabled push; the SDK's init started it for this app version.
		assertTrue(TYPushManager.isPushEnabled);
		assertEquals("1.0", prefs().getString("bd.push.appver", null));
		// The push service's bind result reaches the SDK's receiver, which saves the token.
		Harness.waitFor("the push token", 20, () -> !prefs().getString("bd.push.token", "").isEmpty());

		// Login comes only after the token is saved; the wait below ends once bd.push.tyid holds
		// the logged-in uid as text.
		Harness.login(act);
		Harness.waitFor("the token on the server", 20,
				() -> String.valueOf(AlriTra.getUid()).equals(prefs().getString("bd.push.tyid", "")));

		// With a token the next start makes sure the app's push service runs.
		ComponentName service = new ComponentName(act.getPackageName(), TYPushManager.SERVICE_NAME);
		// Robolectric's package manager knows only services added through its shadow, so the
		// service and its intent filter are registered before the second start can resolve the
		// push action.
		shadowOf(act.getPackageManager()).addServiceIfNotPresent(service).exported = true;
		shadowOf(act.getPackageManager()).addIntentFilterForService(service, new IntentFilter(TYPushManager.SERVICE_ACTION));
		Harness.startHost();
		// getNextStartedService takes the next recorded startService Intent, which must carry the
		// push action and this app's package.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TYPushManager.SERVICE_ACTION, started.getAction());
		assertEquals(act.getPackageName(), started.getPackage());
	}

	@Test
	public void anotherAppsPushServiceLeavesTheDirectStartWorking() throws Exception {
		Activity act = Harness.startHost();
		// A second installed package exposes the same service name and action, so two packages now
		// match the push action.
		PackageInfo other = new PackageInfo();
		other.packageName = "com.other.game";
		other.applicationInfo = new ApplicationInfo();
		other.applicationInfo.targetSdkVersion = 34;
		other.applicationInfo.dataDir = act.getDir("other", 0).getPath();
		shadowOf(act.getPackageManager()).installPackage(other);
		ComponentName service = new ComponentName(other.packageName, TYPushManager.SERVICE_NAME);
		shadowOf(act.getPackageManager()).addServiceIfNotPresent(service).exported = true;
		shadowOf(act.getPackageManager()).addIntentFilterForService(service, new IntentFilter(TYPushManager.SERVICE_ACTION));
		// Called directly rather than through a start; the started Intent must still carry the
		// push action with the other package's service present.
		TYPushManager.checkPushService(act);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TYPushManager.SERVICE_ACTION, started.getAction());
	}

	@Test
	public void aLoginWithoutATokenSubmitsNothing() throws Exception {
		Activity act = Harness.startHost();
		// The push service has not answered the bind yet.
		TYPushManager.savePushToken(act, "", "");
		// The token was saved as empty strings just before, so login finds no token to send.
		Harness.login(act);
		Harness.settle(300);
		// The expected value is "" rather than the null default, so the key is present but holds
		// no uid after 300 ms of looper work.
		assertEquals("", prefs().getString("bd.push.tyid", null));
	}

	@Test
	public void feedbackReportsTheMessageToThePushServer() throws Exception {
		Activity act = Harness.startHost();
		// The saved user id is what the click row's uid must carry.
		TYPushManager.saveUserId(act, "100001");
		// A nanoTime-based id keeps feedback rows from other tests on the same server out of this
		// query.
		String id = "push-" + System.nanoTime();
		// The last argument false delivers an arrival and true below a click; each should add
		// exactly one row, so the waits count 1 and then 2.
		PushManager.deliverNotification(act, "礼包", "来领", "{\"typushid\":\"" + id + "\"}", false);
		Harness.waitFor("the arrival", 20, () -> feedback(id).length() == 1);
		PushManager.deliverNotification(act, "礼包", "来领", "{\"typushid\":\"" + id + "\"}", true);
		Harness.waitFor("the click", 20, () -> feedback(id).length() == 2);
		assertEquals("arrive", feedback(id).getJSONObject(0).getString("action"));
		JSONObject row = feedback(id).getJSONObject(1);
		assertEquals("click", row.getString("action"));
		assertEquals("100001", row.getString("uid"));
	}

	/**
	 * Asks the server for the rows recorded for this typushid and returns result.data in the order
	 * the server lists them.
	 */
	private static JSONArray feedback(String id) throws Exception {
		return new JSONObject(Harness.post("push/feedbacks", "typushid=" + id)).getJSONObject("result").getJSONArray("data");
	}
}

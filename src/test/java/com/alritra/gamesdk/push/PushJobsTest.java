package com.alritra.gamesdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.alritra.gamesdk.api.AlriTra;
import com.galtenor.zjh.alritra.Harness;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push (TYPushManager) as the host app runs it. Baidu's push SDK is a stand-in that binds nothing:
 * the test hands the token over and reports the click as its receiver would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	@BeforeClass
	public static void server() {
		Harness.server();
	}

	private static Activity start() throws Exception {
		return Harness.startHost();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.alritra.sdk", 0);
	}

	private static void login(final Activity act) {
		Harness.tap(act.getWindow().getDecorView(), "登录");
		Harness.waitFor("the login", 20, () -> Harness.texts(act.getWindow().getDecorView()).stream()
				.anyMatch(t -> t.startsWith("onLoginFinished(0, ")));
	}

	@Test
	public void pushStartsWithTheAppAndTheLoginSubmitsTheToken() throws Exception {
		Activity act = start();
		// The application enabled push; the SDK's init started it for this app version.
		assertTrue(TYPushManager.isPushEnabled);
		assertEquals("1.0", prefs().getString("bd.push.appver", null));
		assertEquals("", prefs().getString("bd.push.token", null));

		TYPushManager.savePushToken(act, "token-" + System.nanoTime(), "channel-1");
		login(act);
		Harness.waitFor("the token on the server", 20,
				() -> String.valueOf(AlriTra.getUid()).equals(prefs().getString("bd.push.tyid", "")));

		// With a token the next start makes sure the app's push service runs.
		ComponentName service = new ComponentName(act.getPackageName(), TYPushManager.SERVICE_NAME);
		shadowOf(act.getPackageManager()).addServiceIfNotPresent(service).exported = true;
		shadowOf(act.getPackageManager()).addIntentFilterForService(service, new IntentFilter(TYPushManager.SERVICE_ACTION));
		start();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TYPushManager.SERVICE_ACTION, started.getAction());
		assertEquals(act.getPackageName(), started.getPackage());
	}

	@Test
	public void aLoginWithoutATokenSubmitsNothing() throws Exception {
		Activity act = start();
		login(act);
		Harness.settle(300);
		assertEquals("", prefs().getString("bd.push.tyid", null));
	}

	@Test
	public void feedbackReportsTheMessageToThePushServer() throws Exception {
		Activity act = start();
		TYPushManager.saveUserId(act, "100001");
		String id = "push-" + System.nanoTime();
		TYPushManager.feedback(act, "{\"typushid\":\"" + id + "\"}", "click");
		Harness.waitFor("the feedback", 20, () -> feedback(id).length() == 1);
		JSONObject row = feedback(id).getJSONObject(0);
		assertEquals("click", row.getString("action"));
		assertEquals("100001", row.getString("uid"));

		// A message without the SDK's push id is not reported.
		TYPushManager.feedback(act, "{\"other\":1}", "click");
		TYPushManager.feedback(act, "not json", "click");
		TYPushManager.feedback(act, "", "click");
		Harness.settle(500);
		assertEquals(1, feedback(id).length());
	}

	private static JSONArray feedback(String id) throws Exception {
		return new JSONObject(Harness.post("push/feedbacks", "typushid=" + id)).getJSONObject("result").getJSONArray("data");
	}
}

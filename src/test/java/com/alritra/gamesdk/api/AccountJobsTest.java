/*
 * Runs the SDK's account calls end to end under Robolectric. Each test starts the host app through
 * Harness against the server that is started once per class, makes an AlriTra or Tormebex call,
 * drives the SDK's screens by filling EditTexts and tapping labelled views, and reads the outcomes
 * from a Rec in the order they arrived. Accounts and mobiles are made fresh on the server for each
 * test, so tests never share a player. Static SDK state that a test changes (SIM, client id,
 * server URL, third-party sign-ins) is put back in restore, which calls AlriTra.init again only
 * when something differs.
 */
package com.alritra.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alritra.gamecenter.android.third.Qihoo;
import com.alritra.gamesdk.util.AlriTraDB;
import com.alritra.gamesdk.util.CUserInfo;
import com.galtenor.zjh.alritra.Harness;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.tormebex.sdk.api.LoginInterface;
import com.tormebex.sdk.api.Tormebex;
import com.tormebex.sdk.api.TormebexInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs: each public call of AlriTra / Tormebex as a game makes it, from the
 * host app, against the game-server stand-in; the SDK screens are tapped as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The exact reply every account call gives when nothing listens at the server's port: status
	 * -2 and the server-style error JSON as the message.
	 */
	private static final String NET_FAIL = "fail -2 {'error':{'code':-2,'info':'网络连接失败！'}}";
	/**
	 * Seed for uniqueMobile, taken from the clock so that separate runs against one server are
	 * unlikely to reuse a mobile.
	 */
	private static long unique = System.nanoTime() % 100000000L;
	/**
	 * JUnit makes a new instance for each test method, so every test starts with an empty Rec.
	 */
	private final Rec rec = new Rec();
	private Activity host;
	private int appId;
	private String clientId;

	/** Every listener of these jobs: it records "ok <status> <message>", "fail <status> <message>", "back". */
	static class Rec implements AlriTra.LoginListener, AlriTra.guestUpgradeListener, AlriTra.userEditPasswordListener,
			AlriTra.UserInfoCallback, CUserInfo.IUploadHeadOb, TormebexInterface.getUserLoginCallBack,
			TormebexInterface.getUserInfoCallBack, TormebexInterface.getAccountSecuritySubmitCallBack {
		/**
		 * Results in arrival order; next() consumes them from the front, so a result no test reads
		 * stays queued for the next call.
		 */
		final List<String> heard = new ArrayList<String>();

		/**
		 * The listener interfaces share these signatures, so one method serves every interface
		 * that declares it and all of them write into the same list.
		 */
		public void onSuccess(int status, String message) {
			heard.add("ok " + status + " " + message);
		}

		public void onFailure(int status, String message) {
			heard.add("fail " + status + " " + message);
		}

		public void onBack() {
			heard.add("back");
		}

		/**
		 * Upload results carry only the response body, so the line reads "ok <body>"; tests strip
		 * the first 3 characters to parse it.
		 */
		public void onUploadSucc(String response) {
			heard.add("ok " + response);
		}

		public void onUploadFail(int code, String message) {
			heard.add("fail " + code + " " + message);
		}

		/**
		 * The one-argument callbacks give lines without a status, such as "ok success" or "fail
		 * <message>".
		 */
		public void onSuccess(String result) {
			heard.add("ok " + result);
		}

		public void onFailure(String message) {
			heard.add("fail " + message);
		}

		/**
		 * Waits through Harness, with a limit of 20, for any result, then removes the oldest.
		 * Calling it with nothing pending fails in Harness.waitFor.
		 */
		String next() {
			Harness.waitFor("a result", 20, () -> !heard.isEmpty());
			return heard.remove(0);
		}
	}

	@BeforeClass
	public static void server() {
		// Starts the shared server once; later Harness.server() calls are used as that same
		// server, for example for baseUrl in restore.
		Harness.server();
	}

	@Before
	public void startHost() throws Exception {
		host = Harness.startHost();
		// Read after the host starts so that restore can put back exactly the app id and client id
		// the host was started with.
		appId = AlriTra.getAppId();
		clientId = AlriTra.getClientId();
		// Drops any SMS left by an earlier test or start, so smsSent only waits for one this test
		// causes.
		sms().clearLastSentTextMessageParams();
	}

	@After
	public void restore() {
		// Static SDK and third-party state outlives a test, so each piece a test may set is reset
		// here.
		LoginInterface.act = null;
		AlriTra.isAlriTraView = false;
		GameCenterSDK.setSignedInAccount(null);
		Qihoo.setUserName(null);
		Qihoo.setQihooId(null);
		// The SIM is cleared before the re-init below, so a host re-initialised after simCard
		// starts without a phone type.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("");
		// Re-initialises only when a test changed the server URL, the client id or gave the SDK a
		// phone type.
		if (!Harness.server().baseUrl().equals(AlriTra.SERVER) || !clientId.equals(AlriTra.getClientId())
				|| !AlriTra.getPhoneType().isEmpty())
			AlriTra.init(host, appId, clientId, Harness.server().baseUrl());
	}

	// ------------------------------------------------------------------ helpers

	/** The account in a login reply "ok 0 {result: ...}". */
	private static JSONObject account(String heard) throws Exception {
		// Example: "ok 0 {"result":{...}}" gives substring(5) = "{"result":{...}}"; the assertion
		// message is the whole reply.
		assertTrue(heard, heard.startsWith("ok 0 {"));
		return new JSONObject(heard.substring(5)).getJSONObject("result");
	}

	private static String[] saved() {
		// First saved row; the tests read [0] as the name last logged in with and [1] as its
		// password.
		return AlriTraDB.getDB().getAll().get(0);
	}

	private static String uniqueMobile() {
		// Example: unique = 12345 gives "13900012345" and moves unique to 12346; the modulo keeps
		// the suffix to 8 digits.
		return "139" + String.format("%08d", unique++ % 100000000L);
	}

	/** A test's own account on the server: userId, authorCode and its server-made password. */
	private static JSONObject newAccount() throws Exception {
		// A new nanoTime device id on every call, so the server always creates a fresh account.
		return new JSONObject(Harness.post("open/v3/user/createAccount", "deviceId=test-" + System.nanoTime()))
				.getJSONObject("result");
	}

	private static String session(JSONObject a) throws Exception {
		// Builds the form fields that prove the session to the server; values are not URL-encoded.
		return "userId=" + a.getInt("userId") + "&authorCode=" + a.getString("authorCode");
	}

	/** The verification code the server texts to this mobile (its reply carries it). */
	private static String textedCode(String mobile) throws Exception {
		return new JSONObject(Harness.post("open/v3/user/getSmsVerifyCode", "mobile=" + mobile))
				.getJSONObject("result").getString("vcode");
	}

	private static void bindMobile(JSONObject a, String mobile) throws Exception {
		// Binds on the server directly, bypassing the SDK, by asking for a code and sending it
		// back at once.
		Harness.post("open/v3/user/bindMobileByVerifyCode", session(a) + "&mobile=" + mobile + "&vcode=" + textedCode(mobile));
	}

	/** Logs in with this account on the SDK's login screen, as a player would. */
	private JSONObject logIn(JSONObject a) throws Exception {
		// Opens the login screen and types the numeric userId and password into its first two
		// fields. rec must hold no pending result, or the returned account would be an older
		// reply.
		AlriTra.switchLogin(rec);
		Activity screen = Harness.screen();
		type(screen, String.valueOf(a.getInt("userId")), a.getString("password"));
		Harness.tap(root(screen), "登录");
		return account(rec.next());
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Types the values into the screen's input fields, in order. */
	private static void type(Activity a, String... values) {
		// Fields are found in depth-first view order and filled by index. More values than fields
		// throws; fields past the values keep their text.
		List<EditText> fields = new ArrayList<EditText>();
		collect(root(a), fields);
		for (int i = 0; i < values.length; i++)
			fields.get(i).setText(values[i]);
	}

	private static void collect(View v, List<EditText> out) {
		// Pre-order walk, so a parent's EditText comes before those in later siblings.
		if (v instanceof EditText)
			out.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	private static void awaitToast(String text) {
		// Looks only at the latest toast, so the wait ends as soon as that toast has this text.
		Harness.waitFor("the toast " + text, 20, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A SIM of China Mobile, so that the SDK has a phone type: the host app is started again with it. */
	private void simCard() throws Exception {
		// The operator is read when the host starts, so the host is started again; the assertion
		// proves the SDK picked it up.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46000");
		startHost();
		assertEquals("chinaMobile", AlriTra.getPhoneType());
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/**
	 * Plays the SMS the SDK sent: from this mobile it reaches the server (the carrier's upstream, sms/up)
	 * unless the phone reports a failure; then the phone's sent report, and the SDK's first check 5 s on.
	 */
	private static void smsSent(String mobile, int resultCode) throws Exception {
		// Waits until the SDK has handed a text to the SmsManager, then clears it so a later wait
		// needs a new one.
		Harness.waitFor("the SMS", 20, () -> sms().getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
		sms().clearLastSentTextMessageParams();
		// Only a delivered SMS reaches the server, which is why failure cases pass a null mobile
		// that is never used.
		if (resultCode == Activity.RESULT_OK)
			Harness.post("sms/up", "mobile=" + mobile + "&content=" + sent.getText());
		// Fires the SDK's sent PendingIntent with the given result code, as the phone would report
		// it.
		sent.getSentIntent().send(RuntimeEnvironment.getApplication(), resultCode, null);
		// Advances the main looper 5 s so the SDK's delayed first check runs now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	// ------------------------------------------------------------------ 1, 2, 4, 12: login without a screen

	@Test
	public void loginWithNoSavedAccountTakesTheOldDeviceIdsAccountAndSavesIt() throws Exception {
		// An old SDK's device id, known to the server.
		String old = "old-device-" + System.nanoTime();
		// Creates the old device's account on the server first, so the SDK's login has a known
		// userId to match.
		int known = new JSONObject(Harness.post("open/v3/user/loginByDevId", "deviceId=" + old)).getJSONObject("result")
				.getInt("userId");
		// commit writes synchronously, so the device id is stored before clearUserInfo and login
		// run.
		host.getSharedPreferences("alritra_device", Context.MODE_PRIVATE).edit().putString("deviceId", old).commit();
		AlriTra.clearUserInfo();
		AlriTra.login(rec);
		assertEquals(known, account(rec.next()).getInt("userId"));
		assertEquals(String.valueOf(known), saved()[0]);
		// Saved, it logs in with its name and password.
		AlriTra.login(rec);
		assertEquals(known, account(rec.next()).getInt("userId"));
	}

	@Test
	public void guestLoginLogsInTheDevicesAccountAndSavesIt() throws Exception {
		AlriTra.clearUserInfo();
		AlriTra.guestLogin(rec);
		JSONObject guest = account(rec.next());
		// authInfo holds the authorCode of the login that succeeded last.
		assertEquals(guest.getString("authorCode"), AlriTra.authInfo);
		assertEquals(guest.getString("userName"), saved()[0]);
	}

	@Test
	public void oneKeyRegisterMakesANewAccountAndSaysSo() throws Exception {
		AlriTra.guestLogin(rec);
		int guest = account(rec.next()).getInt("userId");
		AlriTra.oneKeyRegister(rec);
		JSONObject made = account(rec.next());
		assertNotEquals(guest, made.getInt("userId"));
		assertEquals(made.getString("userName"), saved()[0]);
		// The one-second registration tells the player in a dialog, read through Harness.
		assertTrue(Harness.dialogText().contains("恭喜一秒注册成功"));
	}

	@Test
	public void clearUserInfoDropsTheSavedAccountAndTheNextLoginIsTheDevicesAgain() throws Exception {
		logIn(newAccount());
		assertTrue(AlriTra.hasAlritraDB(host));
		AlriTra.clearUserInfo();
		assertFalse(AlriTra.hasAlritraDB(host));
		// Clearing also drops the session code, not only the saved row.
		assertNull(AlriTra.authInfo);
		AlriTra.login(rec);
		assertEquals(account(rec.next()).getString("userName"), saved()[0]);
	}

	@Test
	public void withNoServerTheAccountCallsReportANetworkFailure() throws Exception {
		logIn(newAccount());
		int closed;
		// Binds a free port and closes it at once, so the URL points at a port where nothing is
		// expected to listen.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = s.getLocalPort();
		}
		// Swaps only the ":port/" part of the base URL: a port of 8080 and closed = 54321 turn
		// ":8080/" into ":54321/".
		AlriTra.init(host, appId, clientId, Harness.server().baseUrl().replace(":" + Harness.server().port() + "/", ":" + closed + "/"));
		AlriTra.login(rec);
		assertEquals(NET_FAIL, rec.next());
		AlriTra.guestLogin(rec);
		assertEquals(NET_FAIL, rec.next());
		AlriTra.snsLogin("qq:" + System.nanoTime(), rec);
		assertEquals(NET_FAIL, rec.next());
		AlriTra.getPlatformUserInfo(rec);
		assertEquals(NET_FAIL, rec.next());
		// A separate Rec, because Tormebex reports to its own callback and also to the AlriTra
		// listener rec.
		Rec t = new Rec();
		Tormebex.usersLogin(t, "n" + System.nanoTime() + "@example.com", "password1");
		assertEquals("fail 网络连接失败！", t.next());
		assertEquals(NET_FAIL, rec.next());
		// A failed Tormebex login leaves no password in LoginInterface.
		assertNull(LoginInterface.password);
	}

	// ------------------------------------------------------------------ 5: the login screen

	@Test
	public void theLoginScreenLogsInByMobileMailOrIdAndClosesAndItsBackGoesBack() throws Exception {
		JSONObject a = newAccount();
		// Three names for one account: the bound mobile, the bound mail and the numeric userId.
		String mobile = uniqueMobile(), mail = "u" + a.getInt("userId") + "@example.com";
		bindMobile(a, mobile);
		Harness.post("open/v3/user/bindByEmail", session(a) + "&mail=" + mail);
		// Each pass opens a fresh screen; a successful login closes it and saves the name exactly
		// as typed.
		for (String name : new String[] { mobile, mail, String.valueOf(a.getInt("userId")) }) {
			AlriTra.switchLogin(rec);
			Activity screen = Harness.screen();
			type(screen, name, a.getString("password"));
			Harness.tap(root(screen), "登录");
			assertEquals(name, a.getInt("userId"), account(rec.next()).getInt("userId"));
			assertTrue(screen.isFinishing());
			assertEquals(name, saved()[0]);
		}
		// The back view ends the screen with onBack and no login.
		AlriTra.switchLogin(rec);
		Harness.tap(root(Harness.screen()), "返回");
		assertEquals("back", rec.next());
	}

	@Test
	public void theForgottenPasswordScreenResetsThePasswordByVerificationCode() throws Exception {
		JSONObject a = newAccount();
		String mobile = uniqueMobile();
		bindMobile(a, mobile);
		AlriTra.switchLogin(rec);
		Activity login = Harness.screen();
		// The link opens a second screen; the login screen stays open underneath and is used again
		// at the end.
		Harness.tap(root(login), "忘记密码？");
		Activity reset = Harness.screen();
		assertEquals("com.alritra.forgetPassword", reset.getIntent().getAction());
		// Only the mobile is typed to ask for a code; the other fields are filled for the reset.
		type(reset, mobile);
		Harness.tap(root(reset), "获取验证码");
		awaitToast("验证码已发送，请注意查收");
		// A wrong code "x" must be refused with a toast before the real code is tried.
		type(reset, mobile, "x", "reset123");
		Harness.tap(root(reset), "重置密码");
		awaitToast("验证码错误");
		type(reset, mobile, textedCode(mobile), "reset123");
		Harness.tap(root(reset), "重置密码");
		awaitToast("密码重置成功，请使用手机号和新密码登录");
		assertTrue(reset.isFinishing());
		// After the reset screen closes, the still-open login screen takes the mobile and the new
		// password.
		type(login, mobile, "reset123");
		Harness.tap(root(login), "登录");
		assertEquals(a.getInt("userId"), account(rec.next()).getInt("userId"));
	}

	// ------------------------------------------------------------------ 3, 6, 7: phones

	@Test
	public void oneKeyLoginLogsInTheAccountOfThePhoneThatSentTheSms() throws Exception {
		// Without a phone type it is the plain login.
		AlriTra.oneKeyLogin(rec);
		// Reads the login reply so that rec is empty before the SMS flow.
		account(rec.next());
		assertNull(sms().getLastSentTextMessageParams());

		simCard();
		String mobile = uniqueMobile();
		AlriTra.oneKeyLogin(rec);
		// The account's bound mobile is the one smsSent posted from, proving the server matched
		// the SMS to the login.
		smsSent(mobile, Activity.RESULT_OK);
		JSONObject a = account(rec.next());
		assertEquals(mobile, a.getString("bindMobile"));
		assertEquals(a.getString("userName"), saved()[0]);
	}

	@Test
	public void anSmsThePhoneCouldNotSendEndsTheOneKeyFlowsWithAFailure() throws Exception {
		simCard();
		AlriTra.oneKeyLogin(rec);
		// A generic failure here and no service below must both end with the same -2 message.
		smsSent(null, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("fail -2 短信发送失败，请检查手机和该应用能否发送短信", rec.next());
		AlriTra.oneKeyBind(rec);
		// oneKeyBind asks first in a dialog; the SMS is only sent after the positive button.
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		smsSent(null, SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals("fail -2 短信发送失败，请检查手机和该应用能否发送短信", rec.next());
	}

	@Test
	public void theAccountManagerBindsAPhoneByCodeOrSwitchesToAnotherAccount() throws Exception {
		simCard();
		logIn(newAccount());
		Rec login = new Rec();
		// Two listeners: bind results go to rec, and a login done on the account screen goes to
		// login.
		AlriTra.alritraAccount(rec, login);
		Activity screen = Harness.screen();
		// The one-key bind option is offered because simCard gave the SDK a phone type.
		assertTrue(Harness.texts(root(screen)).contains("一键手机绑定"));
		Harness.tap(root(screen), "使用验证码绑定");
		String mobile = uniqueMobile();
		type(screen, mobile);
		Harness.tap(root(screen), "获取验证码");
		awaitToast("验证码已发送，请注意查收");
		type(screen, mobile, textedCode(mobile), "bound123");
		Harness.tap(root(screen), "绑定手机");
		assertEquals(mobile, account(rec.next()).getString("bindMobile"));
		assertTrue(screen.isFinishing());
		// Binding by code saves the mobile with the password typed on the bind form.
		assertEquals(mobile + "/bound123", saved()[0] + "/" + saved()[1]);

		// Now bound, the screen opens on its 账号登录 tab: another account logs in there.
		JSONObject other = newAccount();
		AlriTra.alritraAccount(rec, login);
		screen = Harness.screen();
		type(screen, String.valueOf(other.getInt("userId")), other.getString("password"));
		Harness.tap(root(screen), "登录");
		assertEquals(other.getInt("userId"), account(login.next()).getInt("userId"));
		assertTrue(screen.isFinishing());
		// The account-screen login reached only the second listener.
		assertTrue(rec.heard.isEmpty());
	}

	@Test
	public void phonesBindBySmsAskingFirstOrSilentlyAfterAPayment() throws Exception {
		simCard();
		logIn(newAccount());
		AlriTra.oneKeyBind(rec);
		// The confirmation dialog appears before any SMS is sent.
		assertTrue(Harness.dialogText().contains("一键手机绑定需要发送一条短信，是否确认？"));
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		String mobile = uniqueMobile();
		smsSent(mobile, Activity.RESULT_OK);
		assertEquals(mobile, account(rec.next()).getString("bindMobile"));
		assertEquals(mobile, AlriTra.getBindMobile());

		// After a payment, an account with no phone is bound without a word, and a bound one is left.
		logIn(newAccount());
		// Takes no listener, so the silent bind is only seen through getBindMobile.
		AlriTra.oneKeyMobileBind();
		String second = uniqueMobile();
		smsSent(second, Activity.RESULT_OK);
		Harness.waitFor("the silent bind", 20, () -> second.equals(AlriTra.getBindMobile()));
		AlriTra.oneKeyMobileBind();
		// Gives a bound account time to send an SMS; none must appear and no result must be heard.
		Harness.settle(300);
		assertNull(sms().getLastSentTextMessageParams());
		assertTrue(rec.heard.isEmpty());

		// The request of a code to bind by: the server's refusal (it names no mobile) is shown.
		AlriTra.alritraPhoneBind(rec);
		awaitToast("请输入手机号");
	}

	// ------------------------------------------------------------------ 8: passwords

	@Test
	public void setPasswordSetsThenChangesThePasswordAndTheNewOneLogsIn() throws Exception {
		// setPassword opens a different screen depending on whether the account has a password the
		// player set.
		int me = logIn(newAccount()).getInt("userId");
		AlriTra.setPassword(rec);
		Activity screen = Harness.screen();
		assertEquals("com.alritra.editGuestPassword", screen.getIntent().getAction());
		// The first screen has two fields, new and repeated; a mismatch is refused locally, so the
		// toast is checked at once without waiting.
		type(screen, "first123", "first124");
		Harness.tap(root(screen), "确定");
		assertEquals("两次密码输入不一致!", ShadowToast.getTextOfLatestToast());
		type(screen, "first123", "first123");
		Harness.tap(root(screen), "确定");
		assertTrue(rec.next().startsWith("ok 0 "));
		assertTrue(screen.isFinishing());
		AlriTra.login(rec);
		assertEquals(me, account(rec.next()).getInt("userId"));

		AlriTra.setPassword(rec);
		screen = Harness.screen();
		assertEquals("com.alritra.editUserPassword", screen.getIntent().getAction());
		// The second screen has three fields: old, new and repeated; the wrong old password is
		// refused by the server, hence the wait.
		type(screen, "wrong123", "second12", "second12");
		Harness.tap(root(screen), "确定");
		awaitToast("原密码错误");
		type(screen, "first123", "second12", "second12");
		Harness.tap(root(screen), "确定");
		assertTrue(rec.next().startsWith("ok 0 "));
		AlriTra.login(rec);
		assertEquals(me, account(rec.next()).getInt("userId"));
		// The changed password replaces the saved one, so the next login without a screen still
		// works.
		assertEquals("second12", saved()[1]);

		AlriTra.setPassword(rec);
		Harness.tap(root(Harness.screen()), "返回");
		assertEquals("back", rec.next());
	}

	@Test
	public void aPasswordThePlayerSetStaysSavedWhenTheNextLoginReplyCarriesNone() throws Exception {
		AlriTra.clearUserInfo();
		AlriTra.guestLogin(rec);
		int me = account(rec.next()).getInt("userId");
		AlriTra.setPassword(rec);
		Activity screen = Harness.screen();
		type(screen, "mypass12", "mypass12");
		Harness.tap(root(screen), "确定");
		assertTrue(rec.next().startsWith("ok 0 "));
		// A second guest login whose reply, as the test name states, carries no password.
		AlriTra.guestLogin(rec);
		account(rec.next());
		assertEquals("mypass12", saved()[1]);
		// Restarting the host proves the saved row persists and still logs in as the same account.
		startHost();
		AlriTra.login(rec);
		assertEquals(me, account(rec.next()).getInt("userId"));
	}

	// ------------------------------------------------------------------ 9: SNS

	@Test
	public void snsLoginMakesAnAccountTheFirstTimeAndBindsALoggedInOne() throws Exception {
		AlriTra.userType = -1; // no login yet in this process
		String qq = "qq:" + System.nanoTime();
		AlriTra.snsLogin(qq, rec);
		JSONObject first = account(rec.next());
		// A first SNS login creates a new account of userType 4.
		assertEquals(4, first.getInt("userType"));
		assertEquals(first.getString("userName"), saved()[0]);
		// The same SNS id logs in the same account again.
		AlriTra.snsLogin(qq, rec);
		assertEquals(first.getInt("userId"), account(rec.next()).getInt("userId"));

		int me = logIn(newAccount()).getInt("userId");
		AlriTra.snsLogin("wx:" + System.nanoTime(), rec);
		JSONObject bound = account(rec.next());
		assertEquals(me, bound.getInt("userId"));
		// Binding keeps the logged-in userId and sets the 4 bit: a userType of 5 gives 5 & 4 = 4.
		assertEquals(4, bound.getInt("userType") & 4);
	}

	@Test
	public void snsLoginRunsTheNearmeAnd360FollowUpsForThoseClientIds() throws Exception {
		// This client id makes the SDK run both follow-ups; restore re-inits afterwards because
		// the client id differs.
		AlriTra.init(host, appId, "nearme360", Harness.server().baseUrl());
		GameCenterSDK.setSignedInAccount("nearme-player");
		AlriTra.snsLogin("360token:" + System.nanoTime(), rec);
		String name = account(rec.next()).getString("userName");
		// The nearme submit is only seen in the log under the tag "Oppo", with the new userName as
		// JSON.
		Harness.waitFor("the nearme submit", 20, () -> ShadowLog.getLogsForTag("Oppo").stream()
				.anyMatch(l -> l.msg.equals("submitExtendInfo success {\"userName\":\"" + name + "\"}")));
		// The Qihoo name is held in a private static field, read by reflection.
		Field userName = Qihoo.class.getDeclaredField("_username");
		userName.setAccessible(true);
		assertEquals(name, userName.get(null));
	}

	// ------------------------------------------------------------------ 10, 11: profile

	@Test
	public void platformUserInfoThatIsSetIsReadBackAndAnExpiredSessionIsRefused() throws Exception {
		logIn(newAccount());
		AlriTra.setPlatformUserInfo("小明", "王小明", "北京", "110101199001011234", "13800000005", "1", rec);
		// Only checks that setting returned status 0.
		account(rec.next());
		AlriTra.getPlatformUserInfo(rec);
		JSONObject info = account(rec.next());
		assertEquals("小明 王小明 北京 110101199001011234 13800000005 1", info.getString("nickName") + " "
				+ info.getString("trueName") + " " + info.getString("address") + " " + info.getString("idCard") + " "
				+ info.getString("phoneNum") + " " + info.getString("sex"));
		String code = AlriTra.getAuthCode();
		// Replacing the session code with one the server does not know must give status 4; the
		// real code is put back after.
		AlriTra.setAuthCode("expired");
		AlriTra.getPlatformUserInfo(rec);
		assertTrue(rec.next().startsWith("fail 4 "));
		AlriTra.setAuthCode(code);
	}

	@Test
	public void uploadsReachTheServerAndAnUnknownHeadTypeIsRefused() throws Exception {
		logIn(newAccount());
		File png = new File(host.getFilesDir(), "head.png");
		// A 200x200 opaque red PNG written to the app's files.
		Bitmap bm = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xffff0000);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		AlriTra.uploadHead(png.getPath(), 0, rec);
		String url = new JSONObject(rec.next().substring(3)).getJSONObject("result").getString("url");
		// Head type 0 uploads the file; the stored image comes back 128 pixels wide, so the head
		// is scaled.
		assertEquals(128, BitmapFactory.decodeStream(new URL(url).openStream()).getWidth());
		// Head type 1 takes a URL and stores it as the avatar without uploading a file.
		AlriTra.uploadHead("http://img.example/head.png", 1, rec);
		assertEquals("http://img.example/head.png", new JSONObject(rec.next().substring(3)).getJSONObject("result").getString("avatar"));
		AlriTra.uploadHead(png.getPath(), 2, rec);
		assertEquals("fail -1 不支持的自定义头像方式", rec.next());

		AlriTra.uploadLifePic(png.getPath(), rec);
		url = new JSONObject(rec.next().substring(3)).getJSONObject("result").getString("url");
		assertNotNull(BitmapFactory.decodeStream(new URL(url).openStream()));
		// An empty path is refused with -1 before anything is sent.
		AlriTra.uploadLifePic("", rec);
		assertEquals("fail -1 生活照图片文件不存在，无法上传", rec.next());
	}

	// ------------------------------------------------------------------ 13: Tormebex

	@Test
	public void tormebexLogsInByNameReadsBackTheSavedLoginAndSubmitsSecurityDetails() throws Exception {
		JSONObject me = newAccount();
		logIn(me);
		Rec t = new Rec();
		Tormebex.userInfo(t);
		// The saved login name is the numeric userId, because logIn typed it.
		assertEquals(String.valueOf(me.getInt("userId")), new JSONObject(t.next().substring(3)).getString("userName"));

		String mail = "t" + me.getInt("userId") + "@example.com";
		// Binding the mail through accountInfoSubmit is what lets the next Tormebex login use it
		// as a name.
		Tormebex.accountInfoSubmit(t, "王小明", mail, uniqueMobile());
		assertEquals("ok success", t.next());
		Tormebex.usersLogin(t, mail, me.getString("password"));
		assertEquals("ok success", t.next());
		// Tormebex's login also reports the account to rec, and the mail becomes the saved name.
		assertEquals(me.getInt("userId"), account(rec.next()).getInt("userId"));
		assertEquals(mail, saved()[0]);

		Tormebex.usersLogin(t, "no name", "password1");
		assertEquals("fail 通行证或密码错误，请重新输入！", t.next());
		// A 5-character password is refused with a format message instead of the wrong-password
		// one.
		Tormebex.usersLogin(t, mail, "12345");
		assertEquals("fail 密码格式错误！", t.next());
	}
}

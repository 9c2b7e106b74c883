/*
 * Drives the SDK end to end under Robolectric. Each test starts the host app through Harness and
 * usually logs in. It then seeds the harness server with other players through direct form posts,
 * calls AlriTra's public methods, and checks callbacks, screens, toasts, dialogs, logs and server
 * state. Callback answers are stored as strings in the shared events list, and answer() reads them
 * back in arrival order. Players made by player() are remembered so that restore() can undo their
 * friendships, and restore() also puts back every SDK static a test overwrites, because server
 * state and statics outlive a single test.
 */
package com.alritra.gamesdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.thirdSDK.DuokuSDK;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.config.AlriTraInterface;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PlayerInfo;
import com.alritra.gamesdk.util.AssetsUtil;
import com.alritra.gamesdk.util.CAlritraLogSystem;
import com.alritra.gamesdk.view.ddzService.DdzAskQuestionView;
import com.alritra.gamesdk.view.ddzService.DdzServiceTabsView;
import com.galtenor.zjh.alritra.Harness;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tormebex.sdk.api.Tormebex;

import com.sun.net.httpserver.HttpServer;

import dalvik.system.DexClassLoader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Friends, rank and location, the friend centre, forum and customer service, the floating
 * window, client logs, analytics, the channel lifecycle calls, assets and the Tormebex helpers:
 * the host app started as a player starts it, then the SDK's public calls made as a game makes
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialAndServiceJobsTest {
	/**
	 * Players this test created. restore() walks this list to delete each one's friendship with
	 * the logged-in user and to refuse any request still pending from them.
	 */
	private final List<JSONObject> others = new ArrayList<JSONObject>();
	/**
	 * Answers in arrival order, each as "ok <code> <result>" or "fail <code> <result>", or the raw
	 * lines and "code response" pairs a log observer passes. answer() consumes entries from the
	 * front.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * JUnit builds a fresh instance for every test, so these fields capture the statics as the
	 * previous restore() left them. That lets restore() put back the channel SDK and pay SDK after
	 * a test replaces them.
	 */
	private final ThirdSDK[] sdks = { ThirdSDKConfig.thirdSDK, ThirdSDKConfig.thirdPaySDK };
	/**
	 * Only the array reference is kept. A test that assigns a new array is undone, but writes into
	 * the original array's slots would not be.
	 */
	private final ThirdSDK[] paySdks = ThirdSDKConfig.paySDKArray;
	/**
	 * Kept so that a test that points the service page elsewhere, or clears the login info as the
	 * login-required test does, leaves the original values for the next test.
	 */
	private final String webUrl = DdzServiceTabsView.web_url;
	private final String authInfo = AlriTra.authInfo;

	@BeforeClass
	public static void server() {
		// Started before any test so the server is up when the first host starts. Tests call the
		// same method again only to read its baseUrl().
		Harness.server();
	}

	@After
	public void restore() throws Exception {
		// What one test made stays on the server and in the SDK's statics for the next ones.
		for (JSONObject o : others) {
			// The deletion runs as the other player, and the refusal (is_agree=0) is sent as the
			// logged-in user. Together they cover both an accepted friendship and a still-pending
			// request. Neither answer is checked.
			as(o, "open/v3/friend/delFriend", "friend_uid=" + AlriTra.getUid());
			Harness.post("open/v3/friend/confirmFriendRequest", "userId=" + AlriTra.getUid() + "&authorCode="
					+ AlriTra.getAuthCode() + "&is_agree=0&friend_uid=" + o.getInt("userId"));
		}
		// Called so that the URL fields a test redirected, such as the friend list and request
		// URLs, are set again from AlriTra.SERVER.
		AlriTraServer.initServerUrl(AlriTra.SERVER);
		ThirdSDKConfig.thirdSDK = sdks[0];
		ThirdSDKConfig.thirdPaySDK = sdks[1];
		ThirdSDKConfig.paySDKArray = paySdks;
		DdzServiceTabsView.web_url = webUrl;
		AlriTra.authInfo = authInfo;
		// These run after every test, including tests that never set a callback, registered the
		// receiver or opened the window.
		AlriTra.setUserActionCallback(null);
		AlriTra.setAlritraLogSystemOb(null);
		AlriTra.unregisterHomeKeyReceiver();
		AlriTra.HideFloatCrossWnd();
	}

	// ---------------------------------------------------------------- helpers

	/** The next screen the app starts, once it has loaded. */
	private static Activity screen() throws Exception {
		// The settle gives the started screen time to lay out and load before the test reads its
		// views.
		Activity screen = Harness.screen();
		Harness.settle(500);
		return screen;
	}

	/** Another player, made on the server by the test's own call. */
	private JSONObject player(String nick) throws Exception {
		// createAccount is posted with an empty form. Its result object carries the userId and
		// authorCode that as() later sends for this player.
		JSONObject r = new JSONObject(Harness.post("open/v3/user/createAccount", "")).getJSONObject("result");
		// The nickname lets screen texts and server answers be matched by name, for example
		// "Alice".
		as(r, "open/v3/user/setUserInfo", "nickName=" + nick);
		others.add(r);
		return r;
	}

	/**
	 * Prefixes the form with the player's userId and authorCode. With an empty form, as in the
	 * getFriends checks, the body ends in a bare "&", for example "userId=7&authorCode=x&".
	 */
	private static String as(JSONObject who, String path, String form) throws Exception {
		return Harness.post(path, "userId=" + who.getInt("userId") + "&authorCode=" + who.getString("authorCode") + "&"
				+ form);
	}

	/**
	 * The userId as a string, which is the form the AlriTra friend calls take.
	 */
	private static String uid(JSONObject who) throws Exception {
		return String.valueOf(who.getInt("userId"));
	}

	/**
	 * Turns each answer into one events entry. For example, a refusal with code 2 and body {...}
	 * becomes "fail 2 {...}".
	 */
	private AlriTraInterface.FriendCallback friendCallback() {
		return new AlriTraInterface.FriendCallback() {
			public void onSuccess(int code, String result) {
				events.add("ok " + code + " " + result);
			}

			public void onFailure(int code, String result) {
				events.add("fail " + code + " " + result);
			}
		};
	}

	/**
	 * Adapts to AlritraCallback for getRank and reportLBS by forwarding to a friend callback. Both
	 * kinds of answer then land in events in the same format.
	 */
	private AlritraCallback callback() {
		final AlriTraInterface.FriendCallback f = friendCallback();
		return new AlritraCallback() {
			public void onSuccess(int code, String result) {
				f.onSuccess(code, result);
			}

			public void onFailure(int code, String result) {
				f.onFailure(code, result);
			}
		};
	}

	/** The next answer a callback got. */
	private String answer() {
		// Waits, with the limit of 20 passed to Harness.waitFor, until some answer exists, then
		// removes the oldest one. Each call consumes exactly one answer, so an answer left unread
		// would be returned by the next call instead.
		Harness.waitFor("an answer", 20, () -> !events.isEmpty());
		return events.remove(0);
	}

	/**
	 * Collects every view of the type depth-first in child order, including v itself. The tests
	 * rely on this order to take the question field first and the phone field second.
	 */
	private static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v))
			out.add(type.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				all(((ViewGroup) v).getChildAt(i), type, out);
		return out;
	}

	/**
	 * Form values are URL-encoded as UTF-8 because Base64 output contains "+" and "/", and the
	 * texts contain Chinese characters.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	// ---------------------------------------------------------------- friends, rank, location

	@Test
	public void friendCallsReachTheServerAndAnswerTheirCallbacks() throws Exception {
		// login() takes the host screen that startHost() returns. After it, AlriTra.getUid() and
		// getAuthCode() are the logged-in player's.
		Harness.login(Harness.startHost());
		JSONObject alice = player("Alice"), bob = player("Bob");
		// Both requests are made directly on the server as the other players, so the SDK only sees
		// them as incoming requests.
		as(alice, "open/v3/friend/addFriend", "friend_uid=" + AlriTra.getUid());
		as(bob, "open/v3/friend/addFriend", "friend_uid=" + AlriTra.getUid());

		AlriTra.friendRequestList(friendCallback());
		String requests = answer();
		// The whole answer is passed as the assertion message, so a failure shows what came back.
		assertTrue(requests, requests.startsWith("ok 0 ") && requests.contains("Alice") && requests.contains("Bob"));
		// Agreeing (1) with Alice and refusing (0) Bob means the friend list afterwards holds
		// Alice alone.
		AlriTra.friendRequestVerify(uid(alice), 1, friendCallback());
		assertTrue(answer().contains("已添加好友"));
		AlriTra.friendRequestVerify(uid(bob), 0, friendCallback());
		assertTrue(answer().contains("已拒绝好友请求"));
		AlriTra.friendList(friendCallback());
		String friends = answer();
		assertTrue(friends, friends.contains("Alice") && !friends.contains("Bob"));
		AlriTra.friendDel(uid(alice), friendCallback());
		assertTrue(answer().contains("删除成功"));
		// After the refusal Bob has no pending request, so a fresh request from the SDK user goes
		// through and is listed on Bob's side.
		AlriTra.friendAdd(uid(bob), friendCallback());
		assertTrue(answer().contains("好友请求已发送"));
		assertTrue(as(bob, "open/v3/friend/getFriendRequestList", "").contains("\"uid\":\"" + AlriTra.getUid() + "\""));
	}

	@Test
	public void friendCallsTheServerRefusesAnswerOnFailureWithItsCode() throws Exception {
		Harness.login(Harness.startHost());
		JSONObject alice = player("Alice");
		// Alice was never a friend, so deletion fails with code 1. Uid 0 names no player, so
		// adding fails with code 2. Both failures carry the server's JSON body after the code.
		AlriTra.friendDel(uid(alice), friendCallback());
		assertTrue(answer().startsWith("fail 1 {"));
		AlriTra.friendAdd("0", friendCallback());
		assertTrue(answer().startsWith("fail 2 {"));
	}

	@Test
	public void friendContactReportsThePhonesContactsAndListsThemForInvitation() throws Exception {
		Activity act = Harness.login(Harness.startHost());
		RoboCursor contacts = new RoboCursor();
		// The query reads the display name and number columns. The third row has no number and
		// must be left out of the result.
		contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		contacts.setResults(new Object[][] { { "张三", "138-0013-8000" }, { "李四", "+86 139 0013 9000" }, { "无号码", null } });
		shadowOf(act.getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		AlriTra.friendContact(friendCallback());
		// Drops the "ok 0 " prefix to parse the result JSON.
		JSONObject r = new JSONObject(answer().substring("ok 0 ".length())).getJSONObject("result");
		assertEquals(2, r.getJSONArray("data").length());
		// Numbers lose their dashes and spaces but keep a leading "+". For example,
		// "138-0013-8000" gives 13800138000 and "+86 139 0013 9000" gives +8613900139000.
		assertEquals("13800138000", r.getJSONArray("data").getJSONObject(0).getString("mobile"));
		assertEquals("+8613900139000", r.getJSONArray("data").getJSONObject(1).getString("mobile"));

		// Contacts that cannot be read (no permission) are reported, and nothing is sent.
		shadowOf(act.getContentResolver()).setCursor(Phone.CONTENT_URI, new RoboCursor() {
			// The cursor throws on its first row read, as a query without the contacts permission
			// would.
			@Override
			public boolean moveToNext() {
				throw new SecurityException("READ_CONTACTS");
			}
		});
		AlriTra.friendContact(friendCallback());
		// The exception reaches the callback as code -1 with a fixed message instead of escaping
		// the call.
		assertEquals("fail -1 获取联系人数据出错", answer());
	}

	@Test
	public void addContactFriendSendsTheInvitationSmsThenTellsTheServer() throws Exception {
		Activity act = Harness.login(Harness.startHost());
		AlriTra.addContactFriend("13800138000", "一起来玩", friendCallback());
		SmsManager sms = SmsManager.getDefault();
		// Robolectric's SmsManager shadow records the last message instead of sending it, so the
		// destination and text can be read back.
		assertEquals("13800138000", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("一起来玩", shadowOf(sms).getLastSentTextMessageParams().getText());
		// Firing the recorded sent intent with RESULT_OK plays the confirmation, and the callback
		// then reports the invitation as sent.
		shadowOf(sms).getLastSentTextMessageParams().getSentIntent().send(act, Activity.RESULT_OK, null);
		assertTrue(answer().contains("邀请已发送"));

		AlriTra.addContactFriend("13800138000", "一起来玩", friendCallback());
		PendingIntent sent = shadowOf(sms).getLastSentTextMessageParams().getSentIntent();
		// Any other result code, here a generic failure, reports failure with code -1.
		sent.send(act, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		assertEquals("fail -1 短信发送失败", answer());
	}

	@Test
	public void getRankAndReportLbsAnswerFromTheServerAndTheLocationFindsNeighbours() throws Exception {
		Activity act = Harness.login(Harness.startHost());
		// The arguments are scope "all", the rank name and a limit of "3". The answer echoes the
		// name and holds at most three rows.
		AlriTra.getRank("all", "钻石榜", "3", callback());
		JSONObject rank = new JSONObject(answer().substring("ok 0 ".length())).getJSONObject("result");
		assertEquals("钻石榜", rank.getString("rankName"));
		assertTrue(rank.getJSONArray("data").length() <= 3);

		JSONObject alice = player("Alice");
		// Alice reports a position close to the fix the device simulates below, so the nearby
		// search can find her.
		as(alice, "open/v3/user/reportLbs", "latitude=31.2&longitude=121.5");
		// No location is known yet: the report waits for the first fix.
		LocationManager lm = (LocationManager) act.getSystemService(LocationManager.class);
		AlriTra.reportLBS(callback());
		Harness.settle(200);
		// With no known location the call neither answers nor fails; it waits.
		assertTrue(events.isEmpty());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		// Delivering a fix completes the pending report with a plain code 0 result.
		shadowOf(lm).simulateLocation(here);
		assertEquals("ok 0 {\"result\":{\"code\":0}}", answer());
		AlriTra.friendNearby(friendCallback());
		String nearby = answer();
		assertTrue(nearby, nearby.startsWith("ok 0 ") && nearby.contains("\"uid\":\"" + uid(alice) + "\""));

		// A known location is reported at once; with location off the report fails.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		AlriTra.reportLBS(callback());
		assertTrue(answer().startsWith("ok 0 "));
		shadowOf(lm).setLocationEnabled(false);
		AlriTra.reportLBS(callback());
		assertEquals("fail -1 无法获取位置信息", answer());
	}

	// ---------------------------------------------------------------- friend centre

	@Test
	public void inviteFriendOpensTheFriendCentreWithFriendsAndRequests() throws Exception {
		Harness.login(Harness.startHost());
		JSONObject alice = player("Alice"), bob = player("Bob"), carol = player("Carol");
		// A blank 48x48 image is encoded as PNG and uploaded in Base64. This gives Alice an avatar
		// whose width the screen can be checked against.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		as(alice, "open/v3/user/setUserAvatar", "data=" + enc(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
		as(alice, "open/v3/friend/addFriend", "friend_uid=" + AlriTra.getUid());
		// Alice becomes a friend. answer() consumes the verify answer so it is not read later as
		// some other call's answer.
		AlriTra.friendRequestVerify(uid(alice), 1, friendCallback());
		answer();
		// Bob and Carol stay as pending requests for the requests tab.
		as(bob, "open/v3/friend/addFriend", "friend_uid=" + AlriTra.getUid());
		as(carol, "open/v3/friend/addFriend", "friend_uid=" + AlriTra.getUid());

		AlriTra.inviteFriend();
		Activity screen = screen();
		View root = screen.getWindow().getDecorView();
		// Volley hands the avatar over after its batching delay.
		Harness.waitFor("the avatar", 10, () -> {
			// Each poll advances the main looper by 200 ms, so delayed work posted on it, such as
			// the image delivery, gets to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return Harness.texts(root).contains("Alice") && Harness.first(root, ImageView.class).getDrawable() instanceof BitmapDrawable;
		});
		assertEquals(48, ((BitmapDrawable) Harness.first(root, ImageView.class).getDrawable()).getBitmap().getWidth());

		// A tap shows the row's delete button; OK in the dialog deletes the friend.
		ListView list = Harness.first(root, ListView.class);
		// Clicking the first row shows that row's delete button.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Harness.tap(root, "删除好友");
		assertTrue(Harness.dialogText().contains("确定要删除联系人Alice吗?"));
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		Harness.waitFor("the deletion", 10, () -> !Harness.texts(root).contains("Alice"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Harness.tap(root, "我的好友");
		Harness.waitFor("the empty list", 10, () -> Harness.texts(root).contains("暂无好友"));

		// Requests: a tap agrees, a long press turns the button into a refusal.
		Harness.tap(root, "好友请求");
		Harness.waitFor("the requests", 10, () -> Harness.texts(root).contains("Carol添加你为好友"));
		Harness.tap(root, "同意");
		Harness.waitFor("the agreement", 10, () -> Harness.texts(root).contains("已添加"));
		// The long press is invoked directly through the listener on row 1. The button that row
		// then shows refuses instead of agreeing.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		Harness.tap(root, "删除好友");
		Harness.waitFor("the refusal", 10, () -> Harness.texts(root).contains("已删除"));
		assertEquals("已拒绝好友请求", ShadowToast.getTextOfLatestToast());
		Harness.tap(root, "好友请求");
		Harness.waitFor("no requests", 10, () -> Harness.texts(root).contains("暂无好友请求"));
		// The tap agreed to the first request (Bob) and the long press refused the second (Carol),
		// as the two players' friend lists on the server show.
		assertTrue(as(bob, "open/v3/friend/getFriends", "").contains("\"uid\":\"" + AlriTra.getUid() + "\""));
		assertFalse(as(carol, "open/v3/friend/getFriends", "").contains("\"uid\":\"" + AlriTra.getUid() + "\""));
	}

	@Test
	public void aFriendCentreRequestThatFailsLeavesTheScreenUsable() throws Exception {
		Harness.login(Harness.startHost());
		JSONObject bob = player("Bob");
		as(bob, "open/v3/friend/addFriend", "friend_uid=" + AlriTra.getUid());
		// gone is a path on the harness server that these tests use as a failing endpoint. The
		// real request-list URL is saved so it can be put back below.
		String gone = Harness.server().baseUrl() + "gone", requests = AlriTraServer.FRIEND_REQUEST_LIST;
		AlriTraServer.GET_FRIEND_LIST = gone;
		AlriTra.inviteFriend();
		Activity screen = screen();
		View root = screen.getWindow().getDecorView();
		Harness.waitFor("the failure", 10, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
		// A failed list load shows a toast only and leaves no dialog open.
		assertNull(Harness.dialog());

		// A failing request tab must also leave no dialog.
		AlriTraServer.FRIEND_REQUEST_LIST = gone;
		Harness.tap(root, "好友请求");
		Harness.settle(500);
		assertNull(Harness.dialog());

		AlriTraServer.FRIEND_REQUEST_LIST = requests;
		// The list loads again, but confirming now hits the failing path.
		AlriTraServer.FRIEND_REQUEST_CONFIRM = gone;
		Harness.tap(root, "好友请求");
		Harness.waitFor("the requests", 10, () -> Harness.texts(root).contains("同意"));
		// The toast is cleared so that the wait below sees only the confirm failure.
		ShadowToast.reset();
		Harness.tap(root, "同意");
		Harness.waitFor("the failure", 10, () -> ShadowToast.getTextOfLatestToast() != null);
		assertNull(Harness.dialog());
		// After the failed confirm the agree button is still there, so the player can try again.
		assertTrue(Harness.texts(root).contains("同意"));
	}

	/** Rebinds the row of the player with an avatar to the other one, as a list recycles rows, while the avatar loads and after. */
	private static View recycle(ListView list, String withAvatar) {
		// Works out which of the first two items holds the avatar player; the other item is at 1 -
		// a.
		int a = withAvatar.equals(((PlayerInfo) list.getItemAtPosition(0)).nick) ? 0 : 1;
		View row = list.getChildAt(a);
		list.getAdapter().getView(1 - a, row, list);
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Harness.settle(100);
		}
		assertNull(Harness.first(row, ImageView.class).getDrawable());
		list.getAdapter().getView(a, row, list);
		Harness.waitFor("the avatar", 10, () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return Harness.first(row, ImageView.class).getDrawable() instanceof BitmapDrawable;
		});
		list.getAdapter().getView(1 - a, row, list);
		assertNull(Harness.first(row, ImageView.class).getDrawable());
		return row;
	}

	@Test
	public void aRecycledFriendCentreRowShowsOnlyItsNewPlayer() throws Exception {
		Harness.login(Harness.startHost());
		JSONObject alice = player("Alice"), bob = player("Bob"), carol = player("Carol"), dave = player("Dave");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "png", png);
		// Alice and Carol get avatars, and only Alice and Bob are accepted. Each tab therefore has
		// one row with an avatar and one without: Alice and Bob as friends, Carol and Dave as
		// requests.
		for (JSONObject o : new JSONObject[] { alice, bob, carol, dave }) {
			if (o == alice || o == carol)
				as(o, "open/v3/user/setUserAvatar", "data=" + enc(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
			as(o, "open/v3/friend/addFriend", "friend_uid=" + AlriTra.getUid());
			if (o == alice || o == bob) {
				AlriTra.friendRequestVerify(uid(o), 1, friendCallback());
				answer();
			}
		}
		AlriTra.inviteFriend();
		View root = Harness.screen().getWindow().getDecorView();
		ListView list = Harness.first(root, ListView.class);
		Harness.waitFor("the friends", 10, () -> Harness.texts(root).contains("Bob"));
		recycle(list, "Alice");

		Harness.tap(root, "好友请求");
		Harness.waitFor("the requests", 10, () -> Harness.texts(root).contains("Dave添加你为好友"));
		// The first button in Carol's row is her agree button. Pressing it before recycling puts
		// that row into its agreed state.
		int carolsRow = "Carol".equals(((PlayerInfo) list.getItemAtPosition(0)).nick) ? 0 : 1;
		Harness.first(list.getChildAt(carolsRow), Button.class).performClick();
		Harness.waitFor("the agreement", 10, () -> Harness.texts(root).contains("已添加"));
		// Once the row is rebound to Dave, whose request was never answered, the agreed state must
		// not carry over, so the button is enabled.
		assertTrue(Harness.first(recycle(list, "Carol"), Button.class).isEnabled());
	}

	@Test
	public void screensThatNeedALoginAskForOneAndOpenNothing() throws Exception {
		Activity act = Harness.startHost();
		// Clearing authInfo after start makes the SDK treat the player as logged out. restore()
		// puts the value back.
		AlriTra.authInfo = null;
		AlriTra.inviteFriend();
		Harness.settle(200);
		assertTrue(Harness.dialogText().contains("请先登录用户！"));
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		// The customer service screen asks for a login in the same way.
		AlriTra.showDdzForum(null, null);
		Harness.settle(200);
		assertNotNull(Harness.dialog());
		// Neither call started an activity.
		assertNull(shadowOf(act).peekNextStartedActivity());
	}

	// ---------------------------------------------------------------- forum and customer service

	@Test
	public void theForumShowsItsPageAndBackCallsOnBack() throws Exception {
		Harness.login(Harness.startHost());
		// A single listener records "onBack" for both the forum and customer service screens.
		AlriTra.showForumListener listener = () -> events.add("onBack");
		AlriTra.showForum(listener);
		Activity forum = screen();
		View root = forum.getWindow().getDecorView();
		assertTrue(Harness.texts(root).contains("论坛社区"));
		// The forum loads the service-tabs URL as it stands in the static field.
		assertEquals(DdzServiceTabsView.web_url, shadowOf(Harness.first(root, WebView.class)).getLastLoadedUrl());
		Harness.tap(root, "返回");
		assertEquals(Arrays.asList("onBack"), events);
		assertTrue(forum.isFinishing());

		AlriTra.showCSWithParent(listener);
		Activity cs = screen();
		// On the customer service screen the hardware back key acts like the on-screen back: the
		// listener runs once more and the screen finishes.
		cs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("onBack", "onBack"), events);
		assertTrue(cs.isFinishing());
	}

	@Test
	public void customerServiceTakesAQuestionShowsTheAnswerAndTakesMoreInformation() throws Exception {
		Harness.login(Harness.startHost());
		AlriTra.setUserActionCallback(new AlriTra.UserActionCallback() {
			public void onOpenServiceView() {
				events.add("onOpenServiceView");
			}

			public void onEnterThirdAPK() {
			}

			public void onExitThirdAPK() {
			}

			public void onClickExit() {
			}

			public void onWeiXinCallback(int status) {
			}

			public void bindMobileSuccess() {
			}
		});
		// A URL on the harness server used as the FAQ page. It is only checked as the WebView's
		// last loaded URL.
		String faq = Harness.server().baseUrl() + "faq";
		AlriTra.showDdzForum(faq, () -> events.add("onBack"));
		Activity cs = screen();
		View root = cs.getWindow().getDecorView();
		// Opening the service screen notifies the user-action callback once, before any tap.
		assertEquals(Arrays.asList("onOpenServiceView"), events);
		assertTrue(Harness.texts(root).containsAll(Arrays.asList("客服中心", "我要提问", "我的问题", "常见问题")));

		// The nanoTime suffix makes the question unique on the server across tests, so it can be
		// found by its text.
		String question = "充值没到账 " + System.nanoTime();
		List<EditText> fields = all(root, EditText.class, new ArrayList<EditText>());
		fields.get(0).setText(question);
		fields.get(1).setText("13800138000");
		// firstTappable picks the submit button.
		Harness.firstTappable(root, Button.class).performClick();
		Harness.waitFor("the answer", 10, () -> Harness.dialog() != null);
		assertTrue(Harness.dialogText().contains("提交成功"));
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		// OK goes on to "my questions", where the question waits for an answer.
		Harness.waitFor("my questions", 10, () -> Harness.texts(root).stream().anyMatch(t -> t.endsWith("等待回复")));
		// A successful submit clears the question field.
		assertEquals("", fields.get(0).getText().toString());
		// The question is read straight from the support API. The test takes the first entry in
		// data to be the one just asked.
		JSONObject mine = new JSONObject(Harness.post("api/getQuestionList", "userid=" + AlriTra.getUid()));
		String qid = mine.getJSONArray("data").getJSONObject(0).getString("qid");
		// A reply posted through the API changes the status that the next list load shows.
		Harness.post("api/reply", "qid=" + qid + "&content=" + enc("已补发"));

		Harness.tap(root, "我的问题");
		Harness.waitFor("the reply", 10, () -> Harness.texts(root).stream().anyMatch(t -> t.endsWith("已回复")));
		// Tapping the question's text opens its detail, which shows the reply.
		Harness.tap(root, question);
		Harness.waitFor("the detail", 10, () -> Harness.texts(root).contains("客服回复：已补发"));
		assertTrue(Harness.texts(root).contains("问题：" + question));
		Harness.tap(root, "补填信息");
		DdzAskQuestionView more = Harness.first(root, DdzAskQuestionView.class);
		Harness.first(more, EditText.class).setText("订单号 123");
		// The form's button sends the added information, which then shows in the detail.
		Harness.firstTappable(more, Button.class).performClick();
		Harness.waitFor("the added information", 10, () -> Harness.texts(root).contains("补充：订单号 123"));

		Harness.tap(root, "常见问题");
		assertEquals(faq, shadowOf(Harness.first(root, WebView.class)).getLastLoadedUrl());
		// The first tappable image is the back control. It runs onBack and finishes the screen.
		Harness.firstTappable(root, ImageView.class).performClick();
		assertEquals(Arrays.asList("onOpenServiceView", "onBack"), events);
		assertTrue(cs.isFinishing());
	}

	@Test
	public void customerServiceChecksThePhoneAndTheContentBeforeSending() throws Exception {
		Harness.login(Harness.startHost());
		AlriTra.showDdzForum(null, null);
		View root = screen().getWindow().getDecorView();
		List<EditText> fields = all(root, EditText.class, new ArrayList<EditText>());
		EditText content = fields.get(0), phone = fields.get(1);
		View send = Harness.firstTappable(root, Button.class);
		send.performClick();
		// With both fields empty, each field gets its own error and nothing is sent.
		assertEquals("请填写手机号，以便与您取得联系", String.valueOf(phone.getError()));
		assertEquals("您希望我们帮您解决什么问题，亲~给点提示吧", String.valueOf(content.getError()));
		// A number starting with 2 is rejected as malformed, while 13800138000 passes.
		phone.setText("23800138000");
		content.setText("卡住了");
		send.performClick();
		assertEquals("请填写正确手机号，以便与您取得联系", String.valueOf(phone.getError()));
		phone.setText("13800138000");
		// With a valid phone but empty content, no dialog appears and the button stays enabled.
		content.setText("");
		send.performClick();
		Harness.settle(300);
		assertNull(Harness.dialog());
		assertTrue(send.isEnabled());

		// Information added to a question must be 1 to 150 characters.
		content.setText("卡住了");
		send.performClick();
		Harness.waitFor("the answer", 10, () -> Harness.dialog() != null);
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		Harness.waitFor("my questions", 10, () -> Harness.find(root, "卡住了") != null);
		Harness.tap(root, "卡住了");
		Harness.waitFor("the detail", 10, () -> Harness.texts(root).contains("问题：卡住了"));
		Harness.tap(root, "补填信息");
		DdzAskQuestionView more = Harness.first(root, DdzAskQuestionView.class);
		// An empty addition is refused with a toast.
		Harness.firstTappable(more, Button.class).performClick();
		Harness.settle(100);
		assertEquals("补填信息不能为空", ShadowToast.getTextOfLatestToast());
		// 151 characters is one more than the limit.
		char[] longText = new char[151];
		Arrays.fill(longText, '长');
		Harness.first(more, EditText.class).setText(new String(longText));
		Harness.firstTappable(more, Button.class).performClick();
		Harness.settle(100);
		assertEquals("补填信息长度不能超过150字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSupportAnswerThatIsNoJsonSaysTheQuestionFailedAndFreesTheButton() throws Exception {
		Harness.login(Harness.startHost());
		AlriTra.showDdzForum(null, null);
		View root = screen().getWindow().getDecorView();
		List<EditText> fields = all(root, EditText.class, new ArrayList<EditText>());
		fields.get(0).setText("卡住了");
		fields.get(1).setText("13800138000");
		View send = Harness.firstTappable(root, Button.class);
		// The support server answers with an empty body.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", x -> {
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		empty.start();
		String port = System.getProperty("http.proxyPort");
		// Pointing the HTTP proxy port at the empty server sends the support request there. The
		// old port is set back in finally.
		System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
		try {
			send.performClick();
			Harness.waitFor("the answer", 10, () -> Harness.dialog() != null);
		} finally {
			System.setProperty("http.proxyPort", port);
			empty.stop(0);
		}
		// An empty body is not JSON, so the submit reports failure, and after the dialog the
		// button is enabled again.
		assertTrue(Harness.dialogText().contains("提交失败"));
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(send.isEnabled());
	}

	// ---------------------------------------------------------------- floating window, logs, analytics

	private static int windows(Activity act) {
		// Lets pending work run, then counts the views the shadow window manager holds for the
		// activity. The floating window adds exactly one.
		Harness.settle(100);
		return ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews().size();
	}

	@Test
	public void theFloatingWindowShowsAndTheHomeKeyHidesIt() throws Exception {
		Activity act = Harness.startHost();
		int before = windows(act);
		AlriTra.OpenFloatCrossWnd();
		assertEquals(before + 1, windows(act));
		AlriTra.registerHomeKeyReceiver();
		Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// Only the reason "homekey" hides the window; "recentapps" leaves it in place.
		act.sendBroadcast(new Intent(closeDialogs).putExtra("reason", "recentapps"));
		assertEquals(before + 1, windows(act));
		act.sendBroadcast(new Intent(closeDialogs).putExtra("reason", "homekey"));
		assertEquals(before, windows(act));
		// Hiding on the home key also resets the SDK's open flag.
		assertFalse(AlriTra.isOpenFloatCrossWnd);

		AlriTra.OpenFloatCrossWnd();
		// Once the receiver is unregistered, home key broadcasts no longer reach the SDK, so only
		// HideFloatCrossWnd removes the window.
		AlriTra.unregisterHomeKeyReceiver();
		act.sendBroadcast(new Intent(closeDialogs).putExtra("reason", "homekey"));
		assertEquals(before + 1, windows(act));
		AlriTra.HideFloatCrossWnd();
		assertEquals(before, windows(act));
	}

	@Test
	public void theLogObserverGetsTheSdksLinesAndTheRealTimeReportIsSent() throws Exception {
		// The observer is set before startHost, so the initialisation line is the first one seen.
		AlriTra.setAlritraLogSystemOb(new CAlritraLogSystem.IAlritraLogSystemOb() {
			public void onLog(String log) {
				events.add(log);
			}

			public void onReportResult(int code, String response) {
				events.add(code + " " + response);
			}
		});
		Harness.startHost();
		assertTrue(events.get(0), events.get(0).startsWith("[AndroidSDK][途游初始化基本信息:{appId:0,clientId:YOUR_CLIENT_ID"));
		events.clear();
		AlriTra.writeClientLog("进入大厅");
		// Each client log line gets the SDK tag in front and a "[time=<digits>]" suffix.
		assertTrue(events.get(0), events.remove(0).matches("\\[AndroidSDK\\]进入大厅\\[time=\\d+\\]"));

		Bundle line = new Bundle();
		line.putString("log", "进入大厅");
		// Report results come through onReportResult, so answer() sees "code response". A success
		// carries a count.
		AlriTra.reportRealLog(Harness.server().baseUrl() + "log/real", line);
		assertTrue(answer().matches("0 \\{\"result\":\\{\"code\":0,\"count\":\\d+\\}\\}"));
		AlriTra.reportRealLog(Harness.server().baseUrl() + "gone", line);
		// A failing URL is answered with code -2 and a fixed error body.
		assertEquals("-2 {'error':{'code':-2,'info':'网络连接失败！'}}", answer());
	}

	@Test
	public void talkingDataTakesTheAccountAndThePurchase() throws Exception {
		// The analytics stand-in keeps the last values it was given; the game server is the SDK's host.
		Harness.startHost();
		// Gender "0" gives MALE and "1" gives FEMALE. An empty level gives 0 and "12" gives 12.
		AlriTra.talkingDataAccount("100001", "0", "玩家", "");
		assertEquals("100001 127.0.0.1 MALE 0", TDGAAccount.accountId + " " + TDGAAccount.gameServer + " "
				+ TDGAAccount.gender + " " + TDGAAccount.level);
		AlriTra.talkingDataAccount("100002", "1", "玩家", "12");
		assertEquals("100002 FEMALE 12", TDGAAccount.accountId + " " + TDGAAccount.gender + " " + TDGAAccount.level);
		// Item, count and price are passed through unchanged.
		AlriTra.talkingDataOnPurchase("钻石", "2", "6.5");
		assertEquals("钻石 2 6.5", TDGAItem.item + " " + TDGAItem.number + " " + TDGAItem.price);
	}

	// ---------------------------------------------------------------- channel lifecycle

	@Test
	public void theLifecycleCallsReachTheConfiguredChannels() throws Exception {
		Activity act = Harness.startHost();
		// The host's configuration names no channel: the calls do nothing.
		String host = AlriTra.getClientId();
		AlriTra.onApplicationCreate(host, RuntimeEnvironment.getApplication());
		AlriTra.onCreate(host, act, org.cocos2dx.lib.R.class);
		AlriTra.gamePause(host);
		AlriTra.onPause(host);
		AlriTra.onResume(host);
		assertNull(ThirdSDKConfig.thirdSDK);
		assertTrue(ShadowLog.getLogsForTag("DuoKu").isEmpty());

		// A game on the Duoku channel.
		AlriTra.onApplicationCreate("duoku,YDJD", RuntimeEnvironment.getApplication());
		AlriTra.onCreate("duoku", act, org.cocos2dx.lib.R.class);
		assertTrue(ThirdSDKConfig.thirdSDK instanceof DuokuSDK);
		AlriTra.gamePause("duoku");
		AlriTra.onPause("duoku");
		AlriTra.onResume("duoku");
		// Also among the pay channels, it is paused and resumed once.
		ThirdSDKConfig.paySDKArray = new ThirdSDK[] { ThirdSDKConfig.thirdSDK, new DuokuSDK() };
		ThirdSDKConfig.paySDKArray[1].setName("duoku2");
		AlriTra.onPause("duoku");
		List<String> lines = new ArrayList<String>();
		// Only the gamePause lines and the "duoku on..." lifecycle lines are kept, in logging
		// order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DuoKu"))
			if (item.msg.startsWith("bggamePause") || item.msg.startsWith("duoku on"))
				lines.add(item.msg);
		assertEquals(Arrays.asList("bggamePause start", "bggamePause success", "duoku onPause", "duoku onResume",
				"duoku onPause", "duoku onPause"), lines);
	}

	// ---------------------------------------------------------------- assets and Tormebex

	@Test
	public void getDexClassLoaderLoadsAJarFromTheAssets() throws Exception {
		Activity act = Harness.startHost();
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(jar)) {
			// A jar with one entry holding four bytes. The test checks only that these bytes are
			// copied, not that they load.
			out.putNextEntry(new ZipEntry("plugin/Plugin.class"));
			out.write(new byte[] { (byte) 0xca, (byte) 0xfe, (byte) 0xba, (byte) 0xbe });
		}
		// The main code ships no jar in its assets: this one is added to the app's assets.
		File apk = new File(act.getCacheDir(), "plugin-assets.zip");
		// Wrapped under assets/ in a zip that is added as an asset path, the jar becomes readable
		// as the asset plugin.jar.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("assets/plugin.jar"));
			out.write(jar.toByteArray());
		}
		act.getAssets().addAssetPath(apk.getPath());

		// The asset is copied into the app's private "dex" directory, and the loader is built over
		// that copy with the activity's class loader as parent.
		DexClassLoader loader = AssetsUtil.getDexClassLoader("plugin.jar");
		assertNotNull(loader);
		assertEquals(act.getClassLoader(), loader.getParent());
		File copy = new File(act.getDir("dex", 0), "plugin.jar");
		assertTrue(loader.toString().contains(copy.getPath()));
		assertArrayEquals(jar.toByteArray(), Files.readAllBytes(copy.toPath()));
		// A name with no matching asset gives null.
		assertNull(AssetsUtil.getDexClassLoader("missing.jar"));
		// The copy an older version of the app made is replaced after the app's update.
		Files.write(copy.toPath(), new byte[] { 1 });
		copy.setLastModified(1000);
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).lastUpdateTime = 2000;
		AssetsUtil.getDexClassLoader("plugin.jar");
		assertArrayEquals(jar.toByteArray(), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void tormebexOpensTheNetworkSettingsAndTheStorePage() throws Exception {
		Activity act = Harness.startHost();
		// The next started intent carries the wireless settings action.
		Tormebex.settingNetWork();
		assertEquals("android.settings.WIRELESS_SETTINGS", Harness.nextStarted().getAction());
		Tormebex.scoreRun();
		Intent market = Harness.nextStarted();
		// The store link is built from the app's package name and started with
		// FLAG_ACTIVITY_NEW_TASK.
		assertEquals("market://details?id=" + act.getPackageName(), market.getDataString());
		assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}

/*
 * Runs the Xiaomi, XiaomiDanJi, Wdj, YingYongHui and Momo wrappers under Robolectric against one
 * server started by Harness.server, and logs in through AlriTra before every test. Every callback
 * adds one string to the shared events list, and await, Harness.waitFor and the assertions match
 * on those strings, so tests clear the list before the part they check. A pay goes through order:
 * it installs a proxy ThirdSDK as ThirdSDKConfig.thirdPaySDK and calls AlriTra.buyThirdInfo, and
 * the server's charge comes back into the proxy's pay, which hands it to the wrapper. restore
 * resets the static accounts and paid flags that the vendor classes keep between tests.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.galtenor.zjh.alritra.Harness;
import com.immomo.gamesdk.api.MDKFeedbackActivity;
import com.immomo.gamesdk.api.MDKMomo;
import com.immomo.gamesdk.trade.MDKTrade;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouAccountImpl;
import com.wandoujia.sdk.plugin.paysdkimpl.WandouPayImpl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The channels a game calls itself (Xiaomi, XiaomiDanJi, Wandoujia, AppChina and Momo), each from
 * the started host app after the platform login. Orders come
 * from the server through AlriTra's direct pay, which hands the charge to the pay adapter the game
 * configured; here that adapter is the wrapper's own pay call.
 */
@RunWith(RobolectricTestRunner.class)
public class WrappersBTest {
	/**
	 * Holds one string per callback, such as "login 0 ..." or "onComplete 0 {...}"; await matches
	 * by prefix, so an old entry can satisfy a later wait unless the list was cleared first.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * A fresh host activity for each test, started by startAndLogIn.
	 */
	private Activity act;

	/**
	 * Runs once for the class, so every test uses the same server and its stored orders.
	 */
	@BeforeClass
	public static void server() {
		Harness.server();
	}

	@Before
	public void startAndLogIn() throws Exception {
		// Set here as well as in restore, so each test starts from the same value.
		AlriTra.isshowPayView = true;
		act = Harness.startHost();
		// Every test needs a successful login (status 0) first; clearing afterwards leaves only
		// what the test itself causes.
		AlriTra.login(listener("login"));
		await("login 0");
		events.clear();
	}

	@After
	public void restore() {
		// The pay adapter is static, so if it stayed set the next test's charges would reach this
		// test's channel.
		ThirdSDKConfig.thirdPaySDK = null;
		AlriTra.setUserActionCallback(null);
		AlriTra.isshowPayView = true;
		// The vendor classes keep signed-in accounts and paid flags in static fields, which
		// survive from one test to the next until reset here.
		MiCommplatform.setSignedInAccount(null, null);
		MiCommplatform.setPaid(false);
		WandouAccountImpl.setSignedInAccount(null, null, null);
		WandouPayImpl.setPaid(false);
		com.appchina.mobilepay.Purchase.setPaid(false);
		MDKMomo.setSignedInAccount(null, null);
		MDKTrade.setPaid(false);
	}

	/** Runs the main looper, its clock too (the order status is polled every 2 s), until event. */
	private void await(final String event) {
		// Matches by prefix, so "login 0" is satisfied by "login 0 <any message>".
		Harness.poll(event + " in " + events, () -> {
			for (String e : events) {
				if (e.startsWith(event)) {
					return true;
				}
			}
			return false;
		});
	}

	/**
	 * Records success as "name status message", failure as "name failure status" (the message is
	 * dropped) and back as "name back", so awaits can tell the three outcomes apart.
	 */
	private AlriTra.LoginListener listener(final String name) {
		return new AlriTra.LoginListener() {
			public void onSuccess(int status, String message) {
				events.add(name + " " + status + " " + message);
			}

			public void onFailure(int status, String message) {
				events.add(name + " failure " + status);
			}

			public void onBack() {
				events.add(name + " back");
			}
		};
	}

	/**
	 * Reads result.orderPlatformId from the charge JSON; bad JSON or a missing field is rethrown
	 * unchecked so the call can sit inside a lambda.
	 */
	private static String idOf(AlriTraResponse tyr) {
		try {
			return new JSONObject(tyr.getResult()).getJSONObject("result").getString("orderPlatformId");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A channel that the server's charge reaches after the test's own call paid the order. */
	private static Consumer<AlriTraResponse> paid(final Consumer<AlriTraResponse> channel) {
		// The order is paid on the server through Harness.mockPay before the wrapper gets the
		// charge, so everything the wrapper does next finds the order already paid.
		return tyr -> {
			Harness.mockPay(idOf(tyr));
			channel.accept(tyr);
		};
	}

	/**
	 * The pay adapter a game configures for a channel without one: its pay is the wrapper's pay, and
	 * Momo's also takes the host activity's results.
	 */
	public static ThirdSDK payAdapter(final String payType, final Consumer<AlriTraResponse> channel) {
		// The dynamic proxy implements ThirdSDK without a concrete class and dispatches on the
		// method name alone, so overloads with the same name share one case.
		return (ThirdSDK) Proxy.newProxyInstance(ThirdSDK.class.getClassLoader(), new Class<?>[] { ThirdSDK.class },
				(proxy, m, a) -> {
					switch (m.getName()) {
					case "pay":
						// The charge is the only argument of pay, and the channel runs it the way
						// the wrapper's own pay would.
						channel.accept((AlriTraResponse) a[0]);
						return null;
					case "getName":
						return payType;
					case "isActivityResult":
						// Only the momo adapter answers true here.
						return payType.equals("momo");
					case "thirdActivityResult":
						// The two ints and the Intent are passed on unchanged and in the same
						// order.
						Momo._onAcivityResult((Integer) a[0], (Integer) a[1], (Intent) a[2]);
						return null;
					// Identity hashCode and equals matter because the default branch returns null,
					// and a null from a method that returns int or boolean throws on unboxing.
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == a[0];
					default:
						// Every other method does nothing: boolean methods return false, and all
						// the rest return null.
						return m.getReturnType() == boolean.class ? false : null;
					}
				});
	}

	/** Orders product prodId paid through payType; returns the order id once the channel has it. */
	private String order(final String payType, String prodId, final Consumer<AlriTraResponse> channel) {
		// A one-element array lets the lambda store the id for waitFor to read.
		final String[] id = new String[1];
		ThirdSDKConfig.thirdPaySDK = payAdapter(payType, tyr -> {
			channel.accept(tyr);
			// The id is stored only after the channel returns, so order() waits until the
			// wrapper's pay call has finished.
			id[0] = idOf(tyr);
		});
		AlriTra.isshowPayView = true;
		// The purchase callbacks go into events, where await later looks for onComplete.
		AlriTra.buyThirdInfo(prodId, "6钻石", "1", "6", "", payType, "", "", "", "", "",
				Harness.recorder(AlriTra.PurchaseListener.class, events));
		// Fails if the charge never reaches the adapter within the wait limit.
		Harness.waitFor("the charge", 20, () -> id[0] != null);
		return id[0];
	}

	/** An unpaid order is cancelled on the server; a paid one is polled and the game told. */
	private void payUnpaidThenPaid(String payType, String prodId, Consumer<AlriTraResponse> channel,
			Runnable pay) throws Exception {
		// The vendor's paid flag is still false, so the wrapper gets no payment and the server
		// must mark this first order cancelled.
		final String unpaid = order(payType, prodId, channel);
		Harness.waitFor("the cancel", 20, () -> "cancelled".equals(Harness.status(unpaid)));
		// The paid flag is switched on only after the first order settled, so it can't change that
		// order's outcome.
		pay.run();
		// Cleared so that the onComplete awaited next can come only from the second order.
		events.clear();
		String paid = order(payType, prodId, paid(channel));
		await("onComplete 0 {");
		// The game must receive exactly the body that querystatus returns for the paid order,
		// passed through unchanged.
		assertTrue(events.toString(), events.contains("onComplete 0 " + Harness.post("open/v3/pay/querystatus",
				"platformOrderId=" + paid)));
	}

	@Test
	public void xiaomiLoginsGiveTheGameTheAccountOrACancel() throws Exception {
		// This callback records onEnterThirdAPK and onExitThirdAPK around each vendor screen,
		// which the exact list below expects.
		AlriTra.setUserActionCallback(Harness.recorder(AlriTra.UserActionCallback.class, events));
		Xiaomi.init(act, "mi-app", "mi-key");
		// With no signed-in account the login ends with code -103 and an empty uid, which leaves a
		// trailing space in the event.
		Xiaomi.login((code, msg, uid) -> events.add(code + " " + msg + " " + uid));
		await("-103 登录取消 ");
		// Once this account is set, the XiaomiDanJi login reports code 200 with uid 42.
		MiCommplatform.setSignedInAccount(42L, "session");
		XiaomiDanJi.init(act, "mi-app", "mi-key");
		XiaomiDanJi.login((code, msg, uid) -> events.add(code + " " + msg + " " + uid));
		await("200 登录成功 42");
		assertEquals("[onEnterThirdAPK, onExitThirdAPK, -103 登录取消 , onEnterThirdAPK, onExitThirdAPK, 200 登录成功 42]",
				events.toString());
		// The default of true makes this fail when the key is missing, so the wrapper must have
		// written misdk as false.
		assertFalse(act.getSharedPreferences("mi", Context.MODE_PRIVATE).getBoolean("misdk", true));
	}

	@Test
	public void xiaomiPaysCancelUnpaidOrdersAndPollPaidOnes() throws Exception {
		AlriTra.setUserActionCallback(Harness.recorder(AlriTra.UserActionCallback.class, events));
		Xiaomi.init(act, "mi-app", "mi-key");
		// The final argument decides when the vendor reports paid, which is only for the second
		// order.
		payUnpaidThenPaid("xiaomi.common", "diamond_vietnam6", Xiaomi::thirdSDKPay, () -> MiCommplatform.setPaid(true));
		assertFalse(act.getSharedPreferences("mi", Context.MODE_PRIVATE).getBoolean("misdk", true));
		// Reset so that XiaomiDanJi again starts with an unpaid first order.
		MiCommplatform.setPaid(false);
		XiaomiDanJi.init(act, "mi-app", "mi-key");
		payUnpaidThenPaid("xiaomi.danji", "diamond_vietnam6", XiaomiDanJi::thirdSDKPay, () -> MiCommplatform.setPaid(true));
	}

	@Test
	public void wandoujiaLogsInAndPays() throws Exception {
		Wdj.init(act, "wdj-key", "wdj-secret", "game", new Wdj.WdjLoginListener() {
			public void onSuccess(Long uid, String token, int isFirstLogin) {
				events.add("wdj " + uid + " " + token);
			}

			public void onError(int code, String msg) {
				events.add("wdj error " + code);
			}
		});
		// No account is signed in yet, so the listener gets onError with code -1.
		Wdj.wdjLogin();
		await("wdj error -1");
		// After this the same wdjLogin succeeds with uid 7 and the token.
		WandouAccountImpl.setSignedInAccount(7L, "wdj-token", "nick");
		Wdj.wdjLogin();
		await("wdj 7 wdj-token");
		payUnpaidThenPaid("wandoujia", "diamond_vietnam6", Wdj::thirdSDKPay, () -> WandouPayImpl.setPaid(true));
	}

	@Test
	public void appChinaReportsCancelAndFailureAndConfirmsPaidOrders() throws Exception {
		// The keys in this preference file are orders still waiting to be confirmed; one is added
		// here, and init must empty the file.
		SharedPreferences pending = act.getSharedPreferences("yyh_share_preference", Context.MODE_PRIVATE);
		pending.edit().putString("PO-earlier", "PO-earlier").commit();
		// init confirms the orders a earlier run could not confirm.
		YingYongHui.init(act, "yyh-app", "yyh-channel");
		Harness.waitFor("the earlier order confirmed", 20, () -> pending.getAll().isEmpty());

		// Unpaid, the purchase reports onComplete -1 with the yyh_cancle tag.
		String unpaid = order("yingyonghui", "3", YingYongHui::pay);
		await("onComplete -1 yyh_cancle");
		// Calling the purchase listener directly with these arguments must add a -2 failure report
		// as the last event.
		new YingYongHuiPurchaseListener(unpaid).onTransactionFinsh(0, 3, 0);
		assertEquals("onComplete -2 yyh_failed", events.get(events.size() - 1));

		com.appchina.mobilepay.Purchase.setPaid(true);
		// kept copies the pending keys right after pay returns, before the server's notice can
		// confirm the order and remove it.
		final List<String> kept = new ArrayList<String>();
		String paid = order("yingyonghui", "3", paid(tyr -> {
			YingYongHui.pay(tyr);
			kept.addAll(pending.getAll().keySet());
		}));
		// At that moment exactly one order is pending, the paid one.
		assertEquals("[" + paid + "]", kept.toString());
		// The server's notice confirms the paid order, which is then no longer kept.
		Harness.waitFor("the order confirmed", 20, () -> pending.getAll().isEmpty());
	}

	@Test
	public void momoLogsInWithTheMomoAccountOnly() throws Exception {
		Momo.init(act, "momo-key", "momo-secret", null, listener("momo"));
		Momo.login();
		// Without an account the login reports nothing: after settling, events is still empty,
		// with neither a failure nor a back.
		Harness.settle(300);
		assertTrue(events.toString(), events.isEmpty());
		MDKMomo.setSignedInAccount("M100", "momo-code");
		Momo.login();
		await("momo 0");
		// The success message carries userType 4.
		assertTrue(events.get(0).contains("\"userType\":4"));
		// Login also fetched the Momo friends, whom the invite list offers (none here).
		Momo.extend("{\"action\":\"getInviteFriendsList\"}", Harness.recorder(AlriTra.thirdExtendCallback.class, events));
		// Code 205 answers the invite list; with no friends it holds only the __END__ entry.
		await("onSucc 205 [{\"userName\":\"__END__\"");
	}

	@Test
	public void momoSocialCallsAnswerThroughTheExtendCallback() throws Exception {
		AlriTra.thirdExtendCallback cb = Harness.recorder(AlriTra.thirdExtendCallback.class, events);
		Momo.init(act, "momo-key", "momo-secret", null, listener("momo"));
		// Before login, a share with an empty userid answers -1 with eShare2Global.
		Momo.extend("{\"action\":\"shareToMomo\",\"userid\":\"\",\"content\":\"hi\",\"type\":0}", cb);
		await("onSucc -1 eShare2Global");
		MDKMomo.setSignedInAccount("M100", "momo-code");
		Momo.login();
		await("momo 0");
		events.clear();
		// The profile first, as a game must: a rank list needs the player it fetched.
		Momo.extend("{\"action\":\"getMomoPersonalInfo\"}", cb);
		await("onSucc 104");
		// The profile JSON follows the "onSucc 104 " prefix, and its id is the signed-in account
		// M100.
		assertEquals("M100", new JSONObject(events.get(0).substring("onSucc 104 ".length())).getString("id"));
		assertEquals("MDKUser[userId=M100, name=M100]", Momo.getUserInfo());
		// The rank list then lists the player (a CMyMDKUser record) and ends with its marker.
		Momo.extend("{\"action\":\"getMomoRankList\",\"type\":2,\"num\":10}", cb);
		await("onSucc 102");
		// Entry 1 is used because the profile answer is entry 0 after the clear.
		assertEquals("onSucc 102 [{\"userName\":\"M100\",\"id\":\"M100\",\"isGuest\":false,\"score\":0,"
				+ "\"distance\":\"本地\",\"gender\":0,\"image\":\"\",\"age\":0,\"isAuth\":true},{\"userName\":\"__END__\","
				+ "\"isGuest\":false,\"score\":0,\"gender\":0,\"age\":0,\"isAuth\":false,\"rType\":\"rank2\"}]", events.get(1));
		Momo.extend("{\"action\":\"shareToMomo\",\"userid\":\"M200\",\"content\":\"hi\",\"type\":2}", cb);
		// With a userid set, the share answers 0 with eShare2Friend.
		await("onSucc 0 eShare2Friend");
		Momo.extend("{\"action\":\"onServiceMomo\"}", cb);
		// This action sends no callback; its effect is to start MDKFeedbackActivity, seen as the
		// next started intent.
		assertEquals(MDKFeedbackActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());

		// The score update locates the player first.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		// The update is seen only through the MoMo log line, whose text contains both arguments as
		// 1200.35.
		Momo.setScorer(1200, 35);
		Harness.waitFor("the score update", 20, () -> ShadowLog.getLogsForTag("MoMo").stream()
				.anyMatch(l -> l.msg.equals("更新成功1200.35")));
	}

	@Test
	public void momoPayResultsComeBackThroughTheHostActivity() throws Exception {
		Momo.init(act, "momo-key", "momo-secret", null, listener("momo"));
		Consumer<AlriTraResponse> momo = tyr -> {
			Momo.thirdSDKPay(tyr);
			// Momo's pay screen closes at once; its result goes back to the game's activity.
			ShadowActivity.IntentForResult screen = shadowOf(act).getNextStartedActivityForResult();
			// The wrapper must start its pay screen for a result under request code 272, the code
			// that brings the result back.
			assertEquals(272, screen.requestCode);
			try {
				// The trade screen is actually run, so it sets its own result code and data, and
				// the host receives these as though the screen had closed.
				Activity trade = Harness.launch(screen.intent);
				shadowOf(act).receiveResult(screen.intent, shadowOf(trade).getResultCode(), shadowOf(trade).getResultIntent());
			} catch (ClassNotFoundException e) {
				// Rethrown unchecked because a Consumer can't throw checked exceptions.
				throw new IllegalStateException(e);
			}
		};
		payUnpaidThenPaid("momo", "diamond_vietnam6", momo, () -> MDKTrade.setPaid(true));
	}
}

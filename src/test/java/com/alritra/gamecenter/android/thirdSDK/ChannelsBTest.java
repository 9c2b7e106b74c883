/*
 * Drives each channel adapter end to end under Robolectric. A test passes a ChannelTestConfig
 * nested class to ThirdSDKConfig.init, then calls login, switchLogin or registerLogin, buy and
 * exitGame the way a game would. Static setters on each channel SDK class decide whether its next
 * sign-in or payment succeeds. The two listeners append to the logins and pays lists, and the
 * helpers poll those lists through Harness.waitFor. The server starts once per class, and each
 * test starts a fresh host. After each test, every SDK's signed-in and paid flags are cleared so
 * one test's state does not reach the next.
 */
package com.alritra.gamecenter.android.thirdSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamecenter.android.ChannelTestConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.WeakChinaMobile;
import com.alritra.gamesdk.alipay.PartnerConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.api.ThirdPay;
import com.bbkmobile.iqoo.payment.PaymentActivity;
import com.galtenor.zjh.alritra.Harness;
import com.loft.single.sdk.pay.AppConnect;
import com.tencent.tauth.Tencent;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.unicom.dcLoader.Utils;
import com.vivo.account.base.activity.LoginActivity;
import com.youku.gamesdk.YouKuGameSDK;
import com.yx114.sdk.Yx114SDK;
import com.zhangyue.sdk.ZhangYueActivity;

import cn.cmgame.billing.api.GameInterface;
import cn.uc.gamesdk.UCGameSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import mm.purchasesdk.Purchase;

/**
 * Channel adapters, each configured as a game configures it: its R.string-like
 * class (ChannelTestConfig) given to ThirdSDKConfig.init, then the game's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsBTest {
	private Cocos2dxActivity act;
	/**
	 * Entries arrive in order as "success <msg>", "failure <code>" or "back". Each test's first
	 * login try is expected to answer back, so the real account is read at index 1.
	 */
	private final List<String> logins = new ArrayList<String>();
	/**
	 * Only cancel, fail and complete codes are recorded. onSuccess and the progress callbacks add
	 * nothing, so a paid order is recognised by "complete 0" alone.
	 */
	private final List<String> pays = new ArrayList<String>();

	private final AlriTra.LoginListener loginListener = new AlriTra.LoginListener() {
		public void onSuccess(int code, String msg) {
			// msg is the login reply's JSON; assertSnsLogin strips this 8-character "success "
			// prefix before parsing it.
			logins.add("success " + msg);
		}

		public void onFailure(int code, String msg) {
			logins.add("failure " + code);
		}

		public void onBack() {
			logins.add("back");
		}
	};

	private final AlriTra.PurchaseListener purchase = new AlriTra.PurchaseListener() {
		public void onSuccess(String message) {
		}

		public void onCancel(String message) {
			pays.add("cancel");
		}

		public void onFail(String message) {
			pays.add("fail");
		}

		public void onPayInitiated(String message) {
		}

		public void onPayInProcess(String message) {
		}

		public void onComplete(int code, String message) {
			pays.add("complete " + code);
		}
	};

	@BeforeClass
	public static void server() {
		Harness.server();
	}

	@Before
	public void start() throws Exception {
		// buy() waits for this gate to reopen. Setting it true up front stops a gate left closed
		// by an earlier test from blocking the first charge.
		AlriTra.isshowPayView = true;
		// Reset before every test so a user type left by an earlier test is not carried into this
		// one.
		AlriTra.userType = -1;
		act = Harness.startHost();
	}

	@After
	public void restore() {
		Harness.restoreHostChannels();
		PartnerConfig.init();
		LoginActivity.setSignedInAccount(null, null, null);
		PaymentActivity.setPaid(false);
		UCGameSDK.setSignedInAccount(null);
		UCGameSDK.setPaid(false);
		YouKuGameSDK.setSignedInAccount(null);
		YouKuGameSDK.setPaid(false);
		Yx114SDK.setSignedInAccount(null);
		Yx114SDK.setPaid(false);
		ZhangYueActivity.setSignedInAccount(null);
		ZhangYueActivity.setPaid(false);
		Tencent.setSignedInAccount(null, null);
		UnipayPlugAPI.setPaid(false);
		GameInterface.setSignedInAccount(null);
		GameInterface.setPaid(false);
		AppConnect.setPaid(false);
		Purchase.setPaid(false);
		Utils.setPaid(false);
	}

	/** The game's own configuration, as it passes its R.string class. */
	private void configure(Class<?> game) {
		// init picks the login adapter (thirdSDK) and the pay adapter (thirdPaySDK) from the
		// game's class. As the vivo test shows, both may be the same object.
		ThirdSDKConfig.init(game, loginListener);
	}

	private static String payInfo(String channel) throws Exception {
		// getPayInfo is a JSON object keyed by channel. getString throws when the key is absent,
		// which fails the test. For example, under the Vivo config payInfo("vivo") gives
		// "vivo-app-7".
		return new JSONObject(ThirdPay.getPayInfo()).getString(channel);
	}

	/** After the first try (back), the login ends in the platform account of this channel id. */
	private void assertSnsLogin(String snsId) throws Exception {
		// The list must hold more than one entry because entry 0 is the first try's back (or, for
		// YDJD, the sign-in reported at init).
		Harness.waitFor("the login result", 20, () -> logins.size() > 1);
		String r = logins.get(1);
		assertTrue(logins.toString(), r.startsWith("success "));
		// substring(8) removes "success " and leaves the reply JSON, whose "result" object carries
		// snsId and userId.
		JSONObject account = new JSONObject(r.substring(8)).getJSONObject("result");
		// The account id is the channel prefix plus the SDK's user, compared in its
		// desEncodeString form; for example, "uc:u-1" for UC user u-1.
		assertEquals(AlriTraUtil.desEncodeString(snsId), account.getString("snsId"));
		assertEquals(AlriTra.getUid(), account.getInt("userId"));
	}

	/** Buys 6 diamonds with this pay type, as a game names it; the server charges the channel. */
	private String buy(String payType) throws Exception {
		// optString yields "" when there is no earlier order, so newOrder still has a baseline on
		// the first buy.
		String before = Harness.lastOrder().optString("platformOrderId");
		AlriTra.isshowPayView = true;
		// Item id, name, count "1", price "6" and the pay type; every other field is left empty.
		// The gate is set open just before, so a gate left closed does not swallow the call.
		AlriTra.buyThirdInfo("diamond_vietnam6", "6钻石", "1", "6", "", payType, "", "", "", "", "", purchase);
		// The pay gate opens again when the server's charge has been handed to the channel.
		Harness.waitFor("the charge", 20, () -> AlriTra.isshowPayView);
		// Returns the order the server created after the one recorded in before.
		return Harness.newOrder(before);
	}

	private void assertCancelled(String order) {
		// Polls the order's status on the server, because the channel's cancel reaches the server
		// asynchronously.
		Harness.waitFor("the cancelled order", 20, () -> "cancelled".equals(Harness.status(order)));
	}

	/** The test pays the order on the server; the SDK's poll (every 2 s) reports it to the game. */
	private void assertPaid(String order) {
		Harness.payOnServer(order, () -> pays.contains("complete 0"));
	}

	/** A platform account for the pay-only channels. */
	private void platformLogin() {
		AlriTra.login(loginListener);
		Harness.waitFor("the platform login", 20, () -> !logins.isEmpty());
		assertTrue(logins.toString(), logins.get(0).startsWith("success "));
		// Cleared so later checks on logins start from an empty list.
		logins.clear();
	}

	@Test
	public void vivoLogsInAndPaysOnItsScreens() throws Exception {
		configure(ChannelTestConfig.Vivo.class);
		assertTrue(ThirdSDKConfig.thirdSDK instanceof VivoSDK);
		// One adapter object serves both login and pay for this channel.
		assertSame(ThirdSDKConfig.thirdSDK, ThirdSDKConfig.thirdPaySDK);
		assertEquals("vivo-app-7", payInfo("vivo"));

		ThirdSDKConfig.thirdSDK.login();
		// With no account signed in, the login screen's result is answered back.
		Harness.screenForResult(act);
		assertEquals("[back]", logins.toString());
		// The next screen result now carries this account, so switchLogin ends in a success.
		LoginActivity.setSignedInAccount("v-1", "Vee", "token");
		ThirdSDKConfig.thirdSDK.switchLogin(null);
		assertTrue(Harness.screenForResult(act).getBooleanExtra("switchAccount", false));
		assertSnsLogin("vivo:v-1");

		String order = buy("vivo");
		// The pay screen receives the server's order id as transNo inside the payment_params
		// bundle.
		assertEquals(order, Harness.screenForResult(act).getBundleExtra("payment_params").getString("transNo"));
		PaymentActivity.setPaid(true);
		order = buy("vivo");
		Harness.screenForResult(act);
		assertPaid(order);
	}

	@Test
	public void ucLogsInPaysAndExits() throws Exception {
		configure(ChannelTestConfig.UC.class);
		assertEquals("uc-app-7", payInfo("uc"));
		// UC's login is reached through its single-argument form, here with null.
		ThirdSDKConfig.thirdSDK.login(null);
		assertEquals("[back]", logins.toString());
		UCGameSDK.setSignedInAccount("u-1");
		ThirdSDKConfig.thirdSDK.registerLogin(null);
		assertSnsLogin("uc:u-1");

		assertCancelled(buy("uc"));
		UCGameSDK.setPaid(true);
		assertPaid(buy("uc"));
		ThirdSDKConfig.thirdSDK.exitGame();
		// exitGame finishes the host activity.
		assertTrue(act.isFinishing());
	}

	@Test
	public void youkuLogsInPaysAndExits() throws Exception {
		configure(ChannelTestConfig.YouKu.class);
		assertEquals("youku-app-7", payInfo("youku"));
		ThirdSDKConfig.thirdSDK.login();
		assertEquals("[back]", logins.toString());
		YouKuGameSDK.setSignedInAccount("k-1");
		ThirdSDKConfig.thirdSDK.switchLogin(null);
		assertSnsLogin("youku:k-1");

		assertCancelled(buy("youku"));
		YouKuGameSDK.setPaid(true);
		assertPaid(buy("youku"));
		ThirdSDKConfig.thirdSDK.exitGame();
		assertTrue(act.isFinishing());
	}

	@Test
	public void zkrzLogsInAndPaysAs114() throws Exception {
		configure(ChannelTestConfig.ZKRZ.class);
		// This config pays through an adapter named "114", so its buys use the pay type "114".
		assertEquals("114", ThirdSDKConfig.thirdPaySDK.getName());
		ThirdSDKConfig.thirdSDK.login();
		assertEquals("[back]", logins.toString());
		Yx114SDK.setSignedInAccount("y-1");
		ThirdSDKConfig.thirdSDK.switchLogin(null);
		assertSnsLogin("114:y-1");

		assertCancelled(buy("114"));
		Yx114SDK.setPaid(true);
		assertPaid(buy("114"));
	}

	@Test
	public void zhangYueLogsInAndPaysOnItsScreen() throws Exception {
		configure(ChannelTestConfig.ZhangYue.class);
		assertEquals("zy-app-7", payInfo("zhangyue"));
		ThirdSDKConfig.thirdSDK.login();
		Harness.screenForResult(act);
		assertEquals("[back]", logins.toString());
		ZhangYueActivity.setSignedInAccount("z-1");
		ThirdSDKConfig.thirdSDK.registerLogin(null);
		assertTrue(Harness.screenForResult(act).getBooleanExtra("switchAccount", false));
		assertSnsLogin("zhangyue:z-1");

		String order = buy("zhangyue");
		// A price of "6" reaches this screen as an amount of 600, that is 6 × 100.
		assertEquals(600, Harness.screenForResult(act).getIntExtra("amount", 0));
		assertCancelled(order);
		ZhangYueActivity.setPaid(true);
		order = buy("zhangyue");
		Harness.screenForResult(act);
		assertPaid(order);
	}

	@Test
	public void yingYongBaoLogsInThroughQqAndItsActivityResult() throws Exception {
		configure(ChannelTestConfig.YingYongBao.class);
		assertEquals("qq-app-7", payInfo("qq.goods"));
		ThirdSDKConfig.thirdSDK.login();
		Harness.waitFor("the QQ answer", 20, () -> !logins.isEmpty());
		assertEquals("[back]", logins.toString());
		// QQ's sign-in screen answers the host activity (REQUEST_API 10100, RESULT_LOGIN 10101).
		Tencent.setSignedInAccount("q-1", "qq-token");
		// The answer goes through the host's onActivityResult, so the adapter must be reached from
		// the host activity's results.
		shadowOf(act).callOnActivityResult(10100, 10101, new Intent());
		assertSnsLogin("YingYongBao:q-1");

		// The charge reply's token URL and goods image open Tencent's pay, which answers unpaid, then paid.
		String order = buy("qq.goods");
		// awaitLog compares whole messages with equals, so this text must match the adapter's log
		// exactly.
		awaitLog("yingyongbao pay cancnel");
		// Unlike other channels, this cancel leaves the server order unpaid, not cancelled.
		assertEquals("unpaid", Harness.status(order));
		UnipayPlugAPI.setPaid(true);
		buy("qq.goods");
		awaitLog("yingyongbao pay success");
	}

	private static void awaitLog(String msg) {
		// Every poll rescans all ThirdSDK-tagged logs, so an entry logged earlier in the same test
		// also matches.
		Harness.waitFor(msg, 20, () -> ShadowLog.getLogsForTag("ThirdSDK").stream().anyMatch(l -> l.msg.equals(msg)));
	}

	@Test
	public void ydjdSignsInAtStartThenLogsInPaysAndExits() throws Exception {
		// Set before configure because the billing SDK reports its sign-in during init.
		GameInterface.setSignedInAccount("j-1");
		configure(ChannelTestConfig.YDJD.class);
		assertEquals("0", payInfo("ydjd"));
		// The billing SDK reports its own sign-in at init.
		assertEquals("[success login success]", logins.toString());
		ThirdSDKConfig.thirdSDK.login();
		// Entry 0 is the init's success rather than a back, so the account still lands at index 1.
		assertSnsLogin("gamejd:j-1");

		assertCancelled(buy("ydjd"));
		GameInterface.setPaid(true);
		assertPaid(buy("ydjd"));
		ThirdSDKConfig.thirdSDK.exitGame();
		assertTrue(act.isFinishing());
	}

	@Test
	public void ydjdLoginWithoutTheCarrierSignInAnswersBack() throws Exception {
		configure(ChannelTestConfig.YDJD.class);
		ThirdSDKConfig.thirdSDK.login();
		assertEquals("[back]", logins.toString());
	}

	@Test
	public void tianyiPaysOnTheEStoreScreen() throws Exception {
		configure(ChannelTestConfig.TY.class);
		platformLogin();
		buy("tianyi.msg");
		// Takes the next activity started for result. The e-store gets the item id as appcode and
		// the price as sent.
		Intent estore = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals("com.estore.ui.CTEStoreSDKActivity", estore.getComponent().getClassName());
		assertEquals("diamond_vietnam6", estore.getStringExtra("appcode"));
		assertEquals("6", estore.getStringExtra("price"));
	}

	@Test
	public void uuPaysAfterTheConfirmDialog() throws Exception {
		configure(ChannelTestConfig.UU.class);
		platformLogin();
		buy("uu.msg");
		// The positive button confirms the pay; with AppConnect unpaid, the toast carries error
		// code -1.
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("uu短信支付出错!-1", ShadowToast.getTextOfLatestToast());
		AppConnect.setPaid(true);
		buy("uu.msg");
		Harness.tapDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaMobileMmRetriesItsInitOnResumeAndPays() throws Exception {
		configure(ChannelTestConfig.WeakChinaMobile.class);
		assertEquals("mm-app-7", payInfo("ydmm"));
		platformLogin();
		assertCancelled(buy("ydmm"));

		// MM's init has not finished (no SIM at start): back from the background it starts again.
		Field isinit = WeakChinaMobile.class.getDeclaredField("isinit");
		// The field is static, hence set(null, ...); pausing then resuming is what makes the
		// adapter run its init again.
		isinit.setAccessible(true);
		isinit.set(null, false);
		AlriTra.onPause("");
		AlriTra.onResume("");
		Purchase.setPaid(true);
		assertPaid(buy("ydmm"));
	}

	@Test
	public void woStorePays() throws Exception {
		configure(ChannelTestConfig.WoStore.class);
		assertEquals("wo-app-7", payInfo("liantong.wo"));
		// The Wo store string must carry the same app id that payInfo reports.
		assertTrue(ThirdPay.getWoStorePayInfo(), ThirdPay.getWoStorePayInfo().contains("wo-app-7"));
		platformLogin();
		assertCancelled(buy("liantong.wo"));
		Utils.setPaid(true);
		assertPaid(buy("liantong.wo"));
	}
}

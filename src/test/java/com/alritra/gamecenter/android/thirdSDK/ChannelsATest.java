/*
 * Runs each channel adapter class through ThirdSDKConfig.init against the shared server, with the
 * Heard recorder collecting every login, pay and extend callback. A login is checked by the snsId
 * of the account it returns, compared with the channel id encoded by AlriTraUtil.desEncodeString.
 * Each channel pays twice: first unpaid, when the order must reach cancelled with the channel as
 * cancelPayType, and then, with the vendor's paid flag set, through payOnServer. The vendor
 * classes keep accounts and paid flags in static fields, so restore clears them and
 * ChannelTestConfig after every test.
 */
package com.alritra.gamecenter.android.thirdSDK;

import static com.alritra.gamecenter.android.ChannelTestConfig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamecenter.android.ChannelTestConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.util.MD5Util;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.arcsoft.hpay100.HPaySdkAPI;
import com.galtenor.zjh.alritra.Harness;
import com.huafubao.sdk.HuaFuBaoPay;
import com.huawei.hwid.openapi.OpenHwID;
import com.kuyou.platform.ui.api.KYPlatformForSingle;
import com.ledi.util.Operate;
import com.linkyun.sdk.LinkYunPay;
import com.mobilepay.sdk.MobilePay;
import com.muzhiwan.sdk.MuZhiWanPay;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nineshow.pay.MobileChargeActivity;
import com.pps.sdk.platform.PPSPlatform;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Channel adapters, each configured as a game configures it: its login through the vendor's
 * sign-in stand-in, its pay with the server's charge for its channel through the vendor's billing
 * stand-in (unpaid: the order is cancelled; paid by the test: the order is polled to onComplete 0).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelsATest {
	/**
	 * One recorder per test instance; last() is the latest callback string, which awaitHeard and
	 * assertSnsId match.
	 */
	private final Heard heard = new Heard();

	@BeforeClass
	public static void server() {
		Harness.server();
	}

	@After
	public void restore() throws Exception {
		ChannelTestConfig.reset();
		OpenHwID.setSignedInAccount(null);
		MobileSecurePayHelper.setPaid(false);
		EgamePay.setPaid(false);
		HuaFuBaoPay.setPaid(false);
		HPaySdkAPI.setPaid(false);
		MobileChargeActivity.setPaid(false);
		KYPlatformForSingle.setSignedInAccount(null, null);
		MobilePay.setPaid(false);
		LinkYunPay.setPaid(false);
		MuZhiWanPay.setPaid(false);
		GameCenterSDK.setSignedInAccount(null);
		GameCenterSDK.setPaid(false);
		PPSPlatform.setSignedInAccount(null, null, null);
		PPSPlatform.setPaid(false);
		Operate.setSignedInAccount(null, null);
	}

	private void awaitHeard(String prefix) {
		// Only the latest event is checked, so another callback arriving after the awaited one
		// hides it.
		Harness.waitFor(prefix, 20, () -> heard.last().startsWith(prefix));
	}

	/** The login ends in a platform account whose snsId is the channel's id, as the SDK sends it. */
	private void assertSnsId(String snsId) throws Exception {
		awaitHeard("onSuccess 0 ");
		// The account JSON follows the "onSuccess 0 " prefix, under result.
		JSONObject account = new JSONObject(heard.last().substring("onSuccess 0 ".length())).getJSONObject("result");
		// snsId arrives encoded, so the expected id (for example "huawei:hw1") is encoded the same
		// way before comparing.
		assertEquals(AlriTraUtil.desEncodeString(snsId), account.getString("snsId"));
	}

	/** The host's own order ("购买 5"): the server charges the channel the adapter registered (payInfo). */
	private String hostOrder(Cocos2dxActivity act, String channel) throws Exception {
		// Keeping the previous last order id lets newOrder find the order that this tap created.
		String before = Harness.lastOrder().optString("platformOrderId");
		Harness.tap(act.getWindow().getDecorView(), "购买 5");
		String order = Harness.newOrder(before);
		// chargeType shows which channel the adapter registered with the server.
		assertEquals(channel, Harness.lastOrder().getString("chargeType"));
		return order;
	}

	/** Unpaid by the vendor: the wrapper cancels the order on the server under the channel's name. */
	private void assertCancelled(String order, String payType) throws Exception {
		awaitOrder(order, "cancelled");
		// This reads the last order, so it holds only while no later order has been made.
		assertEquals(payType, Harness.lastOrder().getString("cancelPayType"));
	}

	@Test
	public void huaBeiDianHua() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		// The host login above is used here; the adapter's own login isn't exercised.
		ThirdSDKConfig.init(AiGame.class, heard);
		assertCancelled(hostOrder(act, "aigame"), "aigame");
		EgamePay.setPaid(true);
		payOnServer(buy("aigame", heard), heard);

		// exitGame finishes the host activity once the looper has run for a while.
		ThirdSDKConfig.thirdPaySDK.exitGame();
		Harness.settle(100);
		assertTrue(act.isFinishing());
	}

	@Test
	public void huaWei() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		ThirdSDKConfig.init(HuaWei.class, heard);
		ThirdSDK sdk = ThirdSDKConfig.thirdSDK;
		sdk.login(heard);
		// With no HwID account, login fails with -2.
		awaitHeard("onFailure -2");
		OpenHwID.setSignedInAccount("hw1");
		// switchLogin picks up the account that was set since then.
		sdk.switchLogin(heard);
		assertSnsId("huawei:hw1");

		assertCancelled(hostOrder(act, "huawei"), "huawei");
		MobileSecurePayHelper.setPaid(true);
		payOnServer(buy("huawei", heard), heard);

		// Exit signs the player out of HwID.
		sdk.exitGame();
		// After exitGame, registerLogin fails with -2 again, which shows the account was signed
		// out.
		sdk.registerLogin(heard);
		awaitHeard("onFailure -2");
	}

	@Test
	public void jiuXiu() throws Exception {
		// The 9xiu app starts the game with the player's tokens.
		Intent launch = Harness.launchIntent()
				.putExtra("userToken", "ut1").putExtra("accessToken", "jxtoken1").putExtra("gameId", "g1");
		// The tokens reach the adapter only as extras on the launch intent.
		Cocos2dxActivity act = (Cocos2dxActivity) Harness.launch(launch);
		ThirdSDKConfig.init(JiuXiu.class, heard);
		ThirdSDK sdk = ThirdSDKConfig.thirdSDK;
		sdk.login(heard);
		// The server doesn't know the token yet, so login goes back.
		awaitHeard("onBack");
		// Ties jxtoken1 to uid jx1 on the server, after which the same login succeeds.
		Harness.post("9xiu/signin", "access_token=jxtoken1&uid=jx1");
		sdk.login(heard);
		assertSnsId("9xiu:jx1");

		// The 9xiu pay screen's result reaches the adapter through the host activity.
		String order = buy("9xiu", heard);
		Harness.screenForResult(act);
		assertCancelled(order, "9xiu");
		// The first order above stayed unpaid because this flag was still false.
		MobileChargeActivity.setPaid(true);
		order = buy("9xiu", heard);
		Harness.screenForResult(act);
		// Another screen's result, while 9xiu has not yet told the server, leaves the order alone.
		shadowOf(act).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		Harness.settle(200);
		// The order is still unpaid until payOnServer below.
		assertEquals("unpaid", Harness.lastOrder().getString("status"));
		payOnServer(order, heard);
	}

	@Test
	public void jiuXiuStartedWithoutItsTokensGoesBack() throws Exception {
		Harness.startHost();
		ThirdSDKConfig.init(JiuXiu.class, heard);
		ThirdSDKConfig.thirdSDK.login(heard);
		awaitHeard("onBack");
	}

	@Test
	public void kugou() throws Exception {
		Harness.startHost();
		ThirdSDKConfig.init(Kugou.class, heard);
		ThirdSDK sdk = ThirdSDKConfig.thirdSDK;
		sdk.login(heard);
		// With no account signed in, login goes back.
		awaitHeard("onBack");
		KYPlatformForSingle.setSignedInAccount("kg1", "Kg");
		sdk.switchLogin(heard);
		assertSnsId("kugou:kg1");
	}

	@Test
	public void laohu() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(Laohu.class, heard);
		// Backed out of MobilePay: nothing is reported, until MobilePay's screen result says paid.
		buy("laohu.msg", heard);
		Harness.settle(200);
		assertEquals("", Harness.lastOrder().getString("notice"));
		// A cancelled result is ignored; only RESULT_OK with actionResult 0 sends the laohu
		// notice.
		shadowOf(act).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		shadowOf(act).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("actionResult", 0));
		Harness.waitFor("the laohu notice", 20, () -> Harness.lastOrder().getString("notice").equals("laohu"));
		// The notice alone doesn't pay the order; MobilePay had not paid, so the status stays
		// unpaid.
		assertEquals("unpaid", Harness.lastOrder().getString("status"));

		MobilePay.setPaid(true);
		buy("laohu.msg", heard);
		Harness.waitFor("the laohu notice", 20, () -> Harness.lastOrder().getString("notice").equals("laohu"));
	}

	@Test
	public void payOnlyAdapters() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		// Several registers several pay-only channels at once, and buy's pay type chooses among
		// them.
		ThirdSDKConfig.init(Several.class, heard);
		assertCancelled(buy("huafubao", heard), "huafubao");
		HuaFuBaoPay.setPaid(true);
		payOnServer(buy("huafubao", heard), heard);

		assertCancelled(buy("jinri", heard), "jinri");
		HPaySdkAPI.setPaid(true);
		payOnServer(buy("jinri", heard), heard);

		assertCancelled(buy("linkyun", heard), "linkyun");
		LinkYunPay.setPaid(true);
		payOnServer(buy("linkyun", heard), heard);
	}

	@Test
	public void mdoSendsThePayCodeBySms() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(Several.class, heard);
		String order = buy("mdo", heard);
		// A confirm dialog comes before any SMS; the negative button cancels the order and reports
		// onCancel.
		Harness.waitFor("the confirm dialog", 20, () -> Harness.dialog() != null);
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertCancelled(order, "mdo");
		assertTrue(heard.events.contains("onCancel"));

		order = buy("mdo", heard);
		Harness.waitFor("the confirm dialog", 20, () -> Harness.dialog() != null);
		((AlertDialog) Harness.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Harness.settle(50);
		// The positive button sends one text, whose body is the product id followed by the order
		// id.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690001", sms.getDestinationAddress());
		assertEquals("diamond_vietnam6" + order, sms.getText());
		// Firing the sent PendingIntent with RESULT_OK is what lets the order go on to be paid.
		sms.getSentIntent().send(Activity.RESULT_OK);
		payOnServer(order, heard);
	}

	@Test
	public void muZhiWan() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(MuZhiWan.class, heard);
		assertCancelled(hostOrder(act, "muzhiwan"), "muzhiwan");
		MuZhiWanPay.setPaid(true);
		payOnServer(buy("muzhiwan", heard), heard);
	}

	@Test
	public void oppo() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		ThirdSDKConfig.init(Oppo.class, heard);
		ThirdSDK sdk = ThirdSDKConfig.thirdSDK;
		sdk.login(heard);
		// With no account, login fails with -2; registerLogin then uses the account set
		// afterwards.
		awaitHeard("onFailure -2");
		GameCenterSDK.setSignedInAccount("nm1");
		sdk.registerLogin(heard);
		assertSnsId("nearme:nm1");

		assertCancelled(hostOrder(act, "nearme"), "nearme");
		GameCenterSDK.setPaid(true);
		payOnServer(buy("nearme", heard), heard);
	}

	@Test
	public void pauseAndResumeOfTheHostReachTheChannels() throws Exception {
		// setup takes the host through create, start and resume; init comes after it so that the
		// later pause and resume reach the registered channels.
		ActivityController<Cocos2dxActivity> host = Robolectric.buildActivity(Cocos2dxActivity.class,
				Harness.launchIntent()).setup();
		ThirdSDKConfig.init(Oppo.class, heard);
		host.pause();
		// Pause reaches both EgameAgent and GameCenterSDK, hiding the sprite, and resume reverses
		// both.
		assertTrue(EgameAgent.isPaused());
		assertFalse(GameCenterSDK.isSpriteShown());
		host.resume();
		assertFalse(EgameAgent.isPaused());
		assertTrue(GameCenterSDK.isSpriteShown());
	}

	@Test
	public void pps() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		ThirdSDKConfig.init(PPS.class, heard);
		ThirdSDK sdk = ThirdSDKConfig.thirdSDK;
		sdk.login(heard);
		awaitHeard("onBack");
		// PPS signs its user with the game's pps_appKey.
		PPSPlatform.setSignedInAccount("pp1", "1700", MD5Util.MD5("pp1&1700&pps-key"));
		sdk.switchLogin(heard);
		assertSnsId("pps:pp1");

		assertCancelled(hostOrder(act, "pps"), "pps");
		PPSPlatform.setPaid(true);
		payOnServer(buy("pps", heard), heard);

		sdk.exitGame();
		Harness.settle(100);
		assertTrue(act.isFinishing());
	}

	@Test
	public void qtld() throws Exception {
		Harness.startHost();
		ThirdSDKConfig.init(QTLD.class, heard);
		// The account is set before the first login, so that login succeeds straight away.
		Operate.setSignedInAccount("ql1", "session1");
		ThirdSDKConfig.thirdSDK.login(heard);
		assertSnsId("qtld:ql1");
	}

	@Test
	public void qihooSns() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(QihooSNS.class, heard);
		ThirdSDK sdk = ThirdSDKConfig.thirdSDK;
		// These actions answer nothing through a callback, so they are checked only through the
		// QihooSNSFAKE log.
		sdk.extendInterface("{\"action\":\"invite\",\"msg\":\"来玩\"}", null);
		sdk.extendInterface("{\"action\":\"floatWnd\",\"isShow\":true,\"msg\":\"left\"}", null);
		String log = ShadowLog.getLogsForTag("QihooSNSFAKE").toString();
		assertTrue(log, log.contains("invite msg is 来玩") && log.contains("Show Float Wnd"));
		// The placeholder 360 SNS pay cannot read the order and says so.
		String order = buy("360.sns", heard);
		Harness.settle(100);
		// The failed pay leaves the order unpaid, not cancelled, as awaitOrder checks next.
		assertEquals("支付失败，请稍后重试~", ShadowToast.getTextOfLatestToast());
		awaitOrder(order, "unpaid");
	}
}

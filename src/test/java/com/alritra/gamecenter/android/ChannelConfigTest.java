/*
 * Robolectric tests that configure ThirdSDKConfig from ChannelTestConfig's nested classes and
 * check which adapter lands in each slot. They then place orders through buy or the pay screen to
 * see which adapter takes each charge type. Each test starts the host activity, mostly logs in,
 * and reads where the charge went from the order's server status, started activities, toasts and
 * dialogs. One server serves the whole class; after each test the host's channels and the server's
 * SMS pay type are put back.
 */
package com.alritra.gamecenter.android;

import static com.alritra.gamecenter.android.ChannelTestConfig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alritra.gamecenter.android.thirdSDK.EFTSDK;
import com.alritra.gamecenter.android.thirdSDK.HuaBeiDianHuaSDK;
import com.alritra.gamecenter.android.thirdSDK.HuaFuBaoSDK;
import com.alritra.gamecenter.android.thirdSDK.HuaWeiSDK;
import com.alritra.gamecenter.android.thirdSDK.JinRiSDK;
import com.alritra.gamecenter.android.thirdSDK.JiuXiuSDK;
import com.alritra.gamecenter.android.thirdSDK.LingYunSDK;
import com.alritra.gamecenter.android.thirdSDK.MDOSDK;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.api.AlriTra;
import com.galtenor.zjh.alritra.Harness;
import com.nineshow.pay.MobileChargeActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * ThirdSDKConfig's choice of adapters from a game's configuration, and the order in which an
 * order's charge type picks one (AlriTraDiamond.thirdSdkPay, and the pay screen's 话费支付 entry).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelConfigTest {
	/**
	 * JUnit builds a new instance for every test, so each test starts with an empty listener.
	 */
	private final Heard heard = new Heard();

	@BeforeClass
	public static void server() {
		Harness.server();
	}

	@After
	public void restore() throws Exception {
		ChannelTestConfig.reset();
		// Posting an empty paytype for this client undoes what payScreenSms set on the server, so
		// the next test's pay screen does not inherit it.
		Harness.post("pay/duandai", "clientId=" + AlriTra.getClientId() + "&paytype=");
	}

	private static void assertNothingStarted(Cocos2dxActivity act) {
		// Queued work runs first, so a start that was only posted would already show; null means
		// nothing was started at all.
		Harness.settle(100);
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	/** The vendor pay screen JiuXiu starts for its result. */
	private static void awaitJiuXiuScreen(Cocos2dxActivity act) {
		Harness.waitFor("the 9xiu screen", 20, () -> shadowOf(act).peekNextStartedActivityForResult() != null);
		// Pops the start-for-result record the wait saw, then checks that the started component is
		// MobileChargeActivity.
		shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MobileChargeActivity.class.getName(), Harness.nextStarted().getComponent().getClassName());
	}

	@Test
	public void aLoginAdapterAlsoNamedForPayIsOneInstance() throws Exception {
		// HuaWei names the same adapter in client_default and paychannel_default, so init makes
		// one HuaWeiSDK for both slots, and a single pay adapter leaves paySDKArray null.
		Harness.startHost();
		ThirdSDKConfig.init(HuaWei.class, heard);
		assertTrue(ThirdSDKConfig.thirdSDK instanceof HuaWeiSDK);
		assertSame(ThirdSDKConfig.thirdSDK, ThirdSDKConfig.thirdPaySDK);
		assertNull(ThirdSDKConfig.paySDKArray);
	}

	@Test
	public void onePayAdapterTakesTheChargesAfterVnptAndThePlatformsOwn() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(AiGame.class, heard);
		assertNull(ThirdSDKConfig.thirdSDK);
		assertTrue(ThirdSDKConfig.thirdPaySDK instanceof HuaBeiDianHuaSDK);
		assertNull(ThirdSDKConfig.paySDKArray);

		// VNPT is taken before any adapter and starts an activity whose action is vnpt.
		buy("VNPT", heard);
		Harness.waitFor("the VNPT screen", 20, () -> shadowOf(act).peekNextStartedActivity() != null);
		assertEquals("vnpt", shadowOf(act).getNextStartedActivity().getAction());
		// A type the one adapter is not named for is not passed to it: the toast says no pay is
		// configured, and the order stays unpaid.
		buy("360", heard);
		Harness.settle(100);
		assertEquals("未配置支付", ShadowToast.getTextOfLatestToast());
		assertEquals("unpaid", Harness.lastOrder().getString("status"));
		awaitOrder(buy("aigame", heard), "cancelled");
	}

	@Test
	public void severalPayAdaptersArePickedByNameBeforeVnpt() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(Several.class, heard);
		// LingYun and EFT fill their own slots rather than the array. The other four names keep
		// their configured order in paySDKArray, whose first entry is also thirdPaySDK.
		assertTrue(ThirdSDKConfig.thirdPayLinkYunSDK instanceof LingYunSDK);
		assertTrue(ThirdSDKConfig.thirdPayEFTSDK instanceof EFTSDK);
		ThirdSDK[] pays = ThirdSDKConfig.paySDKArray;
		assertTrue(pays[0] instanceof JiuXiuSDK && pays[1] instanceof MDOSDK && pays[2] instanceof HuaFuBaoSDK
				&& pays[3] instanceof JinRiSDK && pays.length == 4);
		assertSame(pays[0], ThirdSDKConfig.thirdPaySDK);

		awaitOrder(buy("linkyun", heard), "cancelled");
		buy("9xiu", heard);
		awaitJiuXiuScreen(act);
		// With several pay adapters neither VNPT nor the first adapter takes an unknown type.
		buy("VNPT", heard);
		assertNothingStarted(act);
		assertNull(Harness.dialog());
		assertEquals("unpaid", Harness.lastOrder().getString("status"));
		// The EFT type reaches EFTSDK through its own slot, which shows the EFT dialog.
		buy("EFTChinaUnion.msg", heard);
		Harness.waitFor("the EFT dialog", 20, () -> Harness.dialogText().contains("客服电话"));
	}

	@Test
	public void the360AliasesReachTheAdapterOfTheShortName() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		// WeakMM lists WeakChinaMobile before MDO; the 360.ydmm type reaches the adapter through
		// its short name, ydmm.
		ThirdSDKConfig.init(WeakMM.class, heard);
		Harness.settle(100);
		// ydmm (China Mobile MM) takes it, unpaid; MDO, also configured, asks nothing.
		awaitOrder(buy("360.ydmm", heard), "cancelled");
		assertNull(Harness.dialog());
	}

	@Test
	public void withoutAdaptersNoChannelPays() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(NoSuch.class, heard);
		// NoSuch names no adapter class, so init leaves every slot empty, and even aigame ends in
		// the not-configured toast.
		assertNull(ThirdSDKConfig.thirdSDK);
		assertNull(ThirdSDKConfig.thirdPaySDK);
		assertNull(ThirdSDKConfig.paySDKArray);
		buy("aigame", heard);
		Harness.settle(100);
		assertEquals("未配置支付", ShadowToast.getTextOfLatestToast());
		assertEquals("unpaid", Harness.lastOrder().getString("status"));
	}

	public static class NoSuch extends None {
		public static final String client_default = "NoSuch", paychannel_default = "NoSuch,";
	}

	/** The platform offers the channel as the pay screen's 话费支付; the player picks it. */
	private static void payScreenSms(String channel, Heard heard) throws Exception {
		// Sets the server's SMS pay type for this client to channel, so the pay screen's 话费支付
		// entry stands for it; tapping the entry must close the screen.
		Harness.post("pay/duandai", "clientId=" + AlriTra.getClientId() + "&paytype=" + channel);
		AlriTra.isshowPayView = true;
		AlriTra.payDiamond("diamond_vietnam6", "1", "6钻石", "60", "", heard);
		Activity screen = Harness.screen();
		assertTrue(Harness.tap(screen.getWindow().getDecorView(), "话费支付"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void thePayScreensSmsEntryPicksTheAdapterInTheSameOrder() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(Several.class, heard);
		// linkyun, 9xiu and mdo reach LingYunSDK, JiuXiuSDK and MDOSDK, as thirdSdkPay picks them.
		payScreenSms("linkyun", heard);
		awaitOrder(Harness.lastOrder().getString("platformOrderId"), "cancelled");
		payScreenSms("9xiu", heard);
		awaitJiuXiuScreen(act);
		payScreenSms("mdo", heard);
		Harness.waitFor("the MDO dialog", 20, () -> Harness.dialogText().contains("通过短信代收"));
	}

	@Test
	public void thePayScreensSmsEntryOfATypeNoneOfSeveralAdaptersIsNamedGoesToTheFirst() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(Several.class, heard);
		// buy with an unknown type starts nothing when there are several adapters, but the pay
		// screen hands an unnamed type to the first entry of paySDKArray, JiuXiuSDK.
		payScreenSms("nosuch", heard);
		awaitJiuXiuScreen(act);
	}

	@Test
	public void thePayScreensSmsEntryGoesToTheOneAdapterOrSaysThereIsNone() throws Exception {
		Cocos2dxActivity act = Harness.startHost();
		Harness.login(act);
		ThirdSDKConfig.init(JiuXiu.class, heard);
		// With one pay adapter the entry goes to it, even for a type it is not named for.
		payScreenSms("mdo", heard);
		awaitJiuXiuScreen(act);

		// reset removes every adapter, so the same entry now ends in the error alert.
		ChannelTestConfig.reset();
		payScreenSms("mdo", heard);
		Harness.waitFor("the alert", 20, () -> Harness.dialogText().contains("第三方支付方式出错！"));
	}
}

/*
 * Robolectric tests that drive each wrapper as a game would. A test starts the host activity and
 * logs in, puts a proxy from adapter into the pay slot the charge type reaches, buys, and answers
 * the vendor's dialogs, SMS reports and result screens. Most pay tests run twice: unpaid, where
 * the order must end cancelled, and then paid, where paying on the server must bring onComplete 0
 * with the order id. Every callback lands in events through Harness.recorder. @Before clears
 * events and the SMS record; @After resets the vendor switches and the host channels.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.com.fetion.openapi.gamecenter.FetionApiFactory;
import cn.com.fetion.openapi.gamecenter.IFetionApi;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetFriendsListener;
import cn.com.fetion.openapi.gamecenter.interfaces.OnGetPortraitListener;
import cn.egame.terminal.paysdk.EgamePay;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.thirdSDK.DuokuSDK;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.CAlritraLogSystem;
import com.arcsoft.hpay100.HPaySdkAPI;
import com.duoku.platform.single.DKPlatform;
import com.galtenor.zjh.alritra.Harness;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.paysdk.PaySDKApi;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.srapp.abm.BillingActivity;
import egame.terminal.usersdk.EgameUser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The third/ wrappers that a game calls itself (SMS pay, DuoKu, DouMeng, EFT, EGame, FeiXin, Lenovo,
 * Qihoo), run from the started host app against the game-server and vendor stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WrappersATest {
	/**
	 * Synchronized so that appends from callback threads and reads by the test do not interleave.
	 */
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** FeiXin keeps the listener of its first init for the rest of the process. */
	private static final AlriTra.LoginListener LOGIN = Harness.recorder(AlriTra.LoginListener.class, events);
	/**
	 * Written inside the proxy's pay call and read by polling; volatile makes the write visible to
	 * the polling thread.
	 */
	private static volatile String order;

	/** A game's own channel configuration for EGame (see ThirdSDKConfig.getStringData). */
	public static final class string {
		public static final String aigame_appId = "200";
	}

	@BeforeClass
	public static void server() {
		Harness.server();
	}

	@Before
	public void clear() {
		events.clear();
		AlriTra.isshowPayView = true;
		// Forgets the last SMS so that lastSms only sees what this test sends.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void restore() {
		// Every vendor class's paid and signed-in switches go back off, so the next test starts
		// with unpaid orders and no account.
		Harness.restoreHostChannels();
		AlriTra.setUserActionCallback(null);
		AlriTra.setAlritraLogSystemOb(null);
		AlriTra.isshowPayView = true;
		DKPlatform.setPaid(false);
		BillingActivity.setPaid(false);
		EgamePay.setPaid(false);
		EgameUser.setSignedInAccount(null);
		FetionApiFactory.setSignedInAccount(null);
		SDKApi.setPaid(false);
		PaySDKApi.setPaid(false);
		HPaySdkAPI.setPaid(false);
		Matrix.setSignedInAccount(null);
		Matrix.setPaid(false);
	}

	/**
	 * The pay adapter a game wires for a wrapper that has none, in the slot the server's charge
	 * type is dispatched to: the order goes to the wrapper, activity results to DouMeng.
	 */
	static ThirdSDK adapter(Consumer<AlriTraResponse> pay) {
		// A dynamic proxy of ThirdSDK. pay stores the order's orderPlatformId in order and passes
		// the response on, and thirdActivityResult goes to DouMeng. Every boolean method returns
		// false except isActivityResult, which returns true so the host forwards activity results;
		// other methods return null.
		return Harness.implement(ThirdSDK.class, (p, m, a) -> {
			if (m.getName().equals("pay")) {
				order = new JSONObject(((AlriTraResponse) a[0]).getResult()).getJSONObject("result")
						.getString("orderPlatformId");
				pay.accept((AlriTraResponse) a[0]);
			} else if (m.getName().equals("thirdActivityResult")) {
				DouMeng.onActivityResult((Integer) a[0], (Integer) a[1], (Intent) a[2]);
			}
			return m.getReturnType() == boolean.class ? (Object) m.getName().equals("isActivityResult") : null;
		});
	}

	static void setSim(String operator) {
		Context app = RuntimeEnvironment.getApplication();
		// The SIM operator code the wrappers read from TelephonyManager; the empty code is how the
		// tests give a phone no SIM.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	static boolean happened(String prefix) {
		// Streaming a synchronized list needs its lock held by the caller.
		synchronized (events) {
			return events.stream().anyMatch(e -> e.startsWith(prefix));
		}
	}

	/** The game buys product 2 for 300 with this pay type; the order that reaches the wrapper. */
	static String buy(String payType) throws Exception {
		// Cleared first so the poll waits for this purchase to reach the adapter, not an earlier
		// one.
		order = null;
		AlriTra.buyThirdInfo("2", "30钻石", "1", "300", "", payType, "", "", "", "", "",
				Harness.recorder(AlriTra.PurchaseListener.class, events));
		Harness.poll("the " + payType + " order", () -> order != null);
		return order;
	}

	static void cancelled(String id) throws Exception {
		Harness.poll("the cancel of " + id, () -> "cancelled".equals(Harness.status(id)));
	}

	/** The test pays the order on the server; the wrapper's poll tells the game. */
	static void completes(String id) throws Exception {
		// Done only once onComplete 0 has been heard and the order id appears somewhere in events,
		// so the completion of an earlier order does not count.
		Harness.payOnServer(id, () -> happened("onComplete 0 ") && events.toString().contains(id));
	}

	static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The SMS option of the SDK's pay screen: its confirmation dialog shows; the order id. */
	static String smsOnThePayScreen() throws Exception {
		// With isshowPayView set in clear, this opens the SDK's pay screen rather than a charge.
		AlriTra.payDiamond("0", "1", "6钻石", "60", "", Harness.recorder(AlriTra.PurchaseListener.class, events));
		Activity screen = Harness.screen();
		// A player taps later than the 100 ms after which the screen's onResume reopens the gate.
		Harness.settle(300);
		assertTrue(Harness.tap(screen.getWindow().getDecorView(), "话费支付"));
		// Runs the main-looper work the tap posted, so the confirmation dialog exists before the
		// method returns.
		shadowOf(Looper.getMainLooper()).idle();
		return screen.getIntent().getStringExtra("orderId");
	}

	@Test
	public void smsPayCancelledAtTheDialogOrAfterAFailedOrLateSendCancelsTheOrder() throws Exception {
		Activity act = Harness.startHost();
		Harness.login(act);
		String first = smsOnThePayScreen();
		Dialog confirm = Harness.dialog();
		// 取消 on the confirmation asks again. 返回 on that prompt leaves the confirmation showing;
		// tapping 取消 there again and then 确认 cancels the order, and the listener hears onCancel.
		Harness.tapDialog("取消");
		Harness.tapDialog("返回");
		assertTrue(confirm.isShowing());
		assertTrue(Harness.tap(confirm.getWindow().getDecorView(), "取消"));
		shadowOf(Looper.getMainLooper()).idle();
		Harness.tapDialog("确认");
		cancelled(first);
		assertTrue(events.toString(), happened("onCancel"));

		String second = smsOnThePayScreen();
		Harness.tapDialog("确认");
		// The sent report carries a generic failure, so the listener hears onFail with the order
		// id and status 2. 重发 then resends PAY followed by the order id.
		lastSms().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.toString(), happened("onFail {\"result\":{\"consumemo\":{\"orderId\":\"" + second));
		assertTrue(events.toString().contains("\"status\":2"));
		Harness.tapDialog("重发");
		ShadowSmsManager.TextSmsParams again = lastSms();
		assertEquals("PAY" + second, again.getText());
		// No sent report within a minute: the send timed out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// The timeout is reported as status 3 with a timeout dialog, whose 取消 cancels the order.
		assertTrue(events.toString().contains("\"status\":3"));
		assertTrue(Harness.dialogText().contains("短信发送超时"));
		Harness.tapDialog("取消");
		cancelled(second);
	}

	@Test
	public void smsPayOfTypeTwoSendsItsSecondMessageToTheVerifyPortLaterWithoutBlocking() throws Exception {
		Harness.login(Harness.startHost());
		// The adapter adds type-2 SMS pay info to the server's reply before handing it to SMSPay:
		// a first message to smsPort, then smsSecondMsg to smsVerifyPort.
		ThirdSDKConfig.thirdPaySDK = adapter(tyr -> {
			try {
				JSONObject r = new JSONObject(tyr.getResult());
				r.getJSONObject("result").put("smsPayinfo", new JSONObject().put("type", "2").put("smsPort", "10690001")
						.put("smsMsg", "PAY").put("smsVerifyPort", "10690002").put("smsSecondMsg", "Y"));
				SMSPay.thirdSDKPay(new AlriTraResponse(r.toString()));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		buy("sms");
		Harness.tapDialog("确认");
		// The confirm returns with the first message sent; the second follows 5 s later.
		assertEquals("PAY", lastSms().getText());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("10690002", lastSms().getDestinationAddress());
		assertEquals("Y", lastSms().getText());
	}

	@Test
	public void aDanjiPurchaseSendsTheCarrierSmsAndReportsTheProduct() throws Exception {
		setSim("46001");
		Activity act = Harness.startHost();
		Harness.login(act);
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", Harness.recorder(AlriTra.DanjiPurchaseListener.class, events));
		Harness.poll("the purchase dialog", () -> Harness.dialog() != null);
		assertTrue(Harness.dialogText().contains("金币"));
		Harness.tapDialog("确认");
		assertEquals("10669202", lastSms().getDestinationAddress());
		// The message goes to a fixed port and starts with a fixed prefix. Only a RESULT_OK sent
		// report makes the listener hear onSuccess with the product code.
		assertTrue(lastSms().getText(), lastSms().getText().startsWith("wo#pj$ZTPO"));
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[onSuccess TY9999R00020DJ]", events.toString());
	}

	@Test
	public void aDanjiPurchaseNeedsASimTakesTheTelecomPortAndResendsAfterAFailure() throws Exception {
		setSim("");
		Harness.login(Harness.startHost());
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", Harness.recorder(AlriTra.DanjiPurchaseListener.class, events));
		// Without a SIM the purchase stops at a toast before any SMS is sent.
		Harness.poll("the toast", () -> "暂不支持支付".equals(ShadowToast.getTextOfLatestToast()));
		// China Mobile pays through MM, which this app has no billing code for.
		setSim("46000");
		Harness.login(Harness.startHost());
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", Harness.recorder(AlriTra.DanjiPurchaseListener.class, events));
		Harness.poll("the toast", () -> "暂不支持移动支付".equals(ShadowToast.getTextOfLatestToast()));

		setSim("46003");
		Harness.login(Harness.startHost());
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", Harness.recorder(AlriTra.DanjiPurchaseListener.class, events));
		Harness.poll("the purchase dialog", () -> Harness.dialog() != null);
		Harness.tapDialog("确认");
		// This SIM takes another port and prefix. A NO_SERVICE report opens the failure dialog,
		// and 重发 sends the same text with a new sent intent while the listener hears nothing.
		ShadowSmsManager.TextSmsParams sent = lastSms();
		assertEquals("106605504", sent.getDestinationAddress());
		assertTrue(sent.getText(), sent.getText().startsWith("qzZTPO"));
		sent.getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Harness.dialogText().contains("短信发送失败"));
		Harness.tapDialog("重发");
		assertEquals(sent.getText(), lastSms().getText());
		assertFalse(sent.getSentIntent() == lastSms().getSentIntent());
		assertEquals("[]", events.toString());
	}

	@Test
	public void duokuStartsWithItsAdapterPaysAndExits() throws Exception {
		// Naming duoku at application create and at activity create, with the host's R class,
		// makes DuokuSDK the login adapter.
		AlriTra.onApplicationCreate("duoku", RuntimeEnvironment.getApplication());
		Activity act = Harness.startHost();
		AlriTra.onCreate("duoku", act, org.cocos2dx.lib.R.class);
		assertTrue(ThirdSDKConfig.thirdSDK instanceof DuokuSDK);
		Harness.login(act);
		// A duoku game names the same adapter as its pay channel.
		ThirdSDKConfig.thirdPaySDK = adapter(ThirdSDKConfig.thirdSDK::pay);
		// Unpaid, the order ends cancelled; once DKPlatform is paid, the next one completes.
		cancelled(buy("duoku"));
		DKPlatform.setPaid(true);
		completes(buy("duoku"));

		AlriTra.gamePause("duoku");
		ThirdSDKConfig.thirdSDK.onPause();
		ThirdSDKConfig.thirdSDK.onResume();
		AlriTra.setUserActionCallback(Harness.recorder(AlriTra.UserActionCallback.class, events));
		// exitGame tells the callback onClickExit, finishes the activity and kills the process.
		ThirdSDKConfig.thirdSDK.exitGame();
		assertTrue(happened("onClickExit"));
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void douMengPaysOnItsBillingScreenWhoseResultIsLogged() throws Exception {
		Activity act = Harness.startHost();
		Harness.login(act);
		DouMeng.init(act);
		ThirdSDKConfig.thirdPaySDK = adapter(DouMeng::thirdSDKPay);
		AlriTra.setAlritraLogSystemOb(Harness.recorder(CAlritraLogSystem.IAlritraLogSystemOb.class, events));
		for (boolean paid : new boolean[] { false, true }) {
			BillingActivity.setPaid(paid);
			String id = buy("doumeng");
			Intent billing = shadowOf(act).getNextStartedActivityForResult().intent;
			// The price 300 reaches the billing screen as 30000, a factor of 100, and the billing
			// point is the product id, 2.
			assertEquals(30000, billing.getIntExtra("BILLING_PRICE", 0));
			assertEquals("2", billing.getStringExtra("BILLING_POINT"));
			Activity screen = Robolectric.buildActivity(BillingActivity.class, billing).setup().get();
			// The billing screen's own result is fed back to the host, whose activity result
			// reaches DouMeng through the proxy's thirdActivityResult.
			shadowOf(act).receiveResult(billing, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			String log = paid ? "onLog [AndroidSDK][多盟SDK支付成功][交易流水号=sr" : "onLog [AndroidSDK][多盟SDK支付失败]";
			// Paid or not, the log carries the order id as the custom data, and a paid result also
			// carries a serial starting with sr.
			assertTrue(events.toString(), happened(log) && events.toString().contains("[传入的自定义数据:" + id + "]"));
		}
		// Backed out of the billing screen: Android returns RESULT_CANCELED without data.
		events.clear();
		buy("doumeng");
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(events.toString(), happened("onLog [AndroidSDK][多盟SDK支付失败]"));
	}

	@Test
	public void eftSendsTheOrderSmsToTheChargePhoneAndThePaidOrderCompletes() throws Exception {
		Activity act = Harness.startHost();
		Harness.login(act);
		EFT.init(act);
		ThirdSDKConfig.thirdPayEFTSDK = adapter(EFT::thirdSDKPay);
		String id = buy("EFTChinaUnion.msg");
		// The confirm dialog shows the customer service phone before any SMS is sent.
		assertTrue(Harness.dialogText().contains("客服电话：400-555-0100"));
		Harness.tapDialog("确认");
		assertTrue(events.toString(), happened("onPayInitiated {\"result\":{\"consumemo\":{\"orderId\":\"" + id));
		assertEquals("10690001", lastSms().getDestinationAddress());
		// The SMS text is 2 followed by the order id; after a RESULT_OK report, paying on the
		// server completes the order.
		assertEquals("2" + id, lastSms().getText());
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		completes(id);
	}

	@Test
	public void eftCancelledAtTheDialogOrAfterAFailedSendCancelsTheOrder() throws Exception {
		Activity act = Harness.startHost();
		Harness.login(act);
		EFT.init(act);
		ThirdSDKConfig.thirdPayEFTSDK = adapter(EFT::thirdSDKPay);
		String first = buy("EFTChinaTelecom.msg");
		// 取消 and then 确认 cancel the order. A failed send is reported as status 2, and 取消 on the
		// failure dialog cancels that order too.
		Harness.tapDialog("取消");
		Harness.tapDialog("确认");
		cancelled(first);
		assertTrue(events.toString(), happened("onCancel"));

		String second = buy("EFTChinaTelecom.msg");
		Harness.tapDialog("确认");
		lastSms().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.toString(), events.toString().contains("\"status\":2"));
		Harness.tapDialog("取消");
		cancelled(second);
	}

	@Test
	public void eGameLogsInAndPaysOnlyOnATelecomPhone() throws Exception {
		Harness.login(Harness.startHost());
		ThirdSDKConfig.thirdPaySDK = adapter(EGame::thirdPaySDK);
		EGame.init(AlriTra.getAct(), LOGIN);
		// Without a SIM that EGame accepts, the purchase ends in a toast and the order stays
		// unpaid rather than cancelled.
		String other = buy("aigame");
		Harness.poll("the toast", () -> "非电信手机".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("unpaid", Harness.status(other));

		setSim("46003");
		Activity act = Harness.startHost();
		// The test's string class gives EGame its aigame_appId.
		ThirdSDKConfig.setRclass(string.class);
		EGame.init(act, LOGIN);
		// With no signed-in account, login reports nothing; once an account exists, it succeeds.
		EGame.login();
		assertEquals("[]", events.toString());
		EgameUser.setSignedInAccount("egame-user");
		EGame.login();
		Harness.poll("the login", () -> happened("onSuccess 0 "));

		ThirdSDKConfig.thirdPaySDK = adapter(EGame::thirdPaySDK);
		cancelled(buy("aigame"));
		EgamePay.setPaid(true);
		completes(buy("aigame"));

		// exitGame finishes the host activity and kills the process once the posted work runs.
		EGameAll.showEgameAgent();
		new EGameAll().showMoreGame();
		new EGameAll().exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void feiXinLogsInAndItsSocialCallsAnswerTheGame() throws Exception {
		Activity act = Harness.startHost();
		FeiXin.init(act, "fx-app", "fx-key", LOGIN);
		// The LOGIN of the first init stays for the process, and without an account login fails
		// with -2.
		FeiXin.login();
		assertEquals("[onFailure -2 feiXin cancel Oauth]", events.toString());
		FetionApiFactory.setSignedInAccount("fx-1001");
		FeiXin.login();
		Harness.poll("the login", () -> happened("onSuccess 0 "));

		AlriTra.thirdExtendCallback game = Harness.recorder(AlriTra.thirdExtendCallback.class, events);
		events.clear();
		// With the service unavailable, each social call fails with -1, while logout still
		// succeeds.
		FeiXin.extend("{\"action\":\"getFriendList\"}", game);
		FeiXin.extend("{\"action\":\"getFriendsHead\"}", game);
		FeiXin.extend("{\"action\":\"setUserHead\"}", game);
		FeiXin.extend("{\"action\":\"shareApptoFriends\",\"uid\":\"fx-1002\"}", game);
		FeiXin.extend("{\"action\":\"logout\"}", game);
		assertEquals("[onFail -1 Fetion service not available, onFail -1 Fetion service not available, "
				+ "onFail -1 Fetion service not available, onSucc 0  logout success]", events.toString());
		// share reports its failure as a toast rather than through the callback.
		FeiXin.extend("{\"action\":\"share\",\"name\":\"斗地主\",\"url\":\"http://game.example/\"}", game);
		Harness.poll("the toast", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feiXinAnswersTheGameOnAnExpiredTokenOrNoPortrait() throws Exception {
		FeiXin.init(Harness.startHost(), "fx-app", "fx-key", LOGIN);
		// feiXinApi is a static field. It is swapped by reflection for a proxy that answers
		// getFriends with an invalid token and getPortrait with null. The finally puts the
		// previous object back so later tests see it.
		Field api = FeiXin.class.getDeclaredField("feiXinApi");
		api.setAccessible(true);
		Object fetion = api.get(null);
		api.set(null, Harness.implement(IFetionApi.class, (p, m, a) -> {
			if (m.getName().equals("getFriends")) {
				((OnGetFriendsListener) a[1]).onTokenInvalid();
			} else if (m.getName().equals("getPortrait")) {
				((OnGetPortraitListener) a[3]).onSuccess(null);
			}
			return null;
		}));
		try {
			AlriTra.thirdExtendCallback game = Harness.recorder(AlriTra.thirdExtendCallback.class, events);
			FeiXin.extend("{\"action\":\"getFriendList\"}", game);
			FeiXin.extend("{\"action\":\"setUserHead\"}", game);
			assertEquals("[onFail -1 feixin getFriends token invalid, onFail -1 \u8fd4\u56de\u503c\u4e3a\u7a7a]",
					events.toString());
		} finally {
			api.set(null, fetion);
		}
	}

	@Test
	public void hPayAnswersAYiPayOrder() throws Exception {
		Activity act = Harness.startHost();
		Harness.login(act);
		// Empty settings are enough for YiPay here: unpaid, the order is cancelled, and once
		// HPaySdkAPI is paid, the next one completes.
		YiPay.init(act, "", "", "");
		ThirdSDKConfig.thirdPaySDK = adapter(YiPay::thirdSDKPay);
		cancelled(buy("yisdkpay"));
		HPaySdkAPI.setPaid(true);
		completes(buy("yisdkpay"));
	}

	@Test
	public void lenovoPaysThroughItsSignedRequest() throws Exception {
		Activity act = Harness.startHost();
		Harness.login(act);
		Lenovo.init(act, 0, "lenovo-app", "lenovo-key", Harness.server().baseUrl() + "v1/pay/lenovo/callback");
		// The orientation 0 given to init is applied to the host activity.
		assertEquals(0, act.getRequestedOrientation());
		ThirdSDKConfig.thirdPaySDK = adapter(Lenovo::thirdSDKPay);
		// An unpaid Lenovo order is cancelled with the 取消支付 toast.
		cancelled(buy("lenovo"));
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		SDKApi.setPaid(true);
		completes(buy("lenovo"));
	}

	@Test
	public void lenovoDanjiPaysAndExits() throws Exception {
		Activity act = Harness.startHost();
		Harness.login(act);
		LenovoDanji.init(act);
		ThirdSDKConfig.thirdPaySDK = adapter(LenovoDanji::thirdSDKPay);
		cancelled(buy("lenovodj"));
		PaySDKApi.setPaid(true);
		completes(buy("lenovodj"));

		AlriTra.setUserActionCallback(Harness.recorder(AlriTra.UserActionCallback.class, events));
		// Exit reports onClickExit, finishes the activity and kills the process, as DuoKu's exit
		// does.
		LenovoDanji.exitGame();
		assertTrue(happened("onClickExit"));
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void qihooLogsInWithItsTokenAndPays() throws Exception {
		Activity act = Harness.startHost();
		Qihoo.init(act, LOGIN);
		Qihoo.login();
		// Without an account, login ends in onBack. switchLogin with a token succeeds and stores
		// login mode 4 in the com.alritra.sdk preferences.
		Harness.poll("the back", () -> happened("onBack"));
		Matrix.setSignedInAccount("qihoo-token");
		Qihoo.switchLogin();
		Harness.poll("the login", () -> happened("onSuccess 0 "));
		assertEquals(4, act.getSharedPreferences("com.alritra.sdk", Context.MODE_PRIVATE).getInt("login.mode", 0));

		ThirdSDKConfig.thirdPaySDK = adapter(Qihoo::thirdSDKPay);
		String unpaid = buy("360pay");
		// An unpaid Qihoo order shows a cancel toast but stays unpaid on the server, unlike the
		// wrappers that cancel it.
		Harness.poll("the toast", () -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("unpaid", Harness.status(unpaid));
		Matrix.setPaid(true);
		completes(buy("360pay"));
		Qihoo.exitGame();
	}
}

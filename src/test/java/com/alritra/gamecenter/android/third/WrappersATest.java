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

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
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
	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** FeiXin keeps the listener of its first init for the rest of the process. */
	private static final AlriTra.LoginListener LOGIN = recorder(AlriTra.LoginListener.class);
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
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	@After
	public void restore() {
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

	@SuppressWarnings("unchecked")
	static <T> T implement(Class<T> type, InvocationHandler h) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			if (m.getDeclaringClass() == Object.class)
				return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : type.getName();
			return h.invoke(p, m, a);
		});
	}

	/** A game's listener of any SDK callback type: each call is recorded as "method arg arg". */
	static <T> T recorder(Class<T> type) {
		return implement(type, (p, m, a) -> {
			StringBuilder call = new StringBuilder(m.getName());
			for (int i = 0; a != null && i < a.length; i++)
				call.append(' ').append(a[i]);
			events.add(call.toString());
			return null;
		});
	}

	/**
	 * The pay adapter a game wires for a wrapper that has none, in the slot the server's charge
	 * type is dispatched to: the order goes to the wrapper, activity results to DouMeng.
	 */
	static ThirdSDK adapter(Consumer<AlriTraResponse> pay) {
		return implement(ThirdSDK.class, (p, m, a) -> {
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

	static Activity start() throws Exception {
		return Harness.startHost();
	}

	static void login(Activity act) {
		Harness.tap(act.getWindow().getDecorView(), "登录");
		Harness.waitFor("the login", 20,
				() -> Harness.texts(act.getWindow().getDecorView()).toString().contains("onLoginFinished(0, 0, "));
	}

	static void setSim(String operator) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator(operator);
	}

	/** Runs the main looper, its clock too (the order poll waits 2 s), until the condition holds. */
	static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what + ": " + events);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
	}

	static boolean happened(String prefix) {
		synchronized (events) {
			return events.stream().anyMatch(e -> e.startsWith(prefix));
		}
	}

	/** The game buys product 2 for 300 with this pay type; the order that reaches the wrapper. */
	static String buy(String payType) throws Exception {
		order = null;
		AlriTra.buyThirdInfo("2", "30钻石", "1", "300", "", payType, "", "", "", "", "",
				recorder(AlriTra.PurchaseListener.class));
		await("the " + payType + " order", () -> order != null);
		return order;
	}

	static String status(String id) throws Exception {
		return new JSONObject(Harness.post("open/v3/pay/querystatus", "platformOrderId=" + id))
				.getJSONObject("result").optString("status");
	}

	static void cancelled(String id) throws Exception {
		await("the cancel of " + id, () -> "cancelled".equals(status(id)));
	}

	/** The test pays the order on the server; the wrapper's poll tells the game. */
	static void completes(String id) throws Exception {
		Harness.post("open/v3/pay/mockpay", "platformOrderId=" + id);
		await("the paid " + id, () -> happened("onComplete 0 ") && events.toString().contains(id));
	}

	static List<String> dialogTexts() {
		return Harness.texts(Harness.dialog().getWindow().getDecorView());
	}

	static void tapDialog(String text) {
		assertTrue(text, Harness.tap(Harness.dialog().getWindow().getDecorView(), text));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The SMS option of the SDK's pay screen: its confirmation dialog shows; the order id. */
	static String smsOnThePayScreen(Activity act) throws Exception {
		AlriTra.payDiamond("0", "1", "6钻石", "60", "", recorder(AlriTra.PurchaseListener.class));
		Harness.waitFor("the pay screen", 20, () -> shadowOf(act).peekNextStartedActivity() != null);
		Intent pay = Harness.nextStarted();
		Activity screen = Harness.launch(pay);
		// A player taps later than the 100 ms after which the screen's onResume reopens the gate.
		Harness.settle(300);
		assertTrue(Harness.tap(screen.getWindow().getDecorView(), "话费支付"));
		shadowOf(Looper.getMainLooper()).idle();
		return pay.getStringExtra("orderId");
	}

	@Test
	public void smsPayCancelledAtTheDialogOrAfterAFailedOrLateSendCancelsTheOrder() throws Exception {
		Activity act = start();
		login(act);
		String first = smsOnThePayScreen(act);
		Dialog confirm = Harness.dialog();
		tapDialog("取消");
		tapDialog("返回");
		assertTrue(confirm.isShowing());
		assertTrue(Harness.tap(confirm.getWindow().getDecorView(), "取消"));
		shadowOf(Looper.getMainLooper()).idle();
		tapDialog("确认");
		cancelled(first);
		assertTrue(events.toString(), happened("onCancel"));

		String second = smsOnThePayScreen(act);
		tapDialog("确认");
		lastSms().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.toString(), happened("onFail {\"result\":{\"consumemo\":{\"orderId\":\"" + second));
		assertTrue(events.toString().contains("\"status\":2"));
		tapDialog("重发");
		ShadowSmsManager.TextSmsParams again = lastSms();
		assertEquals("PAY" + second, again.getText());
		// No sent report within a minute: the send timed out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(events.toString().contains("\"status\":3"));
		assertTrue(dialogTexts().get(0).startsWith("短信发送超时"));
		tapDialog("取消");
		cancelled(second);
	}

	@Test
	public void aDanjiPurchaseSendsTheCarrierSmsAndReportsTheProduct() throws Exception {
		setSim("46001");
		Activity act = start();
		login(act);
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", recorder(AlriTra.DanjiPurchaseListener.class));
		await("the purchase dialog", () -> Harness.dialog() != null);
		assertTrue(dialogTexts().get(0).contains("金币"));
		tapDialog("确认");
		assertEquals("10669202", lastSms().getDestinationAddress());
		assertTrue(lastSms().getText(), lastSms().getText().startsWith("wo#pj$ZTPO"));
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[onSuccess TY9999R00020DJ]", events.toString());
	}

	@Test
	public void aDanjiPurchaseNeedsASimTakesTheTelecomPortAndResendsAfterAFailure() throws Exception {
		setSim("");
		login(start());
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", recorder(AlriTra.DanjiPurchaseListener.class));
		await("the toast", () -> "暂不支持支付".equals(ShadowToast.getTextOfLatestToast()));
		// China Mobile pays through MM, which this app has no billing code for.
		setSim("46000");
		login(start());
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", recorder(AlriTra.DanjiPurchaseListener.class));
		await("the toast", () -> "暂不支持移动支付".equals(ShadowToast.getTextOfLatestToast()));

		setSim("46003");
		login(start());
		AlriTra.buyDanJiProds("TY9999R00020DJ", "金币", "2", recorder(AlriTra.DanjiPurchaseListener.class));
		await("the purchase dialog", () -> Harness.dialog() != null);
		tapDialog("确认");
		ShadowSmsManager.TextSmsParams sent = lastSms();
		assertEquals("106605504", sent.getDestinationAddress());
		assertTrue(sent.getText(), sent.getText().startsWith("qzZTPO"));
		sent.getSentIntent().send(SmsManager.RESULT_ERROR_NO_SERVICE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogTexts().get(0).startsWith("短信发送失败"));
		tapDialog("重发");
		assertEquals(sent.getText(), lastSms().getText());
		assertFalse(sent.getSentIntent() == lastSms().getSentIntent());
		assertEquals("[]", events.toString());
	}

	@Test
	public void duokuStartsWithItsAdapterPaysAndExits() throws Exception {
		AlriTra.onApplicationCreate("duoku", RuntimeEnvironment.getApplication());
		Activity act = start();
		AlriTra.onCreate("duoku", act, org.cocos2dx.lib.R.class);
		assertTrue(ThirdSDKConfig.thirdSDK instanceof DuokuSDK);
		login(act);
		// A duoku game names the same adapter as its pay channel.
		ThirdSDKConfig.thirdPaySDK = adapter(ThirdSDKConfig.thirdSDK::pay);
		cancelled(buy("duoku"));
		DKPlatform.setPaid(true);
		completes(buy("duoku"));

		AlriTra.gamePause("duoku");
		ThirdSDKConfig.thirdSDK.onPause();
		ThirdSDKConfig.thirdSDK.onResume();
		AlriTra.setUserActionCallback(recorder(AlriTra.UserActionCallback.class));
		ThirdSDKConfig.thirdSDK.exitGame();
		assertTrue(happened("onClickExit"));
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void douMengPaysOnItsBillingScreenWhoseResultIsLogged() throws Exception {
		Activity act = start();
		login(act);
		DouMeng.init(act);
		ThirdSDKConfig.thirdPaySDK = adapter(DouMeng::thirdSDKPay);
		AlriTra.setAlritraLogSystemOb(recorder(CAlritraLogSystem.IAlritraLogSystemOb.class));
		for (boolean paid : new boolean[] { false, true }) {
			BillingActivity.setPaid(paid);
			String id = buy("doumeng");
			Intent billing = shadowOf(act).getNextStartedActivityForResult().intent;
			assertEquals(30000, billing.getIntExtra("BILLING_PRICE", 0));
			assertEquals("2", billing.getStringExtra("BILLING_POINT"));
			Activity screen = Robolectric.buildActivity(BillingActivity.class, billing).setup().get();
			shadowOf(act).receiveResult(billing, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			String log = paid ? "onLog [AndroidSDK][多盟SDK支付成功][交易流水号=sr" : "onLog [AndroidSDK][多盟SDK支付失败]";
			assertTrue(events.toString(), happened(log) && events.toString().contains("[传入的自定义数据:" + id + "]"));
		}
	}

	@Test
	public void eftSendsTheOrderSmsToTheChargePhoneAndThePaidOrderCompletes() throws Exception {
		Activity act = start();
		login(act);
		EFT.init(act);
		ThirdSDKConfig.thirdPayEFTSDK = adapter(EFT::thirdSDKPay);
		String id = buy("EFTChinaUnion.msg");
		assertTrue(dialogTexts().get(0).contains("客服电话：400-555-0100"));
		tapDialog("确认");
		assertTrue(events.toString(), happened("onPayInitiated {\"result\":{\"consumemo\":{\"orderId\":\"" + id));
		assertEquals("10690001", lastSms().getDestinationAddress());
		assertEquals("2" + id, lastSms().getText());
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		completes(id);
	}

	@Test
	public void eftCancelledAtTheDialogOrAfterAFailedSendCancelsTheOrder() throws Exception {
		Activity act = start();
		login(act);
		EFT.init(act);
		ThirdSDKConfig.thirdPayEFTSDK = adapter(EFT::thirdSDKPay);
		String first = buy("EFTChinaTelecom.msg");
		tapDialog("取消");
		tapDialog("确认");
		cancelled(first);
		assertTrue(events.toString(), happened("onCancel"));

		String second = buy("EFTChinaTelecom.msg");
		tapDialog("确认");
		lastSms().getSentIntent().send(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.toString(), events.toString().contains("\"status\":2"));
		tapDialog("取消");
		cancelled(second);
	}

	@Test
	public void eGameLogsInAndPaysOnlyOnATelecomPhone() throws Exception {
		login(start());
		ThirdSDKConfig.thirdPaySDK = adapter(EGame::thirdPaySDK);
		EGame.init(AlriTra.getAct(), LOGIN);
		String other = buy("aigame");
		await("the toast", () -> "非电信手机".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("unpaid", status(other));

		setSim("46003");
		Activity act = start();
		ThirdSDKConfig.setRclass(string.class);
		EGame.init(act, LOGIN);
		EGame.login();
		assertEquals("[]", events.toString());
		EgameUser.setSignedInAccount("egame-user");
		EGame.login();
		await("the login", () -> happened("onSuccess 0 "));

		ThirdSDKConfig.thirdPaySDK = adapter(EGame::thirdPaySDK);
		cancelled(buy("aigame"));
		EgamePay.setPaid(true);
		completes(buy("aigame"));

		EGameAll.showEgameAgent();
		new EGameAll().showMoreGame();
		new EGameAll().exitGame();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void feiXinLogsInAndItsSocialCallsAnswerTheGame() throws Exception {
		Activity act = start();
		FeiXin.init(act, "fx-app", "fx-key", LOGIN);
		FeiXin.login();
		assertEquals("[onFailure -2 feiXin cancel Oauth]", events.toString());
		FetionApiFactory.setSignedInAccount("fx-1001");
		FeiXin.login();
		await("the login", () -> happened("onSuccess 0 "));

		AlriTra.thirdExtendCallback game = recorder(AlriTra.thirdExtendCallback.class);
		events.clear();
		FeiXin.extend("{\"action\":\"getFriendList\"}", game);
		FeiXin.extend("{\"action\":\"getFriendsHead\"}", game);
		FeiXin.extend("{\"action\":\"setUserHead\"}", game);
		FeiXin.extend("{\"action\":\"shareApptoFriends\",\"uid\":\"fx-1002\"}", game);
		FeiXin.extend("{\"action\":\"logout\"}", game);
		assertEquals("[onFail -1 Fetion service not available, onFail -1 Fetion service not available, "
				+ "onSucc 0  logout success]", events.toString());
		FeiXin.extend("{\"action\":\"share\",\"name\":\"斗地主\",\"url\":\"http://game.example/\"}", game);
		await("the toast", () -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void hPayAnswersAYiPayOrder() throws Exception {
		Activity act = start();
		login(act);
		YiPay.init(act, "", "", "");
		ThirdSDKConfig.thirdPaySDK = adapter(YiPay::thirdSDKPay);
		cancelled(buy("yisdkpay"));
		HPaySdkAPI.setPaid(true);
		completes(buy("yisdkpay"));
	}

	@Test
	public void lenovoPaysThroughItsSignedRequest() throws Exception {
		Activity act = start();
		login(act);
		Lenovo.init(act, 0, "lenovo-app", "lenovo-key", Harness.server().baseUrl() + "v1/pay/lenovo/callback");
		assertEquals(0, act.getRequestedOrientation());
		ThirdSDKConfig.thirdPaySDK = adapter(Lenovo::thirdSDKPay);
		cancelled(buy("lenovo"));
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		SDKApi.setPaid(true);
		completes(buy("lenovo"));
	}

	@Test
	public void lenovoDanjiPaysAndExits() throws Exception {
		Activity act = start();
		login(act);
		LenovoDanji.init(act);
		ThirdSDKConfig.thirdPaySDK = adapter(LenovoDanji::thirdSDKPay);
		cancelled(buy("lenovodj"));
		PaySDKApi.setPaid(true);
		completes(buy("lenovodj"));

		AlriTra.setUserActionCallback(recorder(AlriTra.UserActionCallback.class));
		LenovoDanji.exitGame();
		assertTrue(happened("onClickExit"));
		assertTrue(act.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void qihooLogsInWithItsTokenAndPays() throws Exception {
		Activity act = start();
		Qihoo.init(act, LOGIN);
		Qihoo.login();
		await("the back", () -> happened("onBack"));
		Matrix.setSignedInAccount("qihoo-token");
		Qihoo.switchLogin();
		await("the login", () -> happened("onSuccess 0 "));
		assertEquals(4, act.getSharedPreferences("com.alritra.sdk", Context.MODE_PRIVATE).getInt("login.mode", 0));

		ThirdSDKConfig.thirdPaySDK = adapter(Qihoo::thirdSDKPay);
		String unpaid = buy("360pay");
		await("the toast", () -> "用户取消支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("unpaid", status(unpaid));
		Matrix.setPaid(true);
		completes(buy("360pay"));
		Qihoo.exitGame();
	}
}

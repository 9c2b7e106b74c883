/*
 * Exercises the SDK's own pay screens with no pay channel configured. payDiamond, pay, payCard,
 * consumeDiamond, buyCoinDirect and buyThirdInfo open the panel, store, card and web pages, and
 * each test drives them by tapping visible texts. Order outcomes are checked on the server through
 * Harness, and the shared listener appends each callback to the static events list. Before each
 * test the channel is cleared, the gate and result-dialog flags are reset, and a fresh host is
 * logged in. Several tests call serverGone to point the SDK at a closed port; restore re-inits it
 * on the live server URL afterwards.
 */
package com.alritra.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.CAlritraLogSystem;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.view.ddzPay.DdzPayView;
import com.tormebex.googleplay.trivialdrive.util.TormebexThirdPayDB;
import com.tormebex.sdk.api.Tormebex;
import com.tormebex.sdk.api.TormebexInterface;
import com.galtenor.zjh.alritra.Harness;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The pay jobs, started from the host app after its login, as a game and a player would. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	/**
	 * Static so the static helpers such as has() can read it. It is cleared before each test and
	 * by tests between steps.
	 */
	static final List<String> events = new ArrayList<String>();
	static final AlriTra.PurchaseListener listener = new AlriTra.PurchaseListener() {
		public void onSuccess(String m) {
			events.add("success " + m);
		}

		public void onCancel(String m) {
			events.add("cancel");
		}

		public void onFail(String m) {
			events.add("fail");
		}

		public void onPayInitiated(String m) {
			events.add("initiated");
		}

		public void onPayInProcess(String m) {
		}

		public void onComplete(int code, String m) {
			// Code and message are joined so has("complete -2") matches whatever message follows
			// the code.
			events.add("complete " + code + " " + m);
		}
	};

	@BeforeClass
	public static void server() {
		Harness.server();
	}

	@Before
	public void startAndLogIn() throws Exception {
		// No pay channel: the SDK's own pay screens serve every order.
		ThirdSDKConfig.thirdPaySDK = null;
		ThirdSDKConfig.paySDKArray = null;
		AlriTra.isshowPayView = true;
		// The result dialog stays off unless a test asks for it, as the poll test does with
		// payDiamond's extra true argument.
		AlriTra.isShowDialog = false;
		events.clear();
		Harness.login(Harness.startHost());
	}

	@After
	public void restore() {
		ThirdSDKConfig.thirdPaySDK = null;
		// serverGone re-inits AlriTra on another port. Re-init only when SERVER differs from the
		// harness URL, so the next test talks to the live server again.
		if (!Harness.server().baseUrl().equals(AlriTra.SERVER))
			AlriTra.init(AlriTra.getAct(), AlriTra.getAppId(), AlriTra.getClientId(), Harness.server().baseUrl());
		AlriTra.isshowPayView = true;
		AlriTra.isShowDialog = false;
	}

	/** The next screen the app starts, created as Android would. */
	static Activity screen() throws Exception {
		Activity a = Harness.screen();
		// An SDK screen opens the pay gate again 100 ms after it shows; a player is slower than that.
		Harness.waitFor("the pay gate", 5, () -> AlriTra.isshowPayView);
		return a;
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	static void tick() throws InterruptedException {
		// Advances the main looper 500 ms, then sleeps 20 ms so background request threads can
		// run. Twenty ticks move the looper 10 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Thread.sleep(20);
	}

	static boolean has(String event) {
		// Prefix match: has("complete 0") is true for any "complete 0 <message>" entry.
		for (String e : events)
			if (e.startsWith(event))
				return true;
		return false;
	}

	/** payDiamond of a 10 yuan item; the pay panel (DdzPayView) it opens. */
	static Activity panel() throws Exception {
		// Count "1" at a price of "10" gives the panel's 10 yuan total.
		AlriTra.payDiamond("gem", "1", "一钻", "10", "", listener);
		return screen();
	}

	static String orderOf(Activity a) {
		// The server's order id for this panel, used to pay, cancel or query it on the server.
		return a.getIntent().getStringExtra("orderId");
	}

	@Test
	public void payDiamondOpensThePanelWhoseAlipayAndWeChatReachTheirNotInstalledPaths() throws Exception {
		Activity pay = panel();
		// The intent action tells the panel apart from the store ("com.alritra.pay") and the web
		// pages.
		assertEquals("com.alritra.ddz.pay", pay.getIntent().getAction());
		List<String> texts = Harness.texts(root(pay));
		for (String c : new String[] { "商品：一钻  价格：10元", "支付宝", "微信支付", "储蓄卡", "手机充值卡", "骏网一卡通", "话费支付" })
			assertTrue(texts.toString(), texts.contains(c));

		Harness.tap(root(pay), "支付宝");
		// Without the Alipay service installed, the SDK answers with a dialog instead of paying.
		Harness.waitFor("the Alipay answer", 20, () -> Harness.dialogText().contains("未检测到支付宝安全支付服务"));
		Harness.dialog().dismiss();

		// WeChat is not installed: the player is told, and the button works again.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			Harness.tap(root(pay), "微信支付");
			Harness.waitFor("the WeChat answer", 20, () -> "未安装微信，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Neither not-installed path reaches the game's listener.
		assertTrue(events.toString(), events.isEmpty());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void bankCardsOpenTheYeePageWhoseCloseSignalPollsTheOrderToItsResult() throws Exception {
		for (String card : new String[] { "储蓄卡", "信用卡" }) {
			events.clear();
			// The credit card is offered for orders above 100 yuan.
			AlriTra.payDiamond("gem", card.equals("信用卡") ? "20" : "1", "一钻", "10", "", listener);
			Activity pay = screen();
			String order = orderOf(pay);
			Harness.tap(root(pay), card);
			AlriTraMainActivity page = (AlriTraMainActivity) screen();
			assertEquals("com.alritra.unionPay", page.getIntent().getAction());
			WebView web = (WebView) page.view;
			// The page loads the server's pay page for exactly this order.
			assertEquals(Harness.server().baseUrl() + "open/v3/pay/page?platformOrderId=" + order,
					shadowOf(web).getLastLoadedUrl());

			// The order is paid on the server before the close signal, so the poll the signal
			// starts finds it paid.
			Harness.mockPay(order);
			((AlriTraMainActivity.YeeJavaScriptInterface) shadowOf(web).getJavascriptInterface("_javascript_4_java_"))
					.exec("{\"cmd\":{\"action\":\"CloseWindow\"}}");
			assertTrue(page.isFinishing() && pay.isFinishing());
			Harness.poll("the paid order", () -> has("complete 0"));
			// The complete entry carries the server's answer, with action success and the order
			// id.
			assertTrue(events.get(0), events.get(0).contains("\"action\":\"success\"") && events.get(0).contains(order));
		}
	}

	/** Taps a face value, fills card number and password on the card view and confirms. */
	static void payByCard(Activity pay, String value) throws Exception {
		Harness.tap(root(pay), value);
		List<String> texts = Harness.texts(root(pay));
		assertTrue(texts.toString(), texts.contains("卡号:") && texts.contains("密码:"));
		// The first EditText is the card number. Its grandparent is the whole form, where child
		// 2's child 1 is the password and the form's first Button confirms. These positions follow
		// the card view's layout.
		EditText number = Harness.first(root(pay), EditText.class);
		number.setText("1234567890");
		ViewGroup form = (ViewGroup) number.getParent().getParent();
		((EditText) ((ViewGroup) form.getChildAt(2)).getChildAt(1)).setText("0987");
		Harness.first(form, Button.class).performClick();
	}

	@Test
	public void phoneAndJunnetCardsTakeOperatorFaceValueNumberAndPasswordAndBackStepsOut() throws Exception {
		// Count "3" makes the price 30 yuan, which sets which face values are enabled below.
		AlriTra.payDiamond("gem", "3", "一钻", "10", "", listener);
		Activity pay = screen();
		String order = orderOf(pay);
		// The first tappable ImageView on the panel is its back button, reused for every step
		// back.
		View back = Harness.firstTappable(root(pay), ImageView.class);
		// Junnet goes straight to the face values (those under the price of 30 are off); back
		// returns to the pay methods.
		Harness.tap(root(pay), "骏网一卡通");
		// Face values under the 30 yuan price are disabled: 20 is off and 30 is on.
		assertFalse(Harness.find(root(pay), "20").isEnabled());
		assertTrue(Harness.find(root(pay), "30").isEnabled());
		back.performClick();
		// A phone card: operator, face value, number and password; back steps out one view at a time.
		Harness.tap(root(pay), "手机充值卡");
		// The operator buttons sit in three rows; child 1's button picks the second operator,
		// whose name shows in the summary text asserted below.
		ViewGroup operators = (ViewGroup) Harness.first(root(pay), Button.class).getParent().getParent();
		assertEquals(3, operators.getChildCount());
		Harness.first(operators.getChildAt(1), Button.class).performClick();
		Harness.tap(root(pay), "50");
		assertTrue(Harness.texts(root(pay)).contains("联通充值卡 面值：50"));
		// One back goes from the card form to the face values (price line shown); two more return
		// to the pay methods.
		back.performClick();
		assertTrue(Harness.texts(root(pay)).contains("商品：一钻  价格：30元"));
		back.performClick();
		back.performClick();
		assertTrue(Harness.texts(root(pay)).contains("支付宝"));

		Harness.tap(root(pay), "手机充值卡");
		Harness.first(root(pay), Button.class).performClick(); // China Mobile
		payByCard(pay, "50");
		// The panel finishes as soon as the card request goes out, before the order is paid.
		Harness.waitFor("the card request", 20, () -> pay.isFinishing());
		Harness.payOnServer(order, () -> has("complete 0"));
		// The card pay asks for the result dialog, whose OK clears that wish.
		assertTrue(Harness.dialogText(), Harness.dialogText().contains("支付成功"));
		Harness.tapDialog(Dialog.BUTTON_POSITIVE);
		// OK on the result dialog turns isShowDialog off again.
		assertFalse(AlriTra.isShowDialog);
	}

	static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	/** The phone reports the last SMS sent, as the SmsManager does through its sent intent. */
	static void smsSent() throws Exception {
		// Sending the sent intent with RESULT_OK stands for a delivered SMS; idling the main
		// looper runs the SDK's receiver.
		sms().getLastSentTextMessageParams().getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void phoneBillPaysBySmsAfterTheConfirmAndItsCancelCancelsTheOrder() throws Exception {
		Activity pay = panel();
		String order = orderOf(pay);
		Harness.tap(root(pay), "话费支付");
		// Choosing the phone bill closes the panel before the confirm dialog shows.
		assertTrue(pay.isFinishing());
		assertTrue(Harness.dialogText(), Harness.dialogText().contains("立即获得一钻") && Harness.dialogText().contains("该商品价值10元"));
		Harness.tapDialog("确认");
		assertEquals("10690001", sms().getLastSentTextMessageParams().getDestinationAddress());
		// The SMS body is "PAY" followed by the order id, so the server can match the message to
		// the order.
		assertEquals("PAY" + order, sms().getLastSentTextMessageParams().getText());
		smsSent();
		Harness.payOnServer(order, () -> has("complete 0"));
		// The delivered SMS reports onPayInitiated before the poll's complete.
		assertEquals("initiated", events.get(0));

		// Cancel, then confirm the cancel: the order is cancelled and the game hears of it.
		events.clear();
		String second = orderOf(panel());
		// The new panel is the current activity, so the tap goes to it rather than the finished
		// first one.
		Harness.tap(root(AlriTra.getCurrentAct()), "话费支付");
		Harness.tapDialog("取消");
		// The first cancel only asks again, and the order is cancelled only on the second confirm.
		assertTrue(Harness.dialogText(), Harness.dialogText().contains("若不进行付费"));
		Harness.tapDialog("确认");
		assertEquals("[cancel]", events.toString());
		Harness.waitFor("the cancelled order", 20, () -> "cancelled".equals(Harness.status(second)));
	}

	/** pay() of a billing point; the store screen it opens. */
	static Activity store(String button, String orderId) throws Exception {
		// The game's own order id goes in; the store tests reuse "G-store" for both visits.
		AlriTra.pay(button, "6钻石", orderId, listener);
		return screen();
	}

	/** Taps a row of the store's list by its label. */
	static void row(Activity store, String label) {
		ListView list = Harness.first(root(store), ListView.class);
		// Rows are matched by equals on the adapter item; an unknown label clicks nothing, and the
		// row view passed is null.
		for (int i = 0; i < list.getCount(); i++)
			if (label.equals(list.getItemAtPosition(i)))
				list.performItemClick(null, i, i);
	}

	@Test
	public void payOpensTheStoreWhoseAlipayWeChatMo9AndBankRowsGoOnAsTheirRepliesSay() throws Exception {
		Activity store = store("diamond_vietnam6", "G-store");
		assertEquals("com.alritra.pay", store.getIntent().getAction());
		List<String> texts = Harness.texts(root(store));
		for (String t : new String[] { "商城购买", "6钻石", "60元", "支付宝", "微信支付", "mo9先玩后付", "储蓄卡", "信用卡", "骏网一卡通" })
			assertTrue(texts.toString(), texts.contains(t));

		row(store, "支付宝");
		Harness.waitFor("the Alipay answer", 20, () -> Harness.dialogText().contains("未检测到支付宝安全支付服务"));
		Harness.dialog().dismiss();
		row(store, "微信支付");
		Harness.waitFor("the WeChat answer", 20, () -> "未安装微信，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));

		// mo9 and the Yee bank card open their pages; the page's success signal closes page and store.
		row(store, "mo9先玩后付");
		AlriTraMainActivity mo9 = (AlriTraMainActivity) screen();
		assertEquals("com.alritra.mo9Pay", mo9.getIntent().getAction());
		WebView web = (WebView) mo9.view;
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Harness.server().baseUrl() + "open/v3/pay/page"));
		// A URL ending in /mo9/success is treated as the page's success and closes both screens
		// with a toast.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.paysite.example/mo9/success");
		assertTrue(mo9.isFinishing() && store.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

		Activity again = store("diamond_vietnam6", "G-store");
		row(again, "储蓄卡");
		AlriTraMainActivity union = (AlriTraMainActivity) screen();
		assertEquals("com.alritra.unionPay", union.getIntent().getAction());
		((AlriTraMainActivity.YeeJavaScriptInterface) shadowOf((WebView) union.view).getJavascriptInterface("_javascript_4_java_"))
				.exec("{\"cmd\":{\"action\":\"CloseWindow\"}}");
		assertTrue(union.isFinishing() && again.isFinishing());
		// The store's page paths report nothing to the game's listener.
		assertTrue(events.toString(), events.isEmpty());
	}

	@Test
	public void aScreenDestroyedAfterTheNextOneOpenedLeavesThatOneOnTopOfTheStack() throws Exception {
		Activity first = panel();
		Activity second = panel();
		first.finish();
		// The first panel is destroyed only after the second opened; stackList index 0 must still
		// be the second.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(first);
		assertEquals(second, AlriTra.stackList.get(0));
	}

	@Test
	public void storeBackCancelsTheOrderAndTellsTheGame() throws Exception {
		Activity store = store("diamond_vietnam6", "G-back");
		row(store, "支付宝");
		Harness.waitFor("the Alipay answer", 20, () -> Harness.dialog() != null);
		Harness.dialog().dismiss();
		// Back on the store reports "complete -1 cancel pay" and cancels the order on the server.
		Harness.tap(root(store), "返回");
		assertTrue(store.isFinishing());
		assertEquals("[complete -1 cancel pay]", events.toString());
		Harness.waitFor("the cancelled order", 20, () -> "cancelled".equals(Harness.status("G-back")));
	}

	@Test
	public void payCardSendsFaceValueNumberAndPasswordThenPollsTheOrder() throws Exception {
		// The store's card rows open the card screen through AlriTra.payCard.
		row(store("diamond_vietnam6", "G-card"), "移动充值卡");
		Activity card = screen();
		assertEquals("com.alritra.cardPay", card.getIntent().getAction());
		// configPos 5 is the position the mobile card row passes to payCard.
		assertEquals(5, card.getIntent().getIntExtra("configPos", -1));
		assertTrue(Harness.texts(root(card)).contains("移动充值卡"));
		View confirm = Harness.find(root(card), "确定购买");

		confirm.performClick();
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
		Harness.tap(root(card), "10元");
		// Field ids 6000001 to 6000003 hold the face value, card number and password; tapping a
		// face value fills the first.
		assertEquals("10", ((EditText) card.findViewById(6000001)).getText().toString());
		((EditText) card.findViewById(6000002)).setText("1234567890");
		((EditText) card.findViewById(6000003)).setText("0987");
		confirm.performClick();
		// The 60 yuan order is more than the card: the server refuses and the screen stays.
		Harness.waitFor("the refusal", 20, () -> Harness.dialogText().contains("充值卡面额不足"));
		Harness.dialog().dismiss();
		Harness.tap(root(card), "100元");
		confirm.performClick();
		Harness.waitFor("the card request", 20, () -> card.isFinishing());
		// The order is paid on the server; the SDK's poll then reports complete 0 and shows the
		// result dialog.
		Harness.payOnServer("G-card", () -> has("complete 0"));
		assertTrue(Harness.dialogText(), Harness.dialogText().contains("支付成功"));
	}

	/** A pay channel adapter that records what it is asked to pay. */
	static ThirdSDK channel(final String name, final List<String> paid) {
		return (ThirdSDK) Proxy.newProxyInstance(ThirdSDK.class.getClassLoader(), new Class<?>[] { ThirdSDK.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getName"))
						return name;
					if (method.getName().equals("pay"))
						paid.add(((AlriTraResponse) args[0]).getResult());
					return method.getReturnType() == boolean.class ? false : null;
				});
	}

	@Test
	public void thePayTypeTheServerSetsPicksTheStoreOrTheChannel() throws Exception {
		// 360: its own store rows; Alipay pays the server-signed order string.
		Harness.post("v1/pay/paytype/set", "buttonId=diamond_vietnam12&payType=360");
		Activity store = store("diamond_vietnam12", "G-360");
		assertTrue(Harness.texts(root(store)).toString(), Harness.texts(root(store)).contains("电信充值卡")
				&& !Harness.texts(root(store)).contains("微信支付"));
		row(store, "支付宝");
		Harness.waitFor("the Alipay answer", 20, () -> Harness.dialogText().contains("未检测到支付宝安全支付服务"));
		Harness.dialog().dismiss();

		// 360.sns goes to the pay channel, another type to ThirdPay's adapter of that name.
		List<String> paid = new ArrayList<String>();
		// With a pay channel set, type 360.sns is handed to it with the order fields. Type mi.pay
		// reaches it by its name, with the server's payData.
		ThirdSDKConfig.thirdPaySDK = channel("mi.pay", paid);
		Harness.post("v1/pay/paytype/set", "buttonId=diamond_vietnam30&payType=360.sns");
		AlriTra.pay("diamond_vietnam30", "30钻石", "G-sns", listener);
		Harness.post("v1/pay/paytype/set", "buttonId=diamond_vietnam50&payType=mi.pay");
		AlriTra.pay("diamond_vietnam50", "50钻石", "G-mi", listener);
		Harness.waitFor("both channel pays", 20, () -> paid.size() == 2);
		assertTrue(paid.toString(), paid.contains("{\"msgOrderCode\":\"diamond_vietnam30\",\"orderPlatformId\":\"G-sns\",\"price\":\"300\",\"goodsName\":\"30钻石\"}"));
		assertTrue(paid.toString(), paid.toString().contains("\"payType\":\"mi.pay\",\"payData\":{\"msgOrderCode\":\"diamond_vietnam50\"},\"orderPlatformId\":\"G-mi\""));

		// A button the server does not know raises an alert and never calls the listener.
		AlriTra.pay("no-such-button", "?", "G-none", listener);
		Harness.waitFor("the alert", 20, () -> Harness.dialogText().contains("支付接口输入参数出错！"));
		assertTrue(events.isEmpty());
	}

	@Test
	public void consumeSpendsTheBalanceAndBuyCoinDirectWithAnOrderIdChargesThatOrder() throws Exception {
		// Short of diamonds, the server refuses the consume.
		AlriTra.consumeDiamond("sword", "剑", "1", "99999999", "", listener);
		Harness.waitFor("the refusal", 20, () -> has("complete -2"));
		assertTrue(events.get(0), events.size() == 1 && events.get(0).contains("钻石余额不足"));
		// With 10 diamonds more bought, it is paid from the balance.
		Harness.mockPay(orderOf(panel()));
		events.clear();
		AlriTra.consumeDiamond("sword", "剑", "1", "10", "", listener);
		Harness.waitFor("the consume", 20, () -> has("complete 0"));
		// A paid consume calls onSuccess before onComplete, so "success success" is entry 0 and
		// the complete JSON entry 1.
		assertEquals("success success", events.get(0));
		assertTrue(events.get(1), events.get(1).contains("\"consumeCoin\":\"10\""));

		// The game's own order id goes with the direct charge, which opens the pay panel.
		AlriTra.buyCoinDirect("sword", "剑", "1", "99999999", "", "G-77", listener);
		Activity pay = screen();
		assertEquals("com.alritra.ddz.pay", pay.getIntent().getAction());
		// Querying by the game's id G-77 returns the platform order the panel was opened for.
		assertTrue(Harness.post("open/v3/pay/querystatus", "platformOrderId=G-77")
				.contains("\"platformOrderId\":\"" + orderOf(pay) + "\""));
	}

	/** The rows TormebexThirdPayDB keeps for an order, each as its columns. */
	static List<String> kept(String order) {
		List<String> rows = new ArrayList<String>();
		// Every kept row is a String array; an order matches when any column equals it.
		for (String[] r : TormebexThirdPayDB.getDB().getAll())
			if (java.util.Arrays.asList(r).contains(order))
				rows.add(java.util.Arrays.toString(r));
		return rows;
	}

	@Test
	public void buyThirdInfoVnptOpensItsPageWhosePaySuccessIsKeptUntilTheServerConfirmsIt() throws Exception {
		String page = Harness.server().baseUrl() + "open/v3/pay/page";
		// The page URL is given explicitly; the loaded URL then adds sub pay type, order, shown
		// price, product name and language as query fields.
		AlriTra.buyThirdInfo("card", "The", "1", "10", "", "VNPT", "10.000d", "The", "vi", page, "VTT", listener);
		AlriTraMainActivity vnpt = (AlriTraMainActivity) screen();
		assertEquals("vnpt", vnpt.getIntent().getAction());
		String order = vnpt.getIntent().getStringExtra("platformOrderId");
		WebView web = Harness.first(root(vnpt), WebView.class);
		assertEquals(page + "?sub_paytype=VTT&platformOrderId=" + order + "&showPrice=10.000d&productName=The&languages=vi",
				shadowOf(web).getLastLoadedUrl());

		// The page reports the payment before the server has it: the callback is kept.
		((AlriTraMainActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("AndroidFunction"))
				.paySuccess("10", "md5", "1", order);
		Harness.waitFor("the kept callback", 20, () -> kept(order).size() == 1);
		final List<String> again = new ArrayList<String>();
		TormebexInterface.getVnptSupplementCallBack cb = new TormebexInterface.getVnptSupplementCallBack() {
			public void onSuccess(String result) {
				again.add(result);
			}

			public void onFailure(String message) {
				again.add("failure " + message);
			}
		};
		// The first resend finds the order unpaid and answers "error", keeping the row. After
		// mockPay, the second answers "success" and removes it.
		Tormebex.vnptSupplement(cb);
		Harness.waitFor("the second callback", 20, () -> again.size() == 1);
		Harness.mockPay(order);
		Tormebex.vnptSupplement(cb);
		Harness.waitFor("the third callback", 20, () -> again.size() == 2);
		assertEquals("[error, success]", again.toString());
		assertTrue(kept(order).isEmpty());
		assertTrue(events.isEmpty());
	}

	@Test
	public void aVnptPaySuccessWhoseCallbackTheNetworkDropsIsKept() throws Exception {
		AlriTra.buyThirdInfo("card", "The", "1", "10", "", "VNPT", "10.000d", "The", "vi", "", "VTT", listener);
		AlriTraMainActivity vnpt = (AlriTraMainActivity) screen();
		String order = vnpt.getIntent().getStringExtra("platformOrderId");
		// With the SDK pointed at a closed port before paySuccess, the callback's request fails
		// and the row is kept.
		serverGone();
		((AlriTraMainActivity.WebAppInterface) shadowOf(Harness.first(root(vnpt), WebView.class))
				.getJavascriptInterface("AndroidFunction")).paySuccess("10", "md5", "1", order);
		Harness.waitFor("the kept callback", 20, () -> kept(order).size() == 1);
	}

	@Test
	public void theOrderPollEndsOnSuccessFailAndStopQuery() throws Exception {
		// Success, with the result dialog asked for: it shows first, its OK closes the pay screen.
		AlriTra.payDiamond("gem", "1", "一钻", "10", "", true, listener);
		Activity pay = screen();
		Harness.mockPay(orderOf(pay));
		// Starts the server poll directly; the order is already paid, so the first answer ends it.
		new QueryOrder().queryOrderStatus(orderOf(pay), "alipay");
		Harness.poll("the paid order", () -> has("complete 0"));
		assertTrue(Harness.dialogText(), Harness.dialogText().contains("支付成功"));
		// With the result dialog asked for, the pay screen stays until the dialog's OK.
		assertFalse(pay.isFinishing());
		Harness.tapDialog(Dialog.BUTTON_POSITIVE);
		assertTrue(pay.isFinishing());

		// Fail: the server cancelled the order; the pay screen closes at once.
		events.clear();
		Activity failed = panel();
		// Cancelling on the server makes the poll end in a fail, reported as complete -2 with
		// action fail.
		Harness.post("open/v3/pay/cancelorder", "platformOrderId=" + orderOf(failed));
		new QueryOrder().queryOrderStatus(orderOf(failed), "alipay");
		Harness.poll("the failed order", () -> has("complete -2"));
		assertTrue(events.get(0), events.get(0).contains("\"action\":\"fail\""));
		assertTrue(failed.isFinishing());

		// Stop query: the server knows no such order; its reason is shown.
		events.clear();
		// An order the server does not know stops the poll and shows the server's reason.
		new QueryOrder().queryOrderStatus("PO-none", "alipay");
		Harness.poll("the stopped poll", () -> has("complete -2"));
		assertTrue(Harness.dialogText(), Harness.dialogText().contains("订单不存在"));
		Harness.dialog().dismiss();
	}

	@Test
	public void anOrderNobodyPaysIsGivenUpAfterSixtySeconds() throws Exception {
		String unpaid = orderOf(panel());
		new QueryOrder().queryOrderStatus(unpaid, "alipay");
		for (int i = 0; i < 20; i++)
			tick();
		// Twenty ticks move the looper 10 s without an answer, and the unpaid order reports
		// nothing.
		assertTrue(events.isEmpty());
		// The poll measures its 60 s with System.nanoTime, which Robolectric's clock does not move in
		// the app's classes: its start is set back the 60 s instead of waiting for them.
		AlriTraDiamond.start -= AlriTraDiamond.maxtime;
		Harness.poll("the time-out", () -> has("complete -2"));
		// The time-out ends the poll with complete -2 and its own message.
		assertEquals("[complete -2 请求超时]", events.toString());
	}

	/** Points the SDK at a port of this machine where nothing listens. */
	static void serverGone() throws Exception {
		// Port 0 lets the system pick a free loopback port. Closing the socket leaves nothing
		// listening there, and the port is swapped into the base URL.
		java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		String base = Harness.server().baseUrl();
		AlriTra.init(AlriTra.getAct(), AlriTra.getAppId(), AlriTra.getClientId(),
				base.replace(":" + Harness.server().port() + "/", ":" + port + "/"));
	}

	@Test
	public void requestDiamondListReportsTheServersListAndANetworkFailure() throws Exception {
		final List<String> got = new ArrayList<String>();
		AlriTra.DiamondCallback cb = new AlriTra.DiamondCallback() {
			public void onSuccess(int status, String message) {
				got.add(status + " " + message);
			}

			public void onFailure(int status, String message) {
				got.add(status + " " + message);
			}
		};
		AlriTra.requestDiamondList(cb);
		Harness.waitFor("the list", 20, () -> got.size() == 1);
		// A list reply reports status 1 with the server's list JSON.
		assertTrue(got.get(0), got.get(0).startsWith("1 ") && got.get(0).contains("\"diamondId\":\"diamond_vietnam488\""));

		serverGone();
		AlriTra.requestDiamondList(cb);
		Harness.waitFor("the failure", 20, () -> got.size() == 2);
		// A network failure reports -2 and a null message.
		assertEquals("-2 null", got.get(1));
	}

	@Test
	public void aPayRequestTheNetworkDropsReportsMinusTwoAndOpensThePayGate() throws Exception {
		Activity pay = panel();
		serverGone();
		ShadowToast.reset();
		Harness.tap(root(pay), "支付宝");
		Harness.waitFor("the failure", 20, () -> has("complete -2"));
		// The panel's request failure reports -2 with a JSON-like error string and shows a toast.
		assertEquals("[complete -2 {'error':{'code':-2,'info':'网络连接失败！'}}]", events.toString());
		assertEquals("网络连接失败！", ShadowToast.getTextOfLatestToast());
		events.clear();
		AlriTra.payDiamond("gem", "1", "一钻", "10", "", listener);
		Harness.waitFor("the failure", 20, () -> has("complete -2"));
		// After the failed payDiamond, the pay gate is open again for the next call.
		assertTrue(AlriTra.isshowPayView);
	}

	@Test
	public void aWeChatPayLeftUnfinishedByAnEarlierPanelLeavesWeChatWorkingOnTheNext() throws Exception {
		// An earlier panel's WeChat pay was handed to WeChat (the stand-in never takes one).
		DdzPayView.can_wxpay = false;
		// The WeChat flag is cleared before the panel opens, and the tap must still reach WeChat's
		// not-installed answer.
		Harness.tap(root(panel()), "微信支付");
		Harness.waitFor("the WeChat answer", 20, () -> "未安装微信，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPayListEntryWithoutItsPayDataIsLeftOffThePanel() throws Exception {
		AlriTra.payDiamond("gem", "1", "一钻", "10", "", listener);
		Harness.waitFor("the pay list", 20, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The server's phone-bill entry as it would come without its payData.
		DdzPayView.paylist.getJSONObject(DdzPayView.paylist.length() - 1).remove("payData");
		List<String> texts = Harness.texts(root(screen()));
		assertTrue(texts.toString(), texts.contains("骏网一卡通") && !texts.contains("话费支付"));
	}

	@Test
	public void aCardPayAnswerWithoutACardStatusClosesThePanel() throws Exception {
		Activity pay = panel();
		Harness.tap(root(pay), "骏网一卡通");
		// The login has expired: the server's refusal carries no card status.
		AlriTra.setAuthCode("expired");
		payByCard(pay, "50");
		Harness.waitFor("the card answer", 20, () -> pay.isFinishing());
	}

	@Test
	public void payWithTheNetworkDownClosesItsDialogAndTellsTheGame() throws Exception {
		serverGone();
		AlriTra.pay("diamond_vietnam6", "6钻石", "G-down", listener);
		Harness.waitFor("the failure", 20, () -> has("complete -2"));
		// The pay dialog is closed when the request fails.
		assertNull(Harness.dialog());
	}

	@Test
	public void thePurchaseLogLeavesOutTheLoginCode() throws Exception {
		List<String> log = new ArrayList<String>();
		// The recorder adds each log call to the list until the observer is set back to null.
		AlriTra.setAlritraLogSystemOb(Harness.recorder(CAlritraLogSystem.IAlritraLogSystemOb.class, log));
		String code = AlriTra.getAuthCode();
		panel();
		AlriTra.setAlritraLogSystemOb(null);
		// The purchase log carries the item id but never the current auth code.
		assertTrue(log.toString(), log.toString().contains("diamonId:gem") && !log.toString().contains(code));
	}
}

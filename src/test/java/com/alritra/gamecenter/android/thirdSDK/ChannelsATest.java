package com.alritra.gamecenter.android.thirdSDK;

import static com.alritra.gamecenter.android.ChannelTestConfig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamecenter.android.ChannelTestConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.galtenor.zjh.alritra.Harness;
import com.huawei.hwid.openapi.OpenHwID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each adapter of part A configured as a game configures it, logging in and paying through its wrapper. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsATest {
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
	}

	private void awaitLogin(String prefix) {
		Harness.waitFor(prefix, 20, () -> heard.last().startsWith(prefix));
	}

	/** The platform account's snsId is the channel's id, as the SDK sends it. */
	private void assertSnsId(String snsId) throws Exception {
		awaitLogin("onSuccess 0 ");
		JSONObject account = new JSONObject(heard.last().substring("onSuccess 0 ".length())).getJSONObject("result");
		assertEquals(AlriTraUtil.desEncodeString(snsId), account.getString("snsId"));
	}

	/** Unpaid by the vendor: the wrapper cancels the order on the server. */
	private void assertCancelled(String payType) throws Exception {
		String order = buy(payType, heard);
		awaitOrder(order, "cancelled");
		assertEquals(payType, lastOrder().getString("cancelPayType"));
	}

	@Test
	public void huaWei() throws Exception {
		start();
		ThirdSDKConfig.init(HuaWei.class, heard);
		ThirdSDK sdk = ThirdSDKConfig.thirdSDK;
		assertTrue(sdk == ThirdSDKConfig.thirdPaySDK && sdk instanceof HuaWeiSDK);
		sdk.login(heard);
		awaitLogin("onFailure -2");
		OpenHwID.setSignedInAccount("hw1");
		sdk.switchLogin(heard);
		assertSnsId("huawei:hw1");

		assertCancelled("huawei");
		MobileSecurePayHelper.setPaid(true);
		payOnServer(buy("huawei", heard), heard);

		// Exit signs the player out of HwID.
		sdk.exitGame();
		sdk.registerLogin(heard);
		awaitLogin("onFailure -2");
	}
}

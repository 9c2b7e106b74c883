/*
 * Each nested class is passed to ThirdSDKConfig.init in place of a game's string resources. None
 * empties both adapter names; each subclass redeclares only the strings it sets, hiding None's,
 * and the classes that do not extend None declare both names themselves. The shared helpers do
 * three jobs: they place orders through AlriTra.buyThirdInfo and return the new order's id; they
 * wait on the server's latest order; and they put the host's channels back after a test.
 */
package com.alritra.gamecenter.android;

import com.alritra.gamesdk.api.AlriTra;
import com.galtenor.zjh.alritra.Harness;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel configurations as a game passes them to ThirdSDKConfig.init in place of its R.string
 * class (fields named like the string resources, holding the values: client_default names the login
 * adapter, paychannel_default the pay adapters, and the channel's own keys follow), and what the
 * channel tests share: a listener, orders and the server's record of them.
 */
public final class ChannelTestConfig {
	/** No channel, as the host app. */
	public static class None {
		/**
		 * Empty names mean no login adapter and no pay adapter. A subclass that sets only
		 * paychannel_default inherits the empty client_default.
		 */
		public static final String client_default = "", paychannel_default = "";
	}

	public static class AiGame extends None {
		/**
		 * With no client_default there is no login adapter, so thirdSDK stays null, and the one
		 * pay adapter is HuaBeiDianHuaSDK.
		 */
		public static final String paychannel_default = "HuaBeiDianHua", aigame_appID = "5001";
	}

	public static class HuaWei extends None {
		/**
		 * Naming the same adapter for login and pay gives one shared instance in both slots.
		 */
		public static final String client_default = "HuaWei", paychannel_default = "HuaWei", huaWei_appId = "hw-app",
				huaWei_payId = "hw-pay", huaWei_appKey = "hw-key";
	}

	public static class Oppo extends None {
		public static final String client_default = "Oppo", paychannel_default = "Oppo,HuaBeiDianHua",
				nearme_appId = "nm-app", nearme_appKey = "nm-key", nearme_appSecret = "nm-secret", aigame_appID = "5001";
	}

	public static class PPS extends None {
		public static final String client_default = "PPS", paychannel_default = "PPS", pps_appId = "pps-app",
				pps_appKey = "pps-key";
	}

	public static class QTLD extends None {
		public static final String client_default = "QTLD", paychannel_default = "QTLD", qtld_appId = "ql-app",
				qtld_packName = "ql.pack", qtld_mainName = "ql.Main";
	}

	public static class Laohu extends None {
		public static final String paychannel_default = "Laohu", laohu_secretKey = "lh-key";
	}

	public static class MuZhiWan extends None {
		public static final String paychannel_default = "MuZhiWan", MuZhiWan_appID = "mzw-app";
	}

	public static class JiuXiu extends None {
		public static final String client_default = "JiuXiu", paychannel_default = "JiuXiu";
	}

	public static class Kugou extends None {
		public static final String client_default = "Kugou", paychannel_default = "Kugou";
	}

	public static class QihooSNS extends None {
		public static final String client_default = "QihooSNS", paychannel_default = "QihooSNS";
	}

	/** Pay adapters that read no settings, each named by its class (thirdSDK.XSDK). */
	public static class Several extends None {
		/**
		 * LingYun and EFT go to their own slots; the other four, in this order, make up
		 * paySDKArray with JiuXiu first.
		 */
		public static final String paychannel_default = "LingYun,EFT,JiuXiu,MDO,HuaFuBao,JinRi";
	}

	public static class WeakMM extends None {
		/**
		 * WeakChinaMobile takes the 360.ydmm charge, while MDO, listed after it, is configured but
		 * asks nothing.
		 */
		public static final String paychannel_default = "WeakChinaMobile,MDO", weakChinaMobile_appID = "mm-app",
				weakChinaMobile_appKey = "mm-key";
	}

	/**
	 * This class and the ones below do not extend None, so each declares client_default itself.
	 */
	public static class TY {
		public static final String client_default = "", paychannel_default = "TY";
	}

	public static class UC {
		public static final String client_default = "UC", paychannel_default = "UC";
		public static final String uc_appId = "uc-app-7", uc_cpId = "uc-cp-7";
	}

	public static class UU {
		public static final String client_default = "", paychannel_default = "UU";
		public static final String uu_appKey = "uu-key-7", uu_channel = "uu-ch", uu_secretKey = "uu-secret",
				uu_callbackUrl = "http://game-api.example/v1/pay/uu.msg/callback";
	}

	public static class Vivo {
		public static final String client_default = "Vivo", paychannel_default = "Vivo";
		public static final String vivo_appId = "vivo-app-7";
	}

	public static class WeakChinaMobile {
		public static final String client_default = "", paychannel_default = "WeakChinaMobile";
		public static final String weakChinaMobile_appID = "mm-app-7", weakChinaMobile_appKey = "mm-key-7";
	}

	public static class WoStore {
		public static final String client_default = "", paychannel_default = "WoStore";
		public static final String woStore_appID = "wo-app-7", woStore_cpCode = "wo-code", woStore_cpId = "wo-cp",
				woStore_company = "Galtenor", woStore_telephone = "4000000000", woStore_gameName = "zjh",
				woStore_channelId = "wo-ch";
	}

	public static class YDJD {
		public static final String client_default = "YDJD", paychannel_default = "YDJD";
	}

	public static class YingYongBao {
		public static final String client_default = "YingYongBao", paychannel_default = "YingYongBao";
		public static final String YingYongBao_appId = "qq-app-7";
	}

	public static class YouKu {
		public static final String client_default = "YouKu", paychannel_default = "YouKu";
		public static final String youku_appId = "youku-app-7", youku_appKey = "youku-key", youku_payKey = "youku-pay";
	}

	public static class ZKRZ {
		public static final String client_default = "ZKRZ", paychannel_default = "ZKRZ";
		public static final String yx114_appKey = "114-key", yx114_appSecret = "114-secret";
	}

	public static class ZhangYue {
		public static final String client_default = "ZhangYue", paychannel_default = "ZhangYue";
		public static final String zhangyue_appId = "zy-app-7", zhangyue_merId = "zy-mer";
	}

	/** The test's login and pay listener: what it heard, in order. */
	public static class Heard implements AlriTra.LoginListener, AlriTra.PurchaseListener {
		/**
		 * Each entry starts with the callback name, such as "onSuccess 0 msg" or "onComplete 0",
		 * so tests can match whole entries or prefixes.
		 */
		public final List<String> events = new ArrayList<String>();

		public String last() {
			// Gives an empty string when nothing has been heard yet, so callers need no null
			// check.
			return events.isEmpty() ? "" : events.get(events.size() - 1);
		}

		public void onSuccess(int code, String msg) {
			events.add("onSuccess " + code + " " + msg);
		}

		public void onFailure(int code, String msg) {
			// Only the code is kept; the failure message is dropped.
			events.add("onFailure " + code);
		}

		public void onBack() {
			events.add("onBack");
		}

		/**
		 * The one-argument onSuccess, onPayInitiated and onPayInProcess record nothing, so a
		 * purchase's progress shows only through onCancel, onFail and onComplete.
		 */
		public void onSuccess(String msg) {
		}

		public void onCancel(String msg) {
			events.add("onCancel");
		}

		public void onFail(String msg) {
			events.add("onFail");
		}

		public void onPayInitiated(String msg) {
		}

		public void onPayInProcess(String msg) {
		}

		public void onComplete(int code, String msg) {
			events.add("onComplete " + code);
		}
	}

	/**
	 * Never instantiated; only the static helpers and nested classes are used.
	 */
	private ChannelTestConfig() {
	}

	/** Buys the 60 product with the server's charge of that channel; the new order's id. */
	public static String buy(String payType, Heard heard) throws Exception {
		// Reads the latest order's id first so that newOrder can wait for an order with a
		// different id; optString gives an empty id when no order exists yet.
		String before = Harness.lastOrder().optString("platformOrderId");
		AlriTra.isshowPayView = true;
		// Buys diamond_vietnam6, the 60 product, with payType as the charge type and the other
		// optional fields empty.
		AlriTra.buyThirdInfo("diamond_vietnam6", "6钻石", "1", "60", "", payType, "", "", "", "", "", heard);
		return Harness.newOrder(before);
	}

	public static void awaitOrder(final String orderId, final String status) {
		// Both the id and the status must match on the latest order, so if a later order has been
		// placed, the wait fails even when this one reached the status.
		Harness.waitFor("order " + orderId + " " + status, 20, () -> Harness.lastOrder().getString("platformOrderId")
				.equals(orderId) && Harness.lastOrder().getString("status").equals(status));
	}

	/** Pays the order on the server, as the test's own call, and waits until the listener hears it. */
	public static void payOnServer(String orderId, final Heard heard) {
		// The payment happens on the server, and the wait ends only once the listener has heard
		// onComplete 0.
		Harness.payOnServer(orderId, () -> heard.events.contains("onComplete 0"));
	}

	/** Puts back what a configuration changed: no adapters, the host's strings, no pay channel. */
	public static void reset() {
		Harness.restoreHostChannels();
		AlriTra.isshowPayView = true;
	}
}

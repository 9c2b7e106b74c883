package com.alritra.gamecenter.android.thirdSDK;

/**
 * Channel configurations of games, each an R.string-like class of string constants that a game
 * passes to ThirdSDKConfig.init: client_default names the login adapter, paychannel_default the pay
 * adapters, and the channel's own keys follow.
 */
public class ChannelTestConfigB {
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
}

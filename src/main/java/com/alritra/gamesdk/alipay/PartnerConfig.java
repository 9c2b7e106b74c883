package com.alritra.gamesdk.alipay;

import com.alritra.gamecenter.android.ThirdSDKConfig;

/**
 * The Alipay merchant settings, read from the channel configuration. A setting that is not
 * configured stays empty, and AlipayApi then refuses to pay ("配置错误").
 */
public class PartnerConfig {
	public static String PARTNER = "";//合作者身份ID
	public static String SELLER = "";//收款支付宝账号
	public static String SELLER_ID = "";
	public static String RSA_PRIVATE = "";//商户私钥，PKCS8，Base64
	public static String RSA_ALIPAY_PUBLIC = "";//支付宝公钥，Base64，用于验证支付结果

	public static void init() {
		PARTNER = value("alipay_partner");
		SELLER = value("alipay_seller");
		SELLER_ID = value("alipay_sellerId");
		RSA_PRIVATE = value("alipay_rsaPrivate");
		RSA_ALIPAY_PUBLIC = value("alipay_rsaPublic");
	}

	private static String value(String name) {
		String v = ThirdSDKConfig.getStringData(name);
		return v == null ? "" : v;
	}
}

/*
 * Builds a two-level lookup of settings for third-party login and payment channels, drawing each
 * value from the app's string configuration through ThirdSDKConfig. initThirdMap first creates one
 * inner map per channel, fills each with keys read by name from the configuration plus a few fixed
 * callback addresses, and then registers every inner map under its channel name in an outer map.
 * The class keeps no state, so each call reads the configuration again and returns newly built
 * maps that the caller owns.
 */
package com.alritra.gamesdk.config;

import com.alritra.gamecenter.android.ThirdSDKConfig;

import java.util.HashMap;

/**
 * Holds only static helpers and is never instantiated in the shown code; every configuration value
 * passes through getStringData.
 */
public class AlriTraThirdMap {


	/**
	 * Routes every configuration lookup through one place, so a change to how values are fetched
	 * only needs to be made here.
	 */
	private static String getStringData(String key){
		return ThirdSDKConfig.getStringData(key);
	}
	/**
	 * 初始化第三方参数，
	 * @param mPackageName
	 * @return HashMap 中的参数，封装在HashMap<String, String>
	 */
	public static HashMap<String,HashMap<String, String>> initThirdMap(String mPackageName) {
		// The outer map is keyed by channel name; inner maps declared here but given no puts below
		// are still registered, so looking up their key returns an empty map rather than null.
		HashMap<String, HashMap<String, String>> mHashMap = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> wanNewMap = new HashMap<String, String>();
		HashMap<String, String> lenovoMap = new HashMap<String, String>();
		HashMap<String, String> qihooMap = new HashMap<String, String>();
		HashMap<String, String> chinaMobileMap = new HashMap<String, String>();
		HashMap<String, String> chinaUnicoMap = new HashMap<String, String>();
		HashMap<String, String> yinyonghuiMap = new HashMap<String, String>();
		HashMap<String, String> jdMap = new HashMap<String, String>();
		HashMap<String, String> EFTMap = new HashMap<String, String>();
		HashMap<String, String> TYMap = new HashMap<String, String>();
		HashMap<String, String> laohuMap = new HashMap<String, String>();
		HashMap<String, String> momoMap = new HashMap<String, String>();
		HashMap<String, String> weakChinaMobileMap = new HashMap<String, String>();
		HashMap<String, String> xiaomiMap = new HashMap<String, String>();
		HashMap<String, String> YDJDMap = new HashMap<String, String>();
		HashMap<String, String> configMap = new HashMap<String, String>();
		HashMap<String, String> facebookMap = new HashMap<String, String>();
		HashMap<String, String> midanjiMap = new HashMap<String, String>();
		HashMap<String, String> HFBMap = new HashMap<String, String>();
		HashMap<String, String> wostoreMap = new HashMap<String, String>();
		HashMap<String, String> newyinheMap = new HashMap<String, String>();
		HashMap<String, String> huaweiMap = new HashMap<String, String>();
		HashMap<String, String> uuMap = new HashMap<String, String>();
		HashMap<String, String> feixinMap = new HashMap<String, String>();
		HashMap<String, String> duokuMap = new HashMap<String, String>();	
		HashMap<String, String> yingyongbaoMap = new HashMap<String, String>();
		HashMap<String, String> nearmeMap = new HashMap<String, String>();
		HashMap<String, String> youkuMap = new HashMap<String, String>();
		HashMap<String, String> qtldMap = new HashMap<String, String>();
		HashMap<String, String> yx114Map = new HashMap<>();
		HashMap<String, String> ppsMap = new HashMap<>();
		HashMap<String, String> zhangyueMap = new HashMap<>();
		HashMap<String, String> ucMap = new HashMap<>();
		HashMap<String, String> yiSdkPayMap = new HashMap<>();
		// The login client id is the package name with the client_default value appended, for
		// example package "com.x.game" and value "_abc" give "com.x.game_abc"; if the lookup
		// returned null, Java concatenation would give "com.x.gamenull".
		String client = mPackageName + getStringData("client_default");		
		configMap.put("login", client);

		// The config entry carries the default payment channel and login client id, so
		// channel-independent settings live under the same outer map as the channel settings.
		configMap.put("pay", getStringData("paychannel_default"));

		wanNewMap.put("wannew_appID", getStringData("wannew_appID")); 
		wanNewMap.put("wannew_secretKey", getStringData("wannew_secretKey"));
		// The stored key name differs from the configuration key read, so the value of
		// client_wannew ends up under wannew_appName.
		wanNewMap.put("wannew_appName", getStringData("client_wannew"));

		lenovoMap.put("lenovo_appID", getStringData("lenovo_appID"));
		lenovoMap.put("lenovo_appKey", getStringData("lenovo_appKey"));
	
		yinyonghuiMap.put("yyh_appID", getStringData("yyh_appID"));
		yinyonghuiMap.put("yyh_chnid", getStringData("yyh_chnid"));

		int index = client.lastIndexOf("_")+1;
		client.substring(index, client.length());		

		// Values are read from the chinaMobile_tuyou_* configuration keys but stored under plain
		// chinaMobile_* keys, so readers of this map never see the tuyou prefix.
		chinaMobileMap.put("chinaMobile_appID", getStringData("chinaMobile_tuyou_appID"));
		chinaMobileMap.put("chinaMobile_appKey", getStringData("chinaMobile_tuyou_appKey"));		
		chinaMobileMap.put("chinaMobile_secretKey", getStringData("chinaMobile_tuyou_secretKey")); 
		// sdkName and the callback address below are fixed literals, not configuration values, so
		// they are the same for every build.
		chinaMobileMap.put("sdkName", "yidongmmtuyou.msg");	
		chinaMobileMap.put("chinaMobile_url", "http://game-api.example/v1/pay/yidongmm/msg/callback");
		// 360的计费点
		YDJDMap.put("YDJD_url", getStringData("urlserver") + "v1/pay/360/msg/callback");		

		chinaUnicoMap.put("chinaUnicom_appID", getStringData("chinaUnicom_appID"));
		chinaUnicoMap.put("chinaUnicom_cpid", getStringData("chinaUnicom_cpid"));
		chinaUnicoMap.put("chinaUnicom_prmCode", getStringData("chinaUnicom_prmCode"));
		chinaUnicoMap.put("chinaUnicom_company",getStringData("chinaUnicom_company"));
		chinaUnicoMap.put("chinaUnicom_telephone",getStringData("chinaUnicom_telephone"));
		chinaUnicoMap.put("chinaUnicom_gameName",getStringData("chinaUnicom_gameName"));
		// Like the woStore callback below, this address is a fixed literal, so changing it
		// requires a code change rather than a configuration change.
		chinaUnicoMap.put("chinaUnicom_URL", "http://platform-api.example/v1/pay/liantong/callback");


		wostoreMap.put("woStore_appID", getStringData("woStore_appID"));
		wostoreMap.put("woStore_cpCode", getStringData("woStore_cpCode"));
		wostoreMap.put("woStore_cpId", getStringData("woStore_cpId"));
		wostoreMap.put("woStore_company", getStringData("woStore_company"));
		wostoreMap.put("woStore_telephone", getStringData("woStore_telephone"));
		wostoreMap.put("woStore_gameName", getStringData("woStore_gameName"));
		wostoreMap.put("woStore_channelId", getStringData("woStore_channelId"));
		wostoreMap.put("woStore_URL", "http://platform-api.example/v1/pay/liantongw/callback");


		newyinheMap.put("newYinHe_appID", getStringData("newYinHe_appID"));
		newyinheMap.put("newYinHe_clientID", getStringData("newYinHe_clientID"));

		jdMap.put("jd_appKey", getStringData("jd_appKey"));

		laohuMap.put("laohu_secretKey", getStringData("laohu_secretKey"));
		laohuMap.put("laohu_URL", "http://game-api.example/v1/pay/laohu/callback");

		momoMap.put("momo_appKey", getStringData("momo_appKey"));
		momoMap.put("momo_appSecriet", getStringData("momo_appSecriet"));

		weakChinaMobileMap.put("weakChinaMobile_appID", getStringData("weakChinaMobile_appID"));
		weakChinaMobileMap.put("weakChinaMobile_appKey", getStringData("weakChinaMobile_appKey"));


		xiaomiMap.put("xiaomi_appID", getStringData("xiaomi_appID"));
		xiaomiMap.put("xiaomi_appKey", getStringData("xiaomi_appKey"));

		midanjiMap.put("xiaomidanji_appID", getStringData("xiaomidanji_appID"));
		midanjiMap.put("xiaomidanji_appKey", getStringData("xiaomidanji_appKey"));

		huaweiMap.put("huaWei_appKey", getStringData("huaWei_appKey"));
		huaweiMap.put("huaWei_payId", getStringData("huaWei_payId"));
		huaweiMap.put("huaWei_appId", getStringData("huaWei_appId"));		

		uuMap.put("uu_appKey", getStringData("uu_appKey"));
		uuMap.put("uu_channel", getStringData("uu_channel"));
		uuMap.put("uu_secretKey", getStringData("uu_secretKey"));
		// Unlike the fixed callback addresses of the other channels, the uu callback address comes
		// from configuration.
		uuMap.put("uu_callbackUrl", getStringData("uu_callbackUrl"));

		feixinMap.put("feixin_appId", getStringData("feixin_appId"));
		feixinMap.put("feixin_appKey", getStringData("feixin_appKey"));		

		// 多酷计费
		duokuMap.put("duoku_gameID", getStringData("duoku_gameID"));
		duokuMap.put("duoku_ProductKey", getStringData("duoku_ProductKey"));
		duokuMap.put("duoku_secret", getStringData("duoku_secret"));
		duokuMap.put("duoku_channelId", getStringData("duoku_channelId"));
		duokuMap.put("duoku_mmId", getStringData("duoku_mmId"));
		duokuMap.put("duoku_mmKey", getStringData("duoku_mmKey"));		

		yingyongbaoMap.put("YingYongBao_appId", getStringData("YingYongBao_appId"));

		nearmeMap.put("nearme_appId", getStringData("nearme_appId"));
		nearmeMap.put("nearme_appKey", getStringData("nearme_appKey"));
		nearmeMap.put("nearme_appSecret", getStringData("nearme_appSecret"));

		youkuMap.put("youku_appKey", getStringData("youku_appKey"));
		youkuMap.put("youku_payKey", getStringData("youku_payKey"));

		qtldMap.put("qtld_appId", getStringData("qtld_appId"));
		qtldMap.put("qtld_packName", getStringData("qtld_packName"));
		qtldMap.put("qtld_mainName", getStringData("qtld_mainName"));

		yx114Map.put("yx114_appKey", getStringData("yx114_appKey"));
		yx114Map.put("yx114_appSecret", getStringData("yx114_appSecret"));

		ppsMap.put("pps_appId", getStringData("pps_appId"));

		zhangyueMap.put("zhangyue_appId", getStringData("zhangyue_appId"));
		zhangyueMap.put("zhangyue_merId", getStringData("zhangyue_merId"));

		ucMap.put("uc_appId", getStringData("uc_appId"));
		ucMap.put("uc_cpId", getStringData("uc_cpId"));

		// Inner key names keep the configuration's mixed case (YiSdkPay_*), while the outer key
		// used below is lowercase yisdkpay; lookups are case-sensitive, so both spellings must
		// match exactly.
		yiSdkPayMap.put("YiSdkPay_appID", getStringData("YiSdkPay_appID"));
		yiSdkPayMap.put("YiSdkPay_merID", getStringData("YiSdkPay_merID"));
		yiSdkPayMap.put("YiSdkPay_channel", getStringData("YiSdkPay_channel"));

		// Outer keys do not always match the inner-map variable names (for example yinyonghuiMap
		// is stored as yyh and HFBMap as huafubao), so callers must use these exact strings.
		mHashMap.put("uu", uuMap); 
		mHashMap.put("huaWei", huaweiMap);
		mHashMap.put("wannew", wanNewMap); 
		mHashMap.put("xiaomi", xiaomiMap); 
		mHashMap.put("midanji", midanjiMap); 
		mHashMap.put("lenovo", lenovoMap); 
		mHashMap.put("qihoo", qihooMap); 
		mHashMap.put("chinaMobile", chinaMobileMap); 
		mHashMap.put("chinaUnicom", chinaUnicoMap); 
		mHashMap.put("yyh", yinyonghuiMap); 
		mHashMap.put("jd", jdMap); 
		mHashMap.put("EFT", EFTMap); 
		mHashMap.put("TY", TYMap); 
		mHashMap.put("laohu", laohuMap); 
		mHashMap.put("momo", momoMap); 
		mHashMap.put("weakChinaMobile", weakChinaMobileMap); 
		mHashMap.put("YDJD", YDJDMap); 
		// The config entry sits beside the channel entries, so a channel named config would
		// overwrite it.
		mHashMap.put("config", configMap); 
		mHashMap.put("huafubao", HFBMap);
		mHashMap.put("woStore", wostoreMap); 
		mHashMap.put("feixin" , feixinMap);
		mHashMap.put("duoku", duokuMap);
		mHashMap.put("YingYongBao", yingyongbaoMap);
		mHashMap.put("nearme", nearmeMap);
		mHashMap.put("youku", youkuMap);
		mHashMap.put("newYinHe", newyinheMap);
		mHashMap.put("qtld", qtldMap);
		mHashMap.put("yx114", yx114Map);
		mHashMap.put("facebook", facebookMap);
		mHashMap.put("pps", ppsMap);
		mHashMap.put("zhangyue", zhangyueMap);
		mHashMap.put("uc", ucMap);
		mHashMap.put("yisdkpay", yiSdkPayMap);
		// The caller receives the live maps with no defensive copy; changes to them affect only
		// this result, because the next call builds new ones.
		return mHashMap;		
	}
}

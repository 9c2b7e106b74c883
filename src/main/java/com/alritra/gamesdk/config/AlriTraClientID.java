/*
 * Holds the client ID strings, one public static String per distribution or billing channel, for
 * other code to read by field name. None of the fields is final, so any code can reassign one, and
 * every later reader then sees the new value. Several values differ from their field names, so
 * match on the value, not on the name.
 */
package com.alritra.gamesdk.config;

/**
 * clientId静态数据
 * 
 * 
 */
public class AlriTraClientID {

	// 丰果支付
	public static String wannew = "wannew";

	// 联想
	public static String lenovo = "lenovo";

	// 360
	public static String qihoo = "360";

	// 苹果
	public static String aipay = "aipay";

	// 应用汇
	public static String apphui = "apphui";

	// cmcc手机话费计费
	public static String chinaMobile = "chinaMobile";

	// 联通话费计费
	public static String chinaUnicom = "chinaUnicom";
	// 移动通联话费计费
	public static String chinaMobileTuYou = "chinaMobileTuYou";

	// 联想京东
	public static String jd = "jd";

	// 易付通
	public static String EFT = "EFT";
	// 易付通 满乐多
	public static String EgameMLD = "EgameMLD";

	/**
	 * Egame's value is a prefix of EgameMLD's, as TY's is of TYMLD's and YDJD's is of YDJDMLD's. A
	 * startsWith test on a client ID would therefore not tell these pairs apart; equals does.
	 */
	public static String Egame = "Egame";

	// 联合运营clientId
	public static String TY = "TY";
	// 联合运营clientId
	public static String TYMLD = "TYMLD";

	// 老虎
	public static String laohu = "laohu";

	// 手机话费
	public static String weakChinaMobile = "weakChinaMobile";

	// 陌陌
	public static String momo = "momo";

	// 移动mm计费
	public static String YDJD = "YDJD";
	
	// cmcc计费
	public static String CMCC = "cmccRelease";

	// 侠隐移动计费
	public static String xiayuYDJD = "xiayuYDJD";

	// 移动mm计费 满乐多
	public static String YDJDMLD = "YDJDMLD";

	// 小米
	public static String mi = "mi";

	public static String lingYun = "lingYun";

	// 多酷
	public static String duoku = "duoku";

	// 百度
	public static String baidu = "baidu";

	// 91
	public static String sdk91 = "91";

	// 360happ
	public static String happy360 = "happy360";

	// 360crazy
	public static String crazy360 = "crazy360";

	// 360win
	public static String win360 = "win360";

	/**
	 * The 360 values follow no single pattern: qihoo is "360" and qihoosns is "360sns", with 360
	 * first, while happy360, crazy360, win360 and this one put it last.
	 */
	public static String meinv360 = "meinv360";

	// 酷狗直播
	public static String kugou = "kugou";

	// 酷狗直播
	public static String kugouChinaMobile = "kugouChinaMobile";

	// 360sns自己的渠道
	public static String qihoosns = "360sns";

	// facebook
	public static String facebook = "facebook";

	// 应用宝
	public static String YingYongBao = "zhaqq";
	// 华夫宝
	public static String HuaFuBao = "huafubao";

	/**
	 * This is separate from CMCC, whose value is "cmccRelease". Java field names are
	 * case-sensitive, so the two fields hold different strings.
	 */
	public static String cmcc = "cmcc";

	public static String nearme = "nearme";

	// oppo
	public static String oppo = "oppo";

	public static String sanzhang360 = "sanzhang360";

	public static String sanshun360 = "sanshun360";

	public static String woStore = "woStore";

	/**
	 * The value is "QiTianLeDi", while QTLD holds "qtld". They are distinct strings.
	 */
	public static String QiTianLeDi = "QiTianLeDi";

	public static String laizi360 = "laizi360";

	/**
	 * The field is huaWei, but its value is all lower case.
	 */
	public static String huaWei = "huawei";

	public static String uu = "uu";

	public static String aigame = "aigame";

	public static String feixin = "feixin";

	public static String huabeidianhua = "huabeidianhua";

	public static String youku = "youku";

	public static String youkunew = "youkunew";

	public static String newYinHe = "newYinHe";

	public static String QTLD = "qtld";

	/**
	 * The value is "114", a digit-only string, as are "360" for qihoo and "91" for sdk91. Compare
	 * it as text, not as a number.
	 */
	public static String ZKRZ = "114";

	public static String DouMeng = "doumeng";
	
	public static String midanji = "midanji";
	
	public static String vivo = "vivo";
	
	// pps
	public static String pps = "pps";
	
	// 掌阅
	public static String zhangyue = "zhangyue";
	
	//uc
	public static String uc =  "uc";
	//9秀
	public static String jiuxiu = "9xiu";
	
	//联想单机
	public static String lenovodj = "lenovodj";
	//易接官方充值
	public static String yisdkpay = "yisdkpay";
	
	/**
	 * The field name is lower case, but the value "YDJDDanji" keeps the upper-case YDJD of the
	 * YDJD field.
	 */
	public static String ydjddanji = "YDJDDanji";
	
	//拇指玩
	public static String muzhiwan = "muzhiwan";
	
	//今日头条
	public static String jinri = "jinri";
}

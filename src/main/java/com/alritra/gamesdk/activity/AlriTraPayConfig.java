package com.alritra.gamesdk.activity;

/**
 * 商城支付方式列表（按支付平台）
 *
 * Each row is {label, "" (not read), payType, channel}. AlriTraPay.onItemClick routes by position:
 * row 0 is always Alipay, row 1 may be "wxpay", row 2 may be "mo9pay", rows 1-4 whose type contains
 * "yee2.card" are bank cards (channel = Yee bank channel), and every other row opens the prepaid-card
 * screen (AlriTraCardPay, channel = card code).
 */
public class AlriTraPayConfig {

	private static final String[][] ALRITRA = {
		{ "支付宝", "", "alipay", "" },
		{ "微信支付", "", "wxpay", "" },
		{ "mo9先玩后付", "", "mo9pay", "" },
		{ "储蓄卡", "", "yee2.card.debit", "DEBIT" },
		{ "信用卡", "", "yee2.card.credit", "CREDIT" },
		{ "移动充值卡", "", "yee.card", "SZX" },
		{ "联通充值卡", "", "yee.card", "UNICOM" },
		{ "电信充值卡", "", "yee.card", "TELECOM" },
		{ "骏网一卡通", "", "yee.card", "JUNNET" } };

	private static final String[][] YEE = {
		{ "支付宝", "", "alipay", "" },
		{ "储蓄卡", "", "yee2.card.debit", "DEBIT" },
		{ "信用卡", "", "yee2.card.credit", "CREDIT" },
		{ "移动充值卡", "", "yee.card", "SZX" },
		{ "联通充值卡", "", "yee.card", "UNICOM" },
		{ "电信充值卡", "", "yee.card", "TELECOM" },
		{ "骏网一卡通", "", "yee.card", "JUNNET" } };

	private static final String[][] SHEDIAO = {
		{ "支付宝", "", "shediao.alipay", "" },
		{ "移动充值卡", "", "yee.card", "SZX" },
		{ "联通充值卡", "", "yee.card", "UNICOM" },
		{ "电信充值卡", "", "yee.card", "TELECOM" } };

	private static final String[][] QIHOO = {
		{ "支付宝", "", "360.alipay", "" },
		{ "移动充值卡", "", "yee.card", "SZX" },
		{ "联通充值卡", "", "yee.card", "UNICOM" },
		{ "电信充值卡", "", "yee.card", "TELECOM" } };

	/**
	 * @param payPlatform yee, alritra, shediao or 360 (AlriTra.payByType); any other value gets the
	 *            alritra list
	 */
	public static String[][] getPayConfig(String payPlatform) {
		if ("yee".equals(payPlatform)) {
			return YEE;
		} else if ("shediao".equals(payPlatform)) {
			return SHEDIAO;
		} else if ("360".equals(payPlatform)) {
			return QIHOO;
		}
		return ALRITRA;
	}
}

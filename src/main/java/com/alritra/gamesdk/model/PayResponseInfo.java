/*
 * Model of the pay request reply. result carries the pay data and card status, and error carries
 * the message for failures.
 */
package com.alritra.gamesdk.model;

/**
 * Reply of the pay request (open/v3/pay/request). result is null when the server sent none.
 */
public class PayResponseInfo {

	public PayResult result;

	public PayError error;

	public static class PayResult {
		public String payData;//支付数据，如服务器签好的支付宝订单串
		/**
		 * Card pay status; "12" and "11" are failures whose message is in error.info.
		 */
		public String status;
	}

	public static class PayError {
		public String info;//错误信息
	}
}

/*
 * Model of the order status reply. result holds the action, the message and the stop flag for the
 * polling, and error holds a failure message.
 */
package com.alritra.gamesdk.model;

/**
 * Reply of the order status query.
 */
public class OrderQueryResult {

	public OrderQueryInfo result;

	public OrderQueryError error;

	public static class OrderQueryInfo {
		public String action;//"success", "fail", or anything else while the order is pending
		public String info;//提示信息
		/**
		 * "1" stops the polling. A String, parsed by the caller.
		 */
		public String stopquery;
	}

	public static class OrderQueryError {
		public String info;//错误信息
	}
}

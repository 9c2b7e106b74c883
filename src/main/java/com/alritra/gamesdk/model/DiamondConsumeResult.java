/*
 * Model of the diamond consume reply, with result and error kept as untyped values.
 */
package com.alritra.gamesdk.model;

/**
 * Reply of the diamond consume call (cmd "consume"). The caller only tests which of the two is
 * present, so both are kept as whatever JSON the server sent.
 */
public class DiamondConsumeResult {

	public Object result;//消费结果

	public Object error;//错误信息
}

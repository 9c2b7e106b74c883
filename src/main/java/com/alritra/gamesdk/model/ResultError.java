/*
 * Model of a friend reply's result: a code string and a message.
 */
package com.alritra.gamesdk.model;

/**
 * The "result" object of the friend confirm and delete replies.
 */
public class ResultError {
	/**
	 * A String: compare with "0".
	 */
	public String code;
	public String info;//提示信息
}

/*
 * Holds two package-visible intent action strings that report whether entering the game succeeded
 * or failed.
 */
package com.alritra.gamecenter.android.third;

class CustomIntents
{
	/**
	 * 支付页面测试完成后，返回容器的intent
	 */
	public static final String ACTION_ENTER_GAME_SUCCESS = "com.kuyou.platform.demo.ACTION_ENTER_GAME_SUCCESS";
	/**
	 * 支付页面测试完成后，返回容器的intent
	 */
	public static final String ACTION_ENTER_GAME_FAILED = "com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED";
}

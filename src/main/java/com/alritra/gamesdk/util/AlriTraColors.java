/*
 * Text colour constants in ARGB form, fully opaque.
 */
package com.alritra.gamesdk.util;

/**
 * 文字颜色
 */
public class AlriTraColors {
	public static final int BLACK = 0xFF000000;
	public static final int GRAY = 0xFF999999;
}

/*
 * A plain holder that ties a tab's title, content view and background image names to the
 * RegisterTabView it belongs to.
 */
package com.alritra.gamesdk.view;

import android.view.View;

/**
 * One tab of a RegisterTabView: its title, its content view and its two background images,
 * images[0] when the tab is not selected and images[1] when it is.
 */
public class RegisterTab {
	public String title;
	public View view;
	public String[] images;
	final RegisterTabView owner;

	public RegisterTab(RegisterTabView owner) {
		this.owner = owner;
	}
}

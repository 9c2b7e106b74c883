/*
 * Builds the friend center: a title bar, a two-tab strip and a list area where a centered message
 * can replace the rows. Picking a tab restyles both tabs, clears the list and hands it to
 * AlriTraFriendList or AlriTraNewFriend to fill from the server; the first tab loads during
 * construction. emptyTv is static and reassigned by each new view, so showUnSuccess and the
 * loaders act on the most recently built screen.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alritra.gamesdk.activity.friend.AlriTraFriendList;
import com.alritra.gamesdk.activity.friend.AlriTraNewFriend;
import com.alritra.gamesdk.config.AlriTraLang;

/**
 * 好友中心：“我的好友”与“好友请求”两个标签共用一个列表
 */
public class FriendManageView extends LinearLayout {

	/**
	 * The message shown over the list when it has no rows; the list loaders hide it when rows
	 * arrive.
	 */
	public static TextView emptyTv;

	private static final String[] TAB_TITLES = { "我的好友", "好友请求" };
	/**
	 * For each tab, [0] is the off background and [1] the on one; select picks the entry by the
	 * tab's state.
	 */
	private static final String[][] TAB_IMAGES = {
			{ "reg_tab_bg_off.9.png", "reg_tab_bg_on_left.9.png" },
			{ "reg_tab_bg_off.9.png", "reg_tab_bg_on_right.9.png" } };
	private final ResourceFactory resFactory;
	private final TextView[] tabs = new TextView[TAB_TITLES.length];
	private final ListView listView;

	public FriendManageView(Context context) {
		super(context);
		resFactory = ResourceFactory.getInstance(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		addView(new TitleBar(context, AlriTraLang.FRIEND_TITLE), new LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 38)));

		LinearLayout tabBar = new LinearLayout(context);
		tabBar.setBackgroundColor(Color.parseColor("#eeeeee"));
		// Zero width with weight 1 splits the strip's width equally between the tabs.
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(TAB_TITLES[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
			// The index is copied into a final local so each click listener keeps its own tab
			// number.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			tabs[i] = tab;
		}
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 40)));

		FrameLayout content = new FrameLayout(context);
		listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		content.addView(listView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		emptyTv = new TextView(context);
		emptyTv.setTextColor(Color.parseColor("#979797"));
		emptyTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyTv.setVisibility(View.GONE);
		// The FrameLayout stacks the centered message above the list; it stays hidden until
		// showUnSuccess reveals it.
		content.addView(emptyTv, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Runs last, after emptyTv and listView exist, because select touches both.
		select(0);
	}

	/**
	 * Shows msg in place of the list's rows.
	 */
	public static void showUnSuccess(ListView lv, String msg) {
		// Dropping the adapter removes the old rows so only the message shows. The message always
		// goes to the latest emptyTv, even when lv is another list.
		lv.setAdapter(null);
		emptyTv.setText(msg);
		emptyTv.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks tab index and reloads the list from the server; each visit loads it afresh.
	 */
	private void select(int index) {
		// For index 1, tab 0 gets the grey text colour and its off image, while tab 1 gets the
		// selected colour and image [1][1].
		for (int i = 0; i < tabs.length; i++) {
			boolean on = i == index;
			tabs[i].setTextColor(Color.parseColor(on ? "#32a124" : "#979797"));
			resFactory.setViewBackground(tabs[i], TAB_IMAGES[i][on ? 1 : 0], 0);
		}
		// The loaders attach their item listeners only when rows arrive, so the other tab's are
		// dropped here.
		emptyTv.setVisibility(View.GONE);
		listView.setAdapter(null);
		listView.setOnItemClickListener(null);
		listView.setOnItemLongClickListener(null);
		// Any index other than 0 loads the friend requests.
		if (index == 0) {
			AlriTraFriendList.getFriendList(listView);
		} else {
			AlriTraNewFriend.getFriendRequestList(listView);
		}
	}
}

/*
 * A three-tab panel: a bar of equal-width tab labels above a FrameLayout that shows one page at a
 * time. All three pages are built once in the constructor. select restyles every tab and swaps the
 * chosen page into content. Page 1 is the shared ServiceReponseView, which is refilled with a new
 * question list on every select(1). The web page loads only on its first visit, which webLoaded
 * tracks.
 */
package com.alritra.gamesdk.view.ddzService;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

/**
 * 客服标签页：0 我要提问，1 我的问题，2 常见问题（客服网页）
 */
public class DdzServiceTabsView extends LinearLayout {

	/**
	 * The customer-service web page; AlriTra.showDdzForum replaces it when the game passes one.
	 */
	public static String web_url = "http://cs.example/";

	private static final String[] TAB_TITLES = { "我要提问", "我的问题", "常见问题" };
	private final Context context;
	private final ResourceFactory resFactory;
	/**
	 * tabs and pages share the indexes of TAB_TITLES. select accepts only 0 to 2; any other index
	 * fails at pages[tabIndex].
	 */
	private final TextView[] tabs = new TextView[TAB_TITLES.length];
	private final View[] pages = new View[TAB_TITLES.length];
	private final FrameLayout content;
	/**
	 * Set once and never cleared, so a later change to web_url is not loaded by this instance.
	 */
	private boolean webLoaded;

	@SuppressLint("SetJavaScriptEnabled")
	public DdzServiceTabsView(Context context) {
		super(context);
		this.context = context;
		resFactory = ResourceFactory.getInstance(context);
		setOrientation(VERTICAL);

		LinearLayout tabBar = new LinearLayout(context);
		int gap = ViewUtils.dipToPx(context, 4);
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(TAB_TITLES[i]);
			tab.setTextSize(17);
			tab.setGravity(Gravity.CENTER);
			// A final copy of i, for the listener to capture.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			// Width 0 with weight 1 gives each of the three tabs an equal share of the bar.
			LayoutParams tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
			tabParams.setMargins(gap, 0, gap, 0);
			tabBar.addView(tab, tabParams);
			tabs[i] = tab;
		}
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dipToPx(context, 40 * DdzServiceContainer.HEIGHT_RATE)));

		content = new FrameLayout(context);
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentParams.topMargin = ViewUtils.dipToPx(context, 5);
		addView(content, contentParams);

		// The ask page is given this tab view.
		pages[0] = new DdzCardAskQuestionView(context, this);
		// The same instance other views fill through getInstance. select(1) refills it with the
		// list.
		pages[1] = ServiceReponseView.getInstance(context);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setBackgroundColor(Color.WHITE);
		pages[2] = webView;
		// Called last, because select needs both content and pages to be set.
		select(0);
	}

	/**
	 * Shows tab tabIndex. "我的问题" reloads the question list each time, so a question just sent
	 * is in it.
	 */
	public void select(int tabIndex) {
		for (int i = 0; i < tabs.length; i++) {
			boolean on = i == tabIndex;
			tabs[i].setTextColor(on ? Color.WHITE : DdzCardAskQuestionView.TV_BLUE);
			resFactory.setViewBackground(tabs[i], on ? "ddz_store_btn.png" : "ddz_store_btn_w.png");
		}
		if (tabIndex == 1) {
			ServiceReponseView panel = ServiceReponseView.getInstance(context);
			panel.removeAllViews();
			panel.addView(new DdzQuestionListView(context));
		} else if (tabIndex == 2 && !webLoaded) {
			((WebView) pages[2]).loadUrl(web_url);
			webLoaded = true;
		}
		// Removing the current page first detaches it. Adding a view that already has a parent
		// throws, so without this step a page could not be shown again later.
		content.removeAllViews();
		content.addView(pages[tabIndex], new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}

/*
 * Builds the forum screen: a 38 dp title bar above a WebView that fills the remaining space. The
 * WebView loads DdzServiceTabsView.web_url as soon as the view is constructed. That url is read
 * only once, so a value set later takes effect only in a new container.
 */
package com.alritra.gamesdk.view.BBS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.view.TitleBar;
import com.alritra.gamesdk.view.ViewUtils;
import com.alritra.gamesdk.view.ddzService.DdzServiceTabsView;

/**
 * 论坛社区：标题栏下打开论坛网页
 */
public class BBSContainer extends LinearLayout {

	/**
	 * Destroyed by AlriTraMainActivity when the screen goes.
	 */
	public WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	public BBSContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// The title routes the back press to the showForumListener.
		addView(new TitleBar(context, AlriTraLang.BBS_TITLE), new LayoutParams(
				LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 38)));
		webview = new WebView(context);
		webview.getSettings().setJavaScriptEnabled(true);
		// Links open inside the page, not in a browser.
		webview.setWebViewClient(new WebViewClient());
		// MATCH_PARENT height in this vertical layout takes whatever space remains below the title
		// bar.
		addView(webview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The forum address is the one the game may set through AlriTra.showDdzForum.
		webview.loadUrl(DdzServiceTabsView.web_url);
	}
}

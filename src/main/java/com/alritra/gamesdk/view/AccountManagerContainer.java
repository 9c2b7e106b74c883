/*
 * Builds a white vertical account-upgrade screen: a 38dp title bar (game name looked up by app id
 * plus a label) above a two-tab view for phone binding and account login. The content of the
 * binding tab and the tab selected first depend on AlriTra's phone type, its bound mobile and the
 * static isAnotherView flag.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AppIdRelation;

public class AccountManagerContainer extends LinearLayout {
    Context context;
    RegisterTabView tabView;
    /**
     * Shared by all instances; when true, the binding tab skips the one-key view, and the
     * constructor sets it back to false whenever the phone view branch runs.
     */
    public static boolean isAnotherView;
    public AccountManagerContainer(Context context) {
        super(context);
        this.context = context;
        this.setBackgroundColor(Color.WHITE);
        this.setOrientation(LinearLayout.VERTICAL);
        // Title bar
        TitleBar titlebar = new TitleBar(context,
                (AppIdRelation.getGameName(String.valueOf(AlriTra.getAppId())) + "账号升级"));
        this.addView(titlebar, new LayoutParams(LayoutParams.MATCH_PARENT,
                ViewUtils.dipToPx(context, 38)));

        // tabview后的各tab
        // 内容区
        RegisterTab[] tabs = null;
        tabs = new RegisterTab[2];
        tabView = new RegisterTabView(context);
        tabView.setBackgroundColor(0xffeeeeee);

        this.addView(tabView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        int selectTabId = 0;
        tabs[0] = new RegisterTab(tabView);
        tabs[0].title = "手机绑定";

        // The one-key view is used only when a phone type is known, the flag is off and the bound
        // mobile is not 11 characters long; for example, a known phone type with an empty bound
        // mobile gets the one-key view.
        if (!TextUtils.isEmpty(AlriTra.getPhoneType()) && !isAnotherView
                && AlriTra.getBindMobile().length() != 11) {
            RegisterOneKey oneKey = new RegisterOneKey(context, 0);
            tabs[0].view = oneKey;
        } else {
            // An 11-character bound mobile makes the login tab (index 1) open first; otherwise
            // index 0 stays selected.
            if (!TextUtils.isEmpty(AlriTra.getBindMobile())
                    && AlriTra.getBindMobile().length() == 11) {
                selectTabId = 1;
            }
            RegisterPhoneView phoneReg = new RegisterPhoneView(context);
            tabs[0].view = phoneReg;
            isAnotherView = false;
        }
        tabs[0].images = new String[]{"reg_tab_bg_off.9.png",
                "reg_tab_bg_on_left.9.png"};

        tabs[1] = new RegisterTab(tabView);
        tabs[1].title = "账号登录";
        LoginView loginReg = new LoginView(context, 0);
        tabs[1].view = loginReg;
        tabs[1].images = new String[]{"reg_tab_bg_off.9.png",
                "reg_tab_bg_on_right.9.png"};

        // Both tabs must be filled in before this call, which also takes the starting index chosen
        // above.
        tabView.setTabs(tabs, selectTabId);
    }
}

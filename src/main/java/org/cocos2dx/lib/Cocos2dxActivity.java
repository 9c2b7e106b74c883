/*
 * Sets the server address and creates an AlritraService, then builds a column of buttons above a
 * text view; the buttons call the service's login, order and Facebook login. The public
 * on…Finished methods print their arguments into that view through show. Pause and resume are
 * forwarded to AlriTra. Activity results go to the Facebook and Google Play billing handlers and
 * to every channel adapter that asks for them.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.third.FaceBook;
import com.alritra.gamecenter.android.third.GoogleplayBilling;
import com.alritra.gamecenter.android.thirdSDK.ThirdSDK;
import com.alritra.gamesdk.api.AlriTra;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the cocos2d-x game activity, whose engine (drawing the game, taking its players'
 * input) is not rebuilt here. It starts the SDK through AlritraService as the game does, and in
 * place of the game shows plain controls for the service's calls and a text with each result.
 */
public class Cocos2dxActivity extends Activity {
    private AlritraService service;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game server this build talks to; a run on this machine points it at the stand-in.
        AlritraService.server = System.getProperty("alritra.server", getString(R.string.urlserver));
        service = new AlritraService(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // One click handler serves every button through its id: -1 logs in, -2 starts Facebook
        // login, and any other id is passed to order. Here those are the purchase buttons 0 to 5.
        addButton(layout, "登录", -1);
        for (int id = 0; id < 6; id++) {
            addButton(layout, "购买 " + id, id);
        }
        addButton(layout, "Facebook 登录", -2);
        resultView = new TextView(this);
        layout.addView(resultView);
        setContentView(layout);
    }

    private void addButton(LinearLayout layout, String text, final int id) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (id == -1) {
                    service.login();
                } else if (id == -2) {
                    service.facebookLogin();
                } else {
                    service.order(id);
                }
            }
        });
        layout.addView(button);
    }

    private void show(final String text) {
        // show may be called from any thread. runOnUiThread runs the update at once when already
        // on the UI thread and posts it there otherwise, because views may only be changed on that
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultView.setText(text);
            }
        });
    }

    public void onLoginFinished(int kind, int code, String msg) {
        show("onLoginFinished(" + kind + ", " + code + ", " + msg + ")");
    }

    public void onOrderFinished(int code, String msg) {
        show("onOrderFinished(" + code + ", " + msg + ")");
    }

    public void onFbLoginFinished(int ok) {
        show("onFbLoginFinished(" + ok + ")");
    }

    // The channel SDKs that keep a sprite or a statistics session pause and resume with the game.
    @Override
    protected void onPause() {
        super.onPause();
        AlriTra.onPause(AlritraService.clientId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AlriTra.onResume(AlritraService.clientId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handler here gets every result whatever its request code, so each must ignore the
        // codes it did not start.
        FaceBook.onActivityResult(this, requestCode, resultCode, data);
        // Google Play's buy screen (Tormebex purchases).
        GoogleplayBilling.onActivityResult(requestCode, resultCode, data);
        // The channel adapters that finish a login or a payment through an activity result.
        Set<ThirdSDK> sdks = new LinkedHashSet<ThirdSDK>();
        // The set drops repeats, so an adapter filling several slots, such as a login adapter also
        // named for pay, gets each result only once. LinkedHashSet keeps the slot order and holds
        // a null for an empty slot, which the loop skips.
        sdks.add(ThirdSDKConfig.thirdSDK);
        sdks.add(ThirdSDKConfig.thirdPaySDK);
        // paySDKArray can be null, as with one pay adapter or none.
        if (ThirdSDKConfig.paySDKArray != null) {
            sdks.addAll(Arrays.asList(ThirdSDKConfig.paySDKArray));
        }
        sdks.add(ThirdSDKConfig.thirdPayLinkYunSDK);
        sdks.add(ThirdSDKConfig.thirdPayEFTSDK);
        for (ThirdSDK sdk : sdks) {
            // An adapter whose isActivityResult is false is never handed a result.
            if (sdk != null && sdk.isActivityResult()) {
                sdk.thirdActivityResult(requestCode, resultCode, data);
            }
        }
    }
}

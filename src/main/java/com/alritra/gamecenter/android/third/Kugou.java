/*
 * Connects the game to the Kugou platform SDK for login and account changes. init must run first:
 * it keeps the activity and login listener in static fields, hands the platform an event listener
 * and a parameters provider, and registers a broadcast receiver. Login, account-change and
 * registration events all go through snsLogin, which reads the platform user from the event bundle
 * and signs in to AlriTra under a "kugou:"-prefixed name. exitGame unregisters the receiver and
 * shuts the platform down, so it must come after init and run only once.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.kuyou.platform.core.api.entity.User;
import com.kuyou.platform.core.api.interfaces.DynamicParamsProvider;
import com.kuyou.platform.ui.api.KYPlatformForSingle;
import com.kuyou.platform.ui.api.OnPlatformEventListener;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Kugou
{
    private static Activity _act;
    private static AlriTra.LoginListener _listener;
    private static ProgressDialog mProgressDialog;
    /**
     * Holds the platform nickname, not the user name used for the AlriTra login, and stays null
     * until the first snsLogin.
     */
    private static String _userName = null;

    /**
     * Set by switchLogin and cleared after every platform event, whatever its type.
     */
    private static boolean isSwitchLogin = false;

    public static boolean isRealSDK()
    {
        return true;
    }

    public static String getUserName()
    {
        return _userName;
    }

    public static void showKugouWelcome()
    {
        _act.runOnUiThread(new Runnable()
        {
            public void run()
            {
            }
        });
    }

    /**
     * Requires a bundle carrying a User under extra_user; a null bundle or a missing user ends in
     * a NullPointerException. _userName is assigned after AlriTra.snsLogin returns, so code
     * reached synchronously from that call still sees the previous nickname.
     */
    private static void snsLogin(Bundle data)
    {
        // 登陆统计
        KYPlatformForSingle.sendEnterGameStatics();

        User user = (User) data.getSerializable("extra_user");
        AlriTra.snsLogin("kugou:" + user.getUserName(), _listener);
        _userName = user.getNickName();
    }

    // 用户进入游戏成功后的界面显示控制
    private static BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Only the success action leads to a login. The failed action is the one the event
            // listener broadcasts itself on a failed login.
            if ("com.kuyou.platform.demo.ACTION_ENTER_GAME_SUCCESS".equals(action))
            {
                Bundle data = intent.getExtras();
                snsLogin(data);
            }
            else if ("com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED".equals(action))
            {
                // 进入游戏失败时不做处理
            }

        }
    };

    private static OnPlatformEventListener mOnPlatformEventListener = new OnPlatformEventListener()
    {
        @Override
        public void onEventOccur(int type, Bundle data)
        {
            switch (type)
            {
            case 1: // 登陆成功
                snsLogin(data);
                break;
            case 2: // 登陆失败
                // A failed login is sent on as a broadcast carrying the event's extras, which
                // mReceiver then receives.
                Intent intent = new Intent(
                        "com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED");
                intent.putExtras(data);
                _act.sendBroadcast(intent);
                break;
            case 8: // 充值成功
                showToast("充值成功");
                break;
            case 3: // 切换账号成功
            {
                snsLogin(data);
                Log.d("callback", "ApplicationEx:ACCOUNT_CHANGED_SUCCESS");
            }
                break;
            case 5: // 退出登录界面
                SDKToast.Toast("退出登录界面");
                // Closing the login screen is reported through the listener given to init, so init
                // must have run before this event arrives.
                _listener.onBack();
                break;
            case 6: // 退出注册页面
                SDKToast.Toast("退出注册页面");
                break;
            case 7: // 注册成功
                snsLogin(data);
                SDKToast.Toast("注册成功");
                break;
            default:
                break;
            }

            // Runs after the switch for every event type, including those that fall to default.
            isSwitchLogin = false;
        }

        private void showToast(String hints)
        {
            SDKToast.Toast(hints);
        }
    };
    private static DynamicParamsProvider mDynamicParamsProvider = new DynamicParamsProvider()
    {

        int serverId = 1;

        @Override
        public String getRoleName()
        {
            return "kugou";
        }

        @Override
        public String getExtension1()
        {
            return "";
        }

        @Override
        public String getExtension2()
        {
            return "";
        }

        @Override
        public int getServerId()
        {
            return serverId;
        }

        @Override
        public String createNewOrderId()
        {
            // Builds a fresh random UUID on each call, so every order gets its own id.
            return UUID.randomUUID().toString();
        }
        
    };

    /**
     * 初始化酷狗API
     */
    public static void init(final Activity act, final AlriTra.LoginListener listener)
    {
        _act = act;
        _listener = listener;

        // 加载对话框
        mProgressDialog=new ProgressDialog(_act);
        mProgressDialog.setMessage("正在进入游戏，请稍候...");

        // 初始化酷狗API
        KYPlatformForSingle.init(_act, mOnPlatformEventListener,
                mDynamicParamsProvider);

        // 注册广播，监听登陆成功/失败时的显示
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.kuyou.platform.demo.ACTION_ENTER_GAME_SUCCESS");
        filter.addAction("com.kuyou.platform.demo.ACTION_ENTER_GAME_FAILED");
        // Registered on the activity passed to init; exitGame unregisters it through _act, so _act
        // must still be that activity.
        _act.registerReceiver(mReceiver, filter);


    }
    public static void login()
    {
        // 以游客身份进入游戏
        KYPlatformForSingle.enterGameByGuest();
    }

    public static void switchLogin()
    {
        isSwitchLogin = true;

        KYPlatformForSingle.changeAccount(_act);
    }

    /**
     * Opens the same account-change screen as switchLogin but leaves isSwitchLogin unchanged.
     */
    public static void registerLogin()
    {
        KYPlatformForSingle.changeAccount(_act);
    }

    public static void thirdSDKPay(AlriTraResponse tyr)
    {
        String result = tyr.getResult();

        try
        {
            JSONObject jo = new JSONObject(result);
            JSONObject result1 = jo.optJSONObject("result");

            String charge = result1.optString("charge");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Runs after the try block, so the response is logged even when its JSON fails to parse.
        SDKLog.d("AlriTraResponse", "kugou response is = " + tyr.toString());


    }

    public static void exitGame()
    {
        // Android throws IllegalArgumentException for a receiver that is not registered, so this
        // must follow init and run only once.
        _act.unregisterReceiver(mReceiver);


        KYPlatformForSingle.exit(true);

    }
}

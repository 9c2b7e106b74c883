/*
 * Handles the reply to one friend delete request. On a result code of "0" it removes the captured
 * position from AlriTraFriendList.data, refreshes the shared adapter if one exists and toasts the
 * server's info text. Network errors, any other code or an unparseable reply only show a toast and
 * leave the list unchanged.
 */
package com.alritra.gamesdk.activity.friend;

import com.google.gson.Gson;
import com.alritra.gamesdk.model.ResultError;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

class DeleteFriendCallback implements Util.RequestListener {
    /**
     * Index into AlriTraFriendList.data from the bind that created the delete button; it is
     * removed as is on success.
     */
    private final int position;

    DeleteFriendCallback(int pos) {
        position = pos;
    }

    public void onMalformedURLException(MalformedURLException ex) {
        SDKToast.Toast("{'error':{'code':-2,'info':'\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF01'}}");
    }

    public void onIOException(IOException ex) {
        SDKToast.Toast("{'error':{'code':-2,'info':'\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF01'}}");
    }

    public void onFileNotFoundException(FileNotFoundException ex) {
        SDKToast.Toast("{'error':{'code':-2,'info':'\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF01'}}");
    }

    public void onComplete(String server, String res) {
        SDKLog.d("AlriTraResponse", "delete friend response is = " + res);
        try {
            // The result field is read as a string and parsed again with Gson, so code is compared
            // as the string "0". Any other value, or JSON that fails to parse, ends in a failure
            // toast.
            JSONObject parser = new JSONObject(res);
            String result = parser.optString("result");
            Gson gson = new Gson();
            ResultError data = gson.fromJson(result, ResultError.class);
            if (data != null && "0".equals(data.code)) {
                AlriTraFriendList.data.remove(position);
                if (AlriTraFriendList.adapter != null)
                    AlriTraFriendList.adapter.notifyDataSetChanged();
                SDKToast.Toast(data.info);
            } else {
                SDKToast.Toast("\u5220\u9664\u5931\u8D25,\u8BF7\u91CD\u8BD5!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKToast.Toast("\u5220\u9664\u5931\u8D25,\u8BF7\u91CD\u8BD5");
        }
    }
}

/*
 * Wraps one server reply: the string constructor parses it once and fills code, message and result
 * from the reply's nested "result" object. The no-argument constructor keeps the defaults, so
 * callers fill the fields through the setters.
 */
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.AlriTra;

import org.json.JSONObject;

public class AlriTraResponse {
    private static final String TAG = "AlriTraResponse";

    /**
     * Stays -1 if parsing throws before setCode runs, so a reply that cannot be parsed keeps this
     * default.
     */
    private int code = -1;
    private String message = "";
    private String result = "";
    private String thirdGameResult = "";
    public AlriTraResponse() {
    }

    public AlriTraResponse(String jsonstring) {
        parse(jsonstring);
    }

    private void parse(String jsonstring) {
        try {
            SDKLog.d(TAG, "jsonstring:" + jsonstring);
            JSONObject json = Http.parseJson(jsonstring);
            JSONObject jsonObject = json.getJSONObject("result");
            int retcode = jsonObject.getInt("code");
            // A changePwdCount field updates the shared static AlriTra.passwdChangeNum on every
            // parse that carries it, even when the code is nonzero.
            if (jsonObject.has("changePwdCount")) {
                AlriTra.passwdChangeNum =  jsonObject.optInt("changePwdCount");
            }
            setCode(retcode);
            // On code 0 the whole raw reply string, not just the inner object, becomes result. Any
            // other code reads its text from info; a missing info throws into the catch below and
            // leaves message empty.
            if (retcode == 0) {
                this.result = jsonstring;
                setResult(this.result);
            } else {
                String retmsg = jsonObject.getString("info");
                setMessage(retmsg);
            }
        } catch (Exception ex) {
            SDKLog.d(TAG, ":Parse Json error:" + ex.getMessage());
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getThirdGameResult() {
        return thirdGameResult;
    }

    public void setThirdGameResult(String thirdGameResult) {
        this.thirdGameResult = thirdGameResult;
    }
}

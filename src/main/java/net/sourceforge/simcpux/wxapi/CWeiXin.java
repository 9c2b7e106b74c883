/*
 * Turns a pay reply into a WeChat PayReq and sends it through an IWXAPI that is created and
 * registered for the reply's app id. Any exit before the request reaches WeChat calls payEnded:
 * unreadable pay data, WeChat not installed, or sendReq refused. payEnded re-enables DdzPayView's
 * WeChat pay and reports ERR_COMM to the AlriTra user action callback when one is set.
 */
package net.sourceforge.simcpux.wxapi;

import android.app.Activity;

import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.AlriTraResponse;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.view.ddzPay.DdzPayView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat app pay. The pay reply's result.payData carries WeChat's pay request fields (appid,
 * partnerid, prepayid, package, noncestr, timestamp, sign), signed by the server.
 */
public class CWeiXin {
	private static final String TAG = "CWeiXin";
	// WeChat's error code for a failed request
	private static final int ERR_COMM = -1;

	private Activity mAct;

	public CWeiXin(Activity act) {
		mAct = act;
	}

	public void AppPay(AlriTraResponse tyr) {
		PayReq req = new PayReq();
		try {
			JSONObject payData = new JSONObject(tyr.getResult()).getJSONObject("result").getJSONObject("payData");
			// Only appid falls back, to the configured WXAPPID. Every other field uses getString,
			// so a missing one throws, and the catch ends the pay before any request is sent.
			req.appId = payData.optString("appid", ThirdSDKConfig.getStringData("WXAPPID"));
			req.partnerId = payData.getString("partnerid");
			req.prepayId = payData.getString("prepayid");
			req.packageValue = payData.getString("package");
			req.nonceStr = payData.getString("noncestr");
			req.timeStamp = payData.getString("timestamp");
			req.sign = payData.getString("sign");
		} catch (JSONException e) {
			SDKLog.d(TAG, "weixin pay data error: " + e);
			ThirdSDKConfig.toastShow();
			payEnded();
			return;
		}
		// The API is created and registered with the same appId the request carries, so the
		// configured fallback applies here too.
		IWXAPI api = WXAPIFactory.createWXAPI(mAct, req.appId);
		if (!api.isWXAppInstalled()) {
			SDKToast.Toast("未安装微信，请先安装微信客户端");
			payEnded();
			return;
		}
		api.registerApp(req.appId);
		// A true return ends the method with no callback from here; only false is treated as a
		// payment that never started.
		if (!api.sendReq(req)) {
			SDKToast.Toast("微信支付启动失败，请稍后重试");
			payEnded();
		}
	}

	/**
	 * The payment did not reach WeChat: the WeChat button works again and the game hears of it.
	 */
	private void payEnded() {
		DdzPayView.can_wxpay = true;
		AlriTra.UserActionCallback cb = AlriTra.getUserActionCallback();
		if (cb != null)
			cb.onWeiXinCallback(ERR_COMM);
	}
}

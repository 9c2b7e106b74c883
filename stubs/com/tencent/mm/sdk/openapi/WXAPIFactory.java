/* Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.sdk), which is not served. The
   api it makes looks for the WeChat app (com.tencent.mm) through the PackageManager, and cannot
   hand a request to WeChat: sendReq answers false, so nothing is paid. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			// The appId is ignored and nothing is registered, unlike the real call, which
			// registers the app with WeChat.
			public boolean registerApp(String appId) {
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}

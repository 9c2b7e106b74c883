package com.alritra.gamesdk.alipay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds out whether Alipay's secure pay service is installed on the device.
 */
public class MobileSecurePayHelper {
	private Context mContext;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * True when an installed app offers the secure pay service; otherwise the user is told to
	 * install Alipay first and false is returned.
	 */
	public boolean detectMobile_sp() {
		Intent intent = new Intent(MobileSecurePayer.ALIPAY_SERVICE_ACTION);
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty())
			return true;
		BaseHelper.showDialog(mContext, "提示", "未检测到支付宝安全支付服务，请先安装支付宝客户端。",
				android.R.drawable.ic_dialog_info);
		return false;
	}
}

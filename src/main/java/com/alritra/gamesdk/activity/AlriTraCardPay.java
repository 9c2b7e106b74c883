/*
 * Builds the submit action of the card pay screen. The click handler reads the three fields,
 * refuses empty input, shows the busy dialog and posts the card with the order, in either the
 * encrypted new-pay form or the plain old-pay form. setConfigPos must run before a click, because
 * payConfig supplies the card code and the pay type. A refusal keeps the player on the screen with
 * its reason. Any other reply starts an order status query and calls AlriTraDiamond.closeIntent.
 */
package com.alritra.gamesdk.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraLang;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PayResponseInfo;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 充值卡支付：读取 PayCardView 的面额、卡号、密码并提交，回复处理同 DdzCardPayView。
 */
public class AlriTraCardPay {
	private static final String TAG = AlriTraCardPay.class.getSimpleName();

	/**
	 * Source of the order id, price, goods name, button id and platform, all read at the moment
	 * the card is sent.
	 */
	private AlriTraPay tPay;
	/** The chosen row of AlriTraPayConfig: [0] label, [2] pay type, [3] card code. */
	public String[] payConfig;

	public AlriTraCardPay(AlriTraPay tPay) {
		this.tPay = tPay;
	}

	public void setConfigPos(int pos) {
		// pos indexes the rows for the current pay platform, and an index past the end throws
		// ArrayIndexOutOfBoundsException.
		payConfig = AlriTraPayConfig.getPayConfig(tPay._payPlatform)[pos];
	}

	public View.OnClickListener cardPayListener(final AlriTraActivity act) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ids set by PayCardView: 面额, 卡号, 密码
				String amount = ((TextView) act.findViewById(6000001)).getText().toString();
				String number = ((TextView) act.findViewById(6000002)).getText().toString();
				String pwd = ((TextView) act.findViewById(6000003)).getText().toString();
				if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(number) || TextUtils.isEmpty(pwd)) {
					SDKToast.Toast(AlriTraLang.CARD_PAY_NULL);
					return;
				}
				// The dialog opens only after validation, so an empty field leaves no dialog
				// behind. Every outcome of the request below closes it again.
				act.dialogShow();

				Bundle params = new Bundle();
				params.putString("card_amount", amount);
				params.putString("card_number", number);
				params.putString("card_pwd", pwd);
				params.putString("card_code", payConfig[3]);
				String url;
				// Same two request shapes as AlriTraPay.onItemClick: new pay (encrypted, v3), old pay (v1).
				if (AlriTra.isNewPay) {
					Util.packArgs(params);
					params.putString("platformOrderId", tPay._orderId);
					params.putString("chargeType", payConfig[2]);
					url = AlriTraServer.PAY_CHARGE_CARD_URL;
				} else {
					params.putString("appInfo", AlriTra.appInfo);
					params.putString("authInfo", AlriTra.authInfo);
					params.putString("orderName", tPay._goodsName);
					params.putString("prodId", tPay._buttonId);
					params.putString("clientId", AlriTra.getClientId());
					params.putString("appId", String.valueOf(AlriTra.getAppId()));
					params.putString("orderId", tPay._orderId);
					params.putString("orderPrice", tPay._price);
					params.putString("payType", payConfig[2]);
					url = AlriTra.PAY_CHARGE;
				}
				AlriTra.isShowDialog = true;
				cardPay(act, url, params, AlriTra.isNewPay);
			}
		};
	}

	/**
	 * isEncrty is the same new-pay flag that chose the url and the parameter shape, so the three
	 * always match.
	 */
	private void cardPay(final AlriTraActivity act, String url, Bundle params, boolean isEncrty) {
		Util.sendMsg(url, params, isEncrty, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				// All three failure callbacks do the same thing: close the dialog and report a
				// network failure, with no order query or cancel record.
				act.dialogClose();
				Util.payNetWorkFail();
			}

			@Override
			public void onIOException(IOException e) {
				act.dialogClose();
				Util.payNetWorkFail();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				act.dialogClose();
				Util.payNetWorkFail();
			}

			@Override
			public void onComplete(String server, String response) {
				SDKLog.d(TAG, "card pay response is " + response);
				// Every reply passes through renewAuthorCode first, whether or not it parses
				// below.
				Util.renewAuthorCode(response);
				act.dialogClose();
				PayResponseInfo info = null;
				try {
					// A parse error leaves info null, which falls through to the order query
					// rather than the refusal dialog.
					info = new Gson().fromJson(response, PayResponseInfo.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Status 12 or 11: the card was refused; show the reason and stay on the screen.
				if (info != null && info.result != null
						&& ("12".equals(info.result.status) || "11".equals(info.result.status))) {
					new AlertDialog.Builder(act)
							.setMessage(info.error != null ? info.error.info : AlriTraLang.THIRD_PAY_FAILD)
							.setPositiveButton(android.R.string.ok, null).show();
				} else {
					// Everything other than a refusal, including an unparsable reply or an unknown
					// status, is settled by asking the server about the order under the chosen pay
					// type.
					new QueryOrder().queryOrderStatus(tPay._orderId, payConfig[2]);
					AlriTraDiamond.closeIntent();
				}
			}
		}, null);
	}
}

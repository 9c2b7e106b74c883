/*
 * Builds the last step of the card payment flow: a warning text, a card number field, a password
 * field and a confirm button, stacked vertically. On a click with both fields filled, it shows a
 * progress dialog with a 25-second timeout. It then sends the amount, the card data, CARD_CODE,
 * `_orderId` and PAY_TYPE to the card charge URL. The reply either shows the server's error text
 * or queries the order and closes the activity. It reads static state set by the earlier screens
 * (PAY_NAME, CARD_CODE and PAY_TYPE from DdzChoiceCardView, and sizes and the order from
 * DdzPayView), so those must be set before this view is built.
 */
package com.alritra.gamesdk.view.ddzPay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.activity.AlriTraDiamond;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.config.AlriTraServer;
import com.alritra.gamesdk.model.PayResponseInfo;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class DdzCardPayView extends LinearLayout {

	public DdzCardPayView(Context context, String money) {
		super(context);

        // Font colours depend on the app id: 7 and 3 share one scheme and 8 has its own. Any other
        // id leaves the current values. The fields are static, so the choice also carries over to
        // later instances.
        if(AlriTra.getAppId() == 7 || AlriTra.getAppId() == 3){
            tv_fontcolor = Color.rgb(246, 104, 56);
            et_fontcolor = Color.rgb(25, 176, 53);
        }else if(AlriTra.getAppId() == 8){
            tv_fontcolor = Color.rgb(255, 219, 65);
            et_fontcolor = Color.rgb(4, 72, 33);
        }

        _money = money;

		_context = context;
		// PAY_NAME is only set by DdzChoiceCardView's click handler, so this label reads "null
		// 面值：…" if this view is built without that step.
		DdzPayView.tv_goodsinfo.setText(DdzChoiceCardView.PAY_NAME
				+ " 面值：" + money);
		// Each of the three views writes its own value into the shared DdzPayView.backname when it
		// is built.
		DdzPayView.backname = "back_to_phonemoney";
		resFactory = ResourceFactory.getInstance(context);
		this.setOrientation(LinearLayout.VERTICAL);
		// PAY_VIEW_HEIGHT must be set before initSubViews, which divides it for every row, field
		// and button size. For example, with PAY_HEGIHT 400 and 5dp = 10px, it is 410, giving rows
		// 82 high with a top margin of 41.
		PAY_VIEW_HEIGHT = DdzPayView.PAY_HEGIHT + ViewUtils.dipToPx(_context,5);
		TextView textView = new TextView(context);
		textView.setClickable(false);
		textView.setFocusable(false);
		textView.setTextColor(Color.RED);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD), Typeface.BOLD);
		textView.setText("*重要提示：请确保您选择的金额与实际使用的充值卡面值相同，避免给您造成不必要的损失。");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
        param.setMargins(ViewUtils.dipToPx(_context,10),0,ViewUtils.dipToPx(_context,10),0);
		param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		this.addView(textView, param);

		// Runs after the warning text is added, so the input rows and the button sit below it.
		initSubViews();
	}

	private static final int NUM_TAG = 100;
	private static final int PASSWORD_TAG = 101;

	public static int PAY_VIEW_HEIGHT;
	/**
	 * Static so that the static showProgress can build its dialog; each new instance overwrites it
	 * with its own context.
	 */
	private static Context _context;
	private ResourceFactory resFactory;
    /**
     * Defaults, kept when the app id is not 7, 3 or 8.
     */
    private static int tv_fontcolor = Color.rgb(255, 210, 0);
    private static int et_fontcolor = Color.rgb(255, 210, 0);
	private EditText num_editText;
	private EditText password_editText;
	private String _money;
	
	/**
	 * Adds one horizontal row per label, with index 0 for the card number and 1 for the password,
	 * then the confirm button, and returns this view.
	 */
	private LinearLayout initSubViews() 
	{
		String[] editviews_name_array = { "卡号:", "密码:" };
		for (int i = 0; i < editviews_name_array.length; i++) 
		{
			LinearLayout editLayout = new LinearLayout(_context);
			editLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置横向
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
					PAY_VIEW_HEIGHT/5);
			param.topMargin = PAY_VIEW_HEIGHT/10;
			param.gravity = Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL;
			initEditView(editLayout, editviews_name_array[i], i);
			addView(editLayout, param);
		}
		
		initCommitButton();

		return this;
	}
	
	/**
	 * Builds a label and an EditText in the row and stores the EditText by index: 0 becomes
	 * num_editText and anything else becomes password_editText. The click listener reads both
	 * fields, so both rows must exist.
	 */
	private void initEditView(LinearLayout editlayout, String name, int i) {
        int txt_textSize;
        // Text size is 26 on devices at least 1280 wide and 18 otherwise. setTextSize(float) takes
        // sp units.
        if(DdzPayView.DEVICE_WIDTH>=1280){
            txt_textSize = 26;
        }else{
            txt_textSize = 18;
        }
		TextView textView = new TextView(_context);
		textView.setText(name);
		textView.setTextColor(tv_fontcolor);
		textView.setTextSize(txt_textSize);
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		// The label is an eighth of PAY_VIEW_WIDTH wide and a sixth of PAY_VIEW_HEIGHT tall. The
		// field is half the width and a fifth of the height.
		LayoutParams param = new LayoutParams((DdzChoiceCardView.PAY_VIEW_WIDTH)/8,PAY_VIEW_HEIGHT/6);
		param.setMargins(0, 0, ViewUtils.dipToPx(_context,10), 0);
		param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		editlayout.addView(textView, param);
		EditText editText = new EditText(_context);
        editText.setTextColor(et_fontcolor);
		editText.setTag(12);
        editText.setTextSize(txt_textSize);
		editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        editText.setBackgroundColor(Color.WHITE);
        resFactory.setViewBackground(editText,"ddz_edit_bg.9.png");
		if(i==0)
		{
			num_editText = editText;
		}
		else
			password_editText = editText;
		LayoutParams editlayoutParam = new LayoutParams(DdzChoiceCardView.PAY_VIEW_WIDTH/2,PAY_VIEW_HEIGHT/5);
		editlayout.addView(editText, editlayoutParam);
	}
	
	private void initCommitButton() 
	{
		Button commit_btn = new Button(_context);
		resFactory.setViewBackground(commit_btn, "ddz_btn_confirm.png");
		// PAY_VIEW_HEIGHT/5 is integer division done before the 2.6 factor. For example, 410/5 =
		// 82 and 82 * 2.6 = 213.2, which truncates to 213.
		LayoutParams param = new LayoutParams((int)(PAY_VIEW_HEIGHT/5*2.6),PAY_VIEW_HEIGHT/5);
		param.gravity = Gravity.CENTER;
		param.topMargin = PAY_VIEW_HEIGHT/10;
		commit_btn.setOnClickListener(commitButtonListener);
		addView(commit_btn, param);

	}

	private OnClickListener commitButtonListener = new OnClickListener() 
	{
		@Override
		public void onClick(View v) {
			
			// Returns before showProgress, so no dialog or timeout is started for an empty field.
			if(TextUtils.isEmpty(num_editText.getText().toString())
					|| TextUtils.isEmpty(password_editText.getText().toString()))
			{
                SDKToast.Toast("账号或密码不能为空");
				Log.d("num_editText is null","");
				return;
			}
			
			// showProgress uses its argument only for the toast on timeout; the dialog text is
			// fixed.
			showProgress("努力通讯中，请稍等片刻！");
				
			Bundle params = new Bundle();
			params.putString("card_amount", _money);
			params.putString("card_number", num_editText.getText().toString());
			params.putString("card_pwd", password_editText.getText().toString());
			params.putString("card_code", DdzChoiceCardView.CARD_CODE);
			Util.packArgs(params);
			// `_orderId` and PAY_TYPE are also the values onComplete passes to QueryOrder, so
			// request and query refer to the same order.
			params.putString("platformOrderId", DdzPayView._tuyoopay._orderId);
			params.putString("chargeType", DdzChoiceCardView.PAY_TYPE);
			AlriTra.isShowDialog = true;
			_cardPay(AlriTraServer.PAY_CHARGE_CARD_URL, params, true);
		}
	};

	/**
	 * Every failure callback dismisses the progress dialog, which also cancels the timeout toast,
	 * and then calls Util.payNetWorkFail. Only onComplete parses a reply.
	 */
	private void _cardPay(String url, Bundle params, boolean isEncrty) 
	{
		
		Util.sendMsg(url, params, isEncrty, new Util.RequestListener() {

			@Override
			public void onIOException(IOException e) {
				dismissProgress();
				Util.payNetWorkFail();
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				dismissProgress();
				Util.payNetWorkFail();
			}

			@Override
			public void onComplete(String server, String response) {
				Util.renewAuthorCode(response);
				dismissProgress();
				PayResponseInfo result =  (new Gson()).fromJson(response, PayResponseInfo.class);
				// On status "12" or "11" the server's error.info is shown and this view stays open.
				// Any other status, a missing one, or a null parse result, queries the order and
				// closes the activity.
				if (result!=null && result.result!=null  && ("12".equals(result.result.status) || "11".equals(result.result.status))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    builder.setMessage(result.error.info)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
				} else {
                    // Closing the activity follows the query call, whatever the query later finds.
                    QueryOrder queryorder = new QueryOrder();
                    queryorder.queryOrderStatus(DdzPayView._tuyoopay._orderId, DdzChoiceCardView.PAY_TYPE);
					AlriTraDiamond.closeIntent();
				}

			}

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				dismissProgress();
				Util.payNetWorkFail();
			}
		}, null);
	}

	/**
	 * These fields are static, so only one progress dialog is tracked; a second showProgress call
	 * replaces the references to the first.
	 */
	private static ProgressDialog progress;
	private static Handler handler = null;
	private static Runnable runnable = null;

	/**
	 * Shows a non-cancelable dialog and schedules a runnable 25,000 ms later that dismisses it and
	 * toasts info. A reply arriving earlier removes that runnable through dismissProgress.
	 */
	public static void showProgress(final String info) {
		progress = new ProgressDialog(_context);
		progress.setMessage("努力通讯中，请稍等片刻！");
		progress.setCancelable(false);// 设置是否可以通过点击Back键取消
		progress.show();
		// new Handler() binds to the calling thread's looper, here the UI thread of the click
		// handler.
		handler = new Handler();
		runnable = new Runnable(){
			@Override
			public void run() {
				dismissProgress();
				SDKToast.Toast(info);
			}
		};
		handler.postDelayed(runnable, 25000);
	}

	/**
	 * Can be called when nothing is showing: both steps are null-checked, and removeCallbacks is
	 * what stops the pending timeout toast.
	 */
	public static void dismissProgress() {
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

}

/*
 * Builds a form for adding details to an existing question, identified by the qid given to the
 * constructor. The form is a framed block with a heading, a divider and a multi-line input,
 * followed by a send button. The constructor stores its inputs and calls initView once; initView
 * picks colors by app id, builds the views and wires the button. On click the text is validated
 * and posted with qid, and any server reply replaces the shared ServiceReponseView content with a
 * DdzQuestionInfoView. Network failures only show a toast and leave the form as it is.
 */
package com.alritra.gamesdk.view.ddzService;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.model.QuestionInfo;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

public class DdzAskQuestionView extends LinearLayout {
	private Context context;
	private String ask_url = "http://cs.example/api/userComment";
	/**
	 * Height in dip, scaled by HEIGHT_RATE when the class loads and converted with dipToPx at
	 * layout time; at a rate of 1.0 it is 120dip.
	 */
	private static float CONTEXT_HIGHT = 120*DdzServiceContainer.HEIGHT_RATE;
	private ResourceFactory resourceFactory;
	/**
	 * These colors are static, and initView overwrites them for app ids 7 and 8 without restoring
	 * the defaults, so the new values also apply to every instance built afterwards.
	 */
	private static int tv_fontcolor = DdzCardAskQuestionView.TV_BLUE;
	private static int et_fontcolor = Color.WHITE;
	private static int et_hintcolor = DdzCardAskQuestionView.BLUE;
	private String qid;
	/**
	 * Assigned from the parsed reply after a send; it stays null until a reply parses.
	 */
	List<QuestionInfo.QuestionDetail> data;
	/**
	 * qid, resourceFactory and context must all be set before initView runs, because the click
	 * handler captures qid and every background goes through resourceFactory.
	 */
	public DdzAskQuestionView(Context context,String qid) {
		super(context);
		this.qid = qid;
		resourceFactory = ResourceFactory.getInstance(context);
		this.setOrientation(LinearLayout.VERTICAL);
		this.context = context;
		initView();
	}
	/**
	 * A new divider is made on each call because a view can have only one parent; the 5dip top
	 * margin separates it from the heading.
	 */
	private ImageView addHorizontalLine(){
		ImageView lineIv = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.topMargin = ViewUtils.dipToPx(context, 5);
		lineIv.setLayoutParams(params);
		resourceFactory.setViewBackground(lineIv,"ddz_line.png");
		return lineIv;
	}
	private void initView() {
		// Only app ids 7 and 8 change the palette; any other id keeps whatever the static fields
		// currently hold.
		if(AlriTra.getAppId() == 7){
			tv_fontcolor = Color.rgb(157, 101, 48);
			et_fontcolor = Color.rgb(170, 120, 76);
			et_hintcolor = et_fontcolor;
		}else if(AlriTra.getAppId() == 8){
			tv_fontcolor = Color.rgb(238, 170, 35);
			et_fontcolor = Color.rgb(4, 142, 63);
			et_hintcolor = et_fontcolor;
		}
		LinearLayout layout = new LinearLayout(context);
		resourceFactory.setViewBackground(layout,"ddz_edittext_bg.9.png");
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		layout.setPadding( ViewUtils.dipToPx(context, 10),ViewUtils.dipToPx(context, 15), ViewUtils.dipToPx(context, 10), ViewUtils.dipToPx(context, 15));
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tv = DdzQuestionListView.createTv("补填信息",Gravity.NO_GRAVITY);
		tv.setTextColor(tv_fontcolor);
		tv.setGravity(Gravity.LEFT);
		LayoutParams tvparams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		tvparams.topMargin = ViewUtils.dipToPx(context, 5);
		tvparams.leftMargin = ViewUtils.dipToPx(context, 15);
		tv.setLayoutParams(tvparams);
		
		final EditText et = new EditText(context);
		et.setMinLines(4);
		et.setHintTextColor(et_hintcolor);
		et.setTextColor(et_fontcolor);
		et.setGravity(Gravity.CENTER);
		resourceFactory.setViewBackground(et,"ddz_touming.png");
		et.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,ViewUtils.dipToPx(context, CONTEXT_HIGHT)));
		et.setHint("请输入问题的详细描述");
		layout.addView(tv);
		layout.addView(addHorizontalLine());
		layout.addView(et);
		addView(layout);
		Button bt = new Button(context);
		LayoutParams params = new LayoutParams(ViewUtils.dipToPx(context, 130*DdzServiceContainer.WIDTH_RATE),
				ViewUtils.dipToPx(context, 50*DdzServiceContainer.HEIGHT_RATE));
		params.rightMargin = ViewUtils.dipToPx(context, 20);
		params.gravity = Gravity.RIGHT;
		bt.setLayoutParams(params);
		resourceFactory.setViewBackground(bt,"ddz_btn_send.png");
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = et.getText().toString();
				// Empty input shows a toast and sends nothing.
				if(TextUtils.isEmpty(text)){
					SDKToast.Toast("补填信息不能为空");
					return ;
				}
				// String.length counts UTF-16 units, so 150 characters pass and 151 are rejected.
				// This field has no input filter, so this check is the only length limit.
				if(text.length()>150){
					SDKToast.Toast("补填信息长度不能超过150字");
					return;
				}
				Bundle parameters = new Bundle();
				parameters.putString("content", text);
				parameters.putString("qid", qid);
				// The request carries only content and qid; failures of each kind show the same
				// retry toast and keep the typed text.
				Util.sendMsg(ask_url, parameters, new Util.RequestListener() {
					
					@Override
					public void onMalformedURLException(MalformedURLException ex) {
						SDKToast.Toast("网络连接失败，请稍后重试");
					}
					
					@Override
					public void onIOException(IOException ex) {
						SDKToast.Toast("网络连接失败，请稍后重试");
					}
					
					@Override
					public void onFileNotFoundException(FileNotFoundException ex) {
						SDKToast.Toast("网络连接失败，请稍后重试");
					}
					
					@Override
					public void onComplete(String server, String response) {
						Log.i("AlriTraReponse", "ask question view reponse is = "+response);
						try {
							// onBack runs before parsing, so the view navigates away on any reply,
							// even one Gson cannot parse; the catch only prints the stack trace.
							onBack();
							QuestionInfo info = (new Gson()).fromJson(response, QuestionInfo.class);
							data = info.data;
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, null);
			}
		});
		
		addView(bt);
	}

	/**
	 * Title row: the text takes all spare width through weight 1 and the back button sits at the
	 * right. The text's 20 left padding is in raw pixels, not dip.
	 */
	private void showTitle() {
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView titleTv = new TextView(context);
		titleTv.setText("客服回复");
		titleTv.setTextSize(20);
		titleTv.setGravity(Gravity.CENTER_VERTICAL);
		titleTv.setTextColor(et_fontcolor);
		titleTv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		titleTv.setPadding(20, ViewUtils.dipToPx(context, 8), 0, ViewUtils.dipToPx(context, 8));
		titleLayout.addView(titleTv);
		resourceFactory.setViewBackground(titleLayout,"title_center.jpg");
		titleLayout.addView(addBackBt());
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(titleLayout);
	}
	ImageButton ib;
	/**
	 * Each call creates a new button and replaces the ib field with it.
	 */
	private ImageButton addBackBt() {
		ib = new ImageButton(context);
		resourceFactory.setViewBackground(ib,"service_back.png");
		ib.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				onBack();
			}
		});
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.rightMargin = ViewUtils.dipToPx(context, 20);
		ib.setLayoutParams(params);
		return ib;
	}
	/**
	 * Replaces the entire content of the shared ServiceReponseView with a question-info view. That
	 * view uses the static DdzQuestionListView.questionId, not this view's qid.
	 */
	private void onBack(){
		ServiceReponseView instance = ServiceReponseView.getInstance(context);
		instance.removeAllViews();
		instance.addView(new DdzQuestionInfoView(context, DdzQuestionListView.questionId));
	}

}

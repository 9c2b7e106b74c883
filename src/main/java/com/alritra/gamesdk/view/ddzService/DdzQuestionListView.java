/*
 * Lists the questions the current player has submitted. The constructor shows a loading line and
 * calls load, which sends the player's uid, app id and client id. The callbacks replace listLayout
 * with a message or with one clickable row per question. Clicking a row stores its qid in the
 * static questionId and puts a DdzQuestionInfoView into the shared ServiceReponseView panel. The
 * static createTv and formatTime are shared with the detail view, so the two screens look the
 * same.
 */
package com.alritra.gamesdk.view.ddzService;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alritra.gamesdk.api.AlriTra;
import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的问题：玩家提交过的问题，点选后看详情
 */
public class DdzQuestionListView extends ScrollView {

	/**
	 * The question last opened; its detail is shown again after information is added to it.
	 */
	public static String questionId;

	private static final String LIST_URL = "http://cs.example/api/getQuestionList";
	private final LinearLayout listLayout;
	private final ResourceFactory resFactory;

	public DdzQuestionListView(Context context) {
		super(context);
		resFactory = ResourceFactory.getInstance(context);
		listLayout = new LinearLayout(context);
		listLayout.setOrientation(LinearLayout.VERTICAL);
		addView(listLayout);
		listLayout.addView(createTv("正在加载...", Gravity.CENTER));
		load();
	}

	/**
	 * A white 16sp text line of the customer-service screens.
	 */
	public static TextView createTv(String text, int gravity) {
		// Built on the activity from AlriTra.getCurrentAct, not on a passed context, so it can be
		// called statically from any of these views.
		TextView tv = new TextView(AlriTra.getCurrentAct());
		tv.setText(text);
		tv.setGravity(gravity);
		tv.setTextSize(16);
		tv.setTextColor(Color.WHITE);
		return tv;
	}

	/**
	 * Shows a question time given in milliseconds as a date; anything else as it is.
	 */
	static String formatTime(String qtime) {
		try {
			// The pattern uses the device's default time zone and locale. A new formatter is made
			// on each call.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(qtime)));
		} catch (NumberFormatException e) {
			// A qtime such as "abc" or "" fails parseLong and comes back unchanged.
			return qtime;
		}
	}

	private void load() {
		// Same identity fields as a question sent from DdzCardAskQuestionView.
		Bundle parameters = new Bundle();
		// Concatenating with "" turns whatever getUid and getAppId return into text for the
		// Bundle.
		parameters.putString("userid", AlriTra.getUid() + "");
		parameters.putString("gameid", AlriTra.getAppId() + "");
		parameters.putString("clid", AlriTra.getClientId());
		Util.sendMsg(LIST_URL, parameters, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				showMessage("网络连接失败，请稍后重试");
			}

			@Override
			public void onIOException(IOException ex) {
				showMessage("网络连接失败，请稍后重试");
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				showMessage("网络连接失败，请稍后重试");
			}

			@Override
			public void onComplete(String server, String response) {
				JSONArray data = null;
				try {
					data = new JSONObject(response).optJSONArray("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-JSON response, a missing "data" array and an empty one all lead to the
				// no-questions message.
				if (data == null || data.length() == 0) {
					showMessage("暂无问题");
				} else {
					showQuestions(data);
				}
			}
		}, null);
	}

	private void showMessage(String msg) {
		listLayout.removeAllViews();
		listLayout.addView(createTv(msg, Gravity.CENTER));
	}

	private void showQuestions(JSONArray data) {
		// Clears the loading line.
		listLayout.removeAllViews();
		Context context = getContext();
		int pad = ViewUtils.dipToPx(context, 10);
		for (int i = 0; i < data.length(); i++) {
			JSONObject question = data.optJSONObject(i);
			if (question == null) {
				// Non-object elements get no row.
				continue;
			}
			// Declared final so the row's click listener can capture it. A missing qid becomes "".
			final String qid = question.optString("qid");
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			resFactory.setViewBackground(row, "ddz_edittext_bg.9.png");
			row.setPadding(pad, pad, pad, pad);
			TextView contentTv = createTv(question.optString("content"), Gravity.LEFT);
			// Long question text is cut to two lines; the detail view shows it in full.
			contentTv.setMaxLines(2);
			row.addView(contentTv);
			// The state comes only from whether a reply is present. A missing or empty reply reads
			// 等待回复.
			String state = TextUtils.isEmpty(question.optString("reply")) ? "等待回复" : "已回复";
			// Gives one line such as "<time>  已回复", with two spaces between the time and the
			// state.
			TextView stateTv = createTv(formatTime(question.optString("qtime")) + "  " + state,
					Gravity.LEFT);
			stateTv.setTextSize(13);
			stateTv.setTextColor(DdzCardAskQuestionView.TV_BLUE);
			row.addView(stateTv);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The qid is stored before the switch, and the static value outlives this
					// list.
					questionId = qid;
					ServiceReponseView panel = ServiceReponseView.getInstance(getContext());
					panel.removeAllViews();
					// Replacing the panel's content removes this list from it.
					panel.addView(new DdzQuestionInfoView(getContext(), qid));
				}
			});
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Leaves a 5dp gap below each row.
			rowParams.bottomMargin = ViewUtils.dipToPx(context, 5);
			listLayout.addView(row, rowParams);
		}
	}
}

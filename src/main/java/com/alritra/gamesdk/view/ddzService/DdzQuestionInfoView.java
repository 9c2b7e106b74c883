/*
 * Shows the thread of one question, fetched from the server by its qid. The constructor builds two
 * buttons and a loading line, then calls load. The request's callbacks refill entries, either with
 * a single message or with one block per entry through showEntries. Both buttons swap the content
 * of the shared ServiceReponseView panel through show, so this view is replaced rather than
 * stacked. All text lines come from DdzQuestionListView.createTv, so they share its size and
 * colour.
 */
package com.alritra.gamesdk.view.ddzService;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alritra.gamesdk.util.Util;
import com.alritra.gamesdk.view.BBS.ServiceReponseView;
import com.alritra.gamesdk.view.ResourceFactory;
import com.alritra.gamesdk.view.ViewUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 问题详情：问题、补填的信息和客服回复，可返回列表或补填信息
 */
public class DdzQuestionInfoView extends ScrollView {

	private static final String INFO_URL = "http://cs.example/api/getQuestionInfo";
	/**
	 * Used for reply text only when a reply exists; a missing reply is shown in light grey.
	 */
	private static final int REPLY_COLOR = Color.rgb(0xff, 0xd2, 0x00);
	private final String qid;
	private final LinearLayout root;
	/**
	 * Holds the loading line, a message or the entry blocks. Only this layout is cleared on each
	 * update, so the buttons in root stay above it.
	 */
	private final LinearLayout entries;
	private final ResourceFactory resFactory;

	public DdzQuestionInfoView(Context context, String qid) {
		super(context);
		this.qid = qid;
		resFactory = ResourceFactory.getInstance(context);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// A ScrollView takes a single direct child, so the buttons and entries both go inside
		// root.
		addView(root);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.addView(createButton("返回列表", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new list view loads the list again, so answers that arrived since then show
				// up.
				show(new DdzQuestionListView(getContext()));
			}
		}));
		buttons.addView(createButton("补填信息", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the add-information form for this same question.
				show(new DdzAskQuestionView(getContext(), DdzQuestionInfoView.this.qid));
			}
		}));
		root.addView(buttons);

		entries = new LinearLayout(context);
		entries.setOrientation(LinearLayout.VERTICAL);
		entries.addView(DdzQuestionListView.createTv("正在加载...", Gravity.CENTER));
		root.addView(entries);
		// load comes last because its callbacks write into entries, which must exist by then.
		load();
	}

	private Button createButton(String text, OnClickListener listener) {
		Context context = getContext();
		Button bt = new Button(context);
		bt.setText(text);
		bt.setTextColor(Color.WHITE);
		bt.setTextSize(15);
		resFactory.setRoundView(bt, 4, DdzCardAskQuestionView.TV_BLUE);
		// The rounded background brings no padding; the text is centred in the fixed size.
		bt.setPadding(0, 0, 0, 0);
		bt.setOnClickListener(listener);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewUtils.dipToPx(context, 100), ViewUtils.dipToPx(context, 36));
		params.setMargins(0, 0, ViewUtils.dipToPx(context, 10), ViewUtils.dipToPx(context, 5));
		bt.setLayoutParams(params);
		return bt;
	}

	private void show(View view) {
		// The panel is one shared instance. Clearing it drops whatever it showed, this view
		// included.
		ServiceReponseView panel = ServiceReponseView.getInstance(getContext());
		panel.removeAllViews();
		panel.addView(view);
	}

	private void load() {
		Bundle parameters = new Bundle();
		// Only the qid is sent. The list request sends the player's identity fields instead.
		parameters.putString("qid", qid);
		Util.sendMsg(INFO_URL, parameters, new Util.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				// All three transport failures show the same retry text in place of the loading
				// line.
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
				// data stays null when the response is not JSON or has no "data" array. Both
				// cases, like an empty array, end in the no-detail message.
				JSONArray data = null;
				try {
					data = new JSONObject(response).optJSONArray("data");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data == null || data.length() == 0) {
					showMessage("暂无问题详情");
				} else {
					showEntries(data);
				}
			}
		}, null);
	}

	private void showMessage(String msg) {
		entries.removeAllViews();
		entries.addView(DdzQuestionListView.createTv(msg, Gravity.CENTER));
	}

	/**
	 * One block per entry: the question or the added information, its time, and the support reply
	 * to it if there is one.
	 */
	private void showEntries(JSONArray data) {
		// Removes the loading line before the blocks are added.
		entries.removeAllViews();
		Context context = getContext();
		for (int i = 0; i < data.length(); i++) {
			JSONObject entry = data.optJSONObject(i);
			if (entry == null) {
				// A non-object element is skipped, but i still counts it. An entry after it
				// therefore still gets a separator and the 补充 label.
				continue;
			}
			// Separators go only between entries: three entries get two lines.
			if (i > 0) {
				ImageView line = new ImageView(context);
				resFactory.setViewBackground(line, "ddz_line.png");
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(context, 1));
				lineParams.setMargins(0, ViewUtils.dipToPx(context, 5), 0, ViewUtils.dipToPx(context, 5));
				entries.addView(line, lineParams);
			}
			// Only the element at index 0 is labelled as the question. Every later one is added
			// information.
			entries.addView(DdzQuestionListView.createTv((i == 0 ? "问题：" : "补充：")
					+ entry.optString("content"), Gravity.LEFT));
			TextView timeTv = DdzQuestionListView.createTv(
					DdzQuestionListView.formatTime(entry.optString("qtime")), Gravity.LEFT);
			timeTv.setTextSize(13);
			timeTv.setTextColor(DdzCardAskQuestionView.TV_BLUE);
			entries.addView(timeTv);
			// optString gives "" for a missing reply, so a missing reply and an empty one both
			// show the not-yet-replied text.
			String reply = entry.optString("reply");
			TextView replyTv = DdzQuestionListView.createTv(TextUtils.isEmpty(reply) ? "客服尚未回复"
					: "客服回复：" + reply, Gravity.LEFT);
			replyTv.setTextColor(TextUtils.isEmpty(reply) ? Color.LTGRAY : REPLY_COLOR);
			entries.addView(replyTv);
		}
	}
}

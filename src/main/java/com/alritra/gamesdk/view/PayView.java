/*
 * Builds the store's pay-method screen on top of the common pay header. It records the order in
 * the static tuyoopay, labels the pay-method line and adds a separator. It then adds a list whose
 * rows are the first column of AlriTraPayConfig's table for the order's platform. A tap passes the
 * list position back to the order's onItemClick, which picks the pay method from it.
 */
package com.alritra.gamesdk.view;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alritra.gamesdk.activity.AlriTraMainActivity;
import com.alritra.gamesdk.activity.AlriTraPay;
import com.alritra.gamesdk.activity.AlriTraPayConfig;
import com.alritra.gamesdk.config.AlriTraLang;

/**
 * 商城购买：按支付平台的配置列出支付方式，点选后交给 AlriTraPay.onItemClick
 */
public class PayView extends PayViewAbstract {

	/**
	 * The order on screen; going back from "商城购买" cancels it (AlriTraActivity.callOnBack).
	 */
	public static AlriTraPay tuyoopay;

	/**
	 * isAddLoad (true for the yee and shediao platforms) is not used: the list is the platform's
	 * configuration either way.
	 */
	public PayView(final AlriTraMainActivity act, boolean isAddLoad, final AlriTraPay tPay) {
		super(act, tPay, AlriTraLang.STORE_TITLE);
		// Being static, the field outlives this view, and each new PayView replaces the order held
		// before.
		tuyoopay = tPay;
		payTypeTextView.setText("请选择支付方式");
		addInputLine(layout);

		// Row i of the configuration is list position i, which onItemClick routes by.
		String[][] config = AlriTraPayConfig.getPayConfig(tPay._payPlatform);
		// A null table gives an empty list with a height of zero.
		int count = config == null ? 0 : config.length;
		String[] labels = new String[count];
		for (int i = 0; i < count; i++) {
			// Only column 0 is shown; for example, a 3-row table gives labels at positions 0, 1
			// and 2.
			labels[i] = config[i][0];
		}
		final int rowHeight = ViewUtils.dipToPx(act, 48);
		ListView listView = new ListView(act);
		// Resource id 0 is never inflated, because getView builds every row itself.
		listView.setAdapter(new ArrayAdapter<String>(act, 0, labels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled TextView is reused, and every property is set again because it still
				// holds the previous item's values.
				TextView tv = convertView instanceof TextView ? (TextView) convertView
						: new TextView(act);
				tv.setText(getItem(position));
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(ViewUtils.dipToPx(act, 10), 0, 0, 0);
				tv.setMinHeight(rowHeight);
				return tv;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tPay.onItemClick(act, parent, view, position, id);
			}
		});
		// The list sits in the scrolling content area, so it is given the height of all its rows.
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				count * (rowHeight + listView.getDividerHeight())));
	}
}

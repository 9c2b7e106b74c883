/*
 * Shows a row of clickable tab titles above a content area that holds the selected tab's view.
 * setTabs builds one title per RegisterTab and then shows the requested tab. showTabView swaps the
 * content and restyles the old and new titles. A click on any title goes through the shared
 * listener to showTabView.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 升级账号的容器布局列表
 * **/
public class RegisterTabView extends LinearLayout {
	
	private ResourceFactory resFactory;
	Context context;
	 /**
	  * Index of the tab currently shown; it starts at 0 and is updated only after a switch
	  * completes.
	  */
	 private int index;
	 private TextView[] titleViews;
	 RegisterTab[] tabs;

	 private OnClickListener clickListener = new OnClickListener() {

	  @Override
	  public void onClick(View v) {
	   // Each title's tag holds its position, which setTabs assigns.
	   int index = ((Integer) v.getTag()).intValue();
	   showTabView(index, false);
	  }
	 };

	 private LinearLayout tabsLayout;
	 private LinearLayout viewLayout;
	 private LayoutParams layoutParams;

	 public RegisterTabView(Context context) {
	  super(context);
	  this.context = context;
	  this.setOrientation(VERTICAL);
	  resFactory = ResourceFactory.getInstance(context);
	  tabsLayout = new LinearLayout(this.context);
	  viewLayout = new LinearLayout(this.context);
	  viewLayout.setBackgroundColor(Color.WHITE);
	  this.addView(tabsLayout, new LayoutParams(
	    LayoutParams.FILL_PARENT, ViewUtils.dipToPx(context, 40)));
	  layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
	    LayoutParams.FILL_PARENT);
	  this.addView(viewLayout, layoutParams);
	 }

	 public final void showTabView(int index, boolean forceUpdate) {
	  // An unforced call for the tab already shown does nothing.
	  if (this.index != index || forceUpdate) {
	   viewLayout.removeAllViews();

	   // The previous tab is restyled before the new one, so when both indices are equal the
	   // selected styling wins.
	   titleViews[this.index].setTextColor(Color.parseColor("#979797"));
	   titleViews[index].setTextColor(Color.parseColor("#32a124"));
	    
	   resFactory.setViewBackground(titleViews[this.index], this.tabs[this.index].images[0] , 0);
	   resFactory.setViewBackground(titleViews[index],this.tabs[index].images[1], 0);
	   View view = this.tabs[index].view;
	   viewLayout.addView(view, layoutParams);
	   this.index = index;
	  }
	 }

	 public void setTabs(RegisterTab[] tabs, int showIndex) {
	  if (tabs != null && tabs.length > 0) {
	   this.tabs = tabs;
	   int count = tabs.length;
	   titleViews = new TextView[count];
	   LayoutParams tabParams = new LayoutParams(
	     LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	   // Each title gets an equal share of the row, e.g. 1/3 each with three tabs.
	   tabParams.weight = 1f / count;
	   tabParams.gravity = Gravity.CENTER;
	   for (int i = 0; i < count; i++) {
	    RegisterTab tab = tabs[i];
	    TextView title = new TextView(this.context);
	    title.setText(tab.title);
	    title.setGravity(Gravity.CENTER);
	    title.setTextColor(Color.parseColor("#979797"));
	    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
	    title.setTag(Integer.valueOf(i));
	    title.setOnClickListener(clickListener);
	                // images[0] is the normal background and images[1] the pressed or focused one;
	                // no focus image is passed, so the fallback state gets an empty drawable.
	                resFactory.setViewBackground(title,tab.images[0],tab.images[1],null,0);
	    tabsLayout.addView(title, tabParams);
	    titleViews[i] = title;
	   }
	   // Forced because index still defaults to 0; without it, showing tab 0 would be skipped and
	   // the content area left empty.
	   showTabView(showIndex, true);
	  }
	 }
}

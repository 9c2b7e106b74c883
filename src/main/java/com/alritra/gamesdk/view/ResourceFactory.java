/*
 * Loads images from the app's assets under the alritraRes folder and turns them into view
 * backgrounds, image sources, compound icons and rounded shapes. A single lazily created instance
 * keeps the first Context it is given. Every image-based setter goes through getDrawable, which
 * returns an empty ColorDrawable rather than null when an asset yields nothing. Most setters print
 * and swallow exceptions instead of throwing.
 */
package com.alritra.gamesdk.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ResourceFactory {

	private static final String res = "alritraRes" + File.separator;
	private static Lock lock = new ReentrantLock();
	private Context context;
	private static ResourceFactory instance;

	private ResourceFactory(Context context) {
		this.context = context;
	}

	/**
	 * Lock-guarded lazy creation: the first caller's context is kept, and contexts passed on later
	 * calls are ignored.
	 */
	public static ResourceFactory getInstance(Context context) {
		if (instance != null)
			return instance;
		try {
			lock.lock();
			if (instance == null)
				instance = new ResourceFactory(context);
			return instance;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * A null path gives an empty ColorDrawable at once; scale 1 also sizes the loaded drawable by
	 * passing its intrinsic width and height through dipToPx.
	 */
	public final Drawable getDrawable(String assetPath, int scale) {
		Drawable d;
		if (assetPath == null) {
			d = new ColorDrawable();
		} else {
            InputStream is = null;
			try {
                is = context.getResources().getAssets().open(res + assetPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
            // A null decode result is replaced further down by an empty ColorDrawable.
            d = Drawable.createFromStream(is, assetPath);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Bounds are set only for scale 1, which setTextViewIcon relies on because
            // setCompoundDrawables draws with the bounds already on each drawable.
            if (d != null && 1 == scale){
            	int w = d.getIntrinsicWidth();
            	int h = d.getIntrinsicHeight();
            	d.setBounds(0, 0, ViewUtils.dipToPx(context, w), ViewUtils.dipToPx(context, h));
            }
			if (d == null)
				d = new ColorDrawable();
		}
		return d;
	}

	public final void setViewBackground(View view, String normalImg) {
		setViewBackground(view, normalImg, 0);
	}

	/**
	 * An exception while loading or applying the background is printed and swallowed, so callers
	 * never see it.
	 */
	public final void setViewBackground(View view, String normalImg, int scale) {
		try {
			view.setBackgroundDrawable(getDrawable(normalImg, scale));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setViewBackground(ImageView imgView,String srcImg, int scale) {
		try {
			imgView.setImageDrawable(getDrawable(srcImg, scale));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setViewBackground(View view, String normalImg,
			String selectImg, String focusImg, int scale) {
		try {
			Drawable normal = getDrawable(normalImg, scale);
			Drawable select = getDrawable(selectImg, scale);
			Drawable focus = getDrawable(focusImg, scale);

			// StateListDrawable uses the first matching entry, so the order matters. Enabled views
			// that are pressed or focused show select, other enabled views show normal, a disabled
			// focused view shows select, and everything else falls to focus.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, select);
			states.addState(new int[] { android.R.attr.state_enabled,
					android.R.attr.state_focused }, select);
			states.addState(new int[] { android.R.attr.state_enabled }, normal);
			states.addState(new int[] { android.R.attr.state_focused }, select);
			states.addState(new int[] {}, focus);

			view.setBackgroundDrawable(states);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setTextViewIcon(TextView view, String leftImg,String topImg, String rightImg) {
		try {
			// Scale 1 gives each icon bounds; the bottom slot is always left empty.
			Drawable left = getDrawable(leftImg, 1);
			view.setCompoundDrawables(left, getDrawable(topImg, 1), getDrawable(rightImg, 1),null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setTextColor(TextView tv, int color){
		tv.setTextColor(color);
	}
	
	public final void setRoundViewBorder(View view, int cornerValue, int strokeColor, int strokeWidth){
		setRoundView(view, cornerValue, strokeColor, false,strokeWidth);
	}
	
	public final void setRoundView(View view, int cornerValue, int fillColor) {
		setRoundView(view, cornerValue, fillColor,true,0);
	}

	/**
	 * 设置圆角视图
	 * @param view
	 * @param cornerValue 圆角半径(dp)
	 * @param fillColor	颜色值
	 * @param isFill 是否填充
	 * @param strokeWidth 边框宽度
	 */
	public final void setRoundView(View view, int cornerValue, int fillColor,
			Boolean isFill,int strokeWidth) {
		// float[] outerRadii, RectF inset, float[] innerRadii
		int value = ViewUtils.dipToPx(context, cornerValue);
		// The corner radius is converted from dp, while strokeWidth is used as raw pixels. The
		// eight values set the x and y radius of each of the four corners.
		float[] rad = { value, value, value, value, value, value, value, value };
		RoundRectShape shape = new RoundRectShape(rad, null, null);
		ShapeDrawable bkg = new ShapeDrawable(shape);
		bkg.getPaint().setColor(fillColor);
		bkg.getPaint().setAntiAlias(false);
		if (isFill) {
			bkg.getPaint().setStyle(Paint.Style.FILL);
		} else {
			bkg.getPaint().setStyle(Paint.Style.STROKE);
			bkg.getPaint().setStrokeWidth(strokeWidth);
		}
		view.setBackgroundDrawable(bkg);
	}
	
	//按钮按下与不按下的相互之间设置图片
	public final  void setStateListDrawable(View view,String normalImgSrc,String selectedImgSrc){
		// The view must be an ImageView, or the cast at the end throws. A pressed or focused view
		// shows the selected image, and any other state shows the normal one.
		StateListDrawable spinnerBtnDrawable = new StateListDrawable();
		spinnerBtnDrawable.addState(new int[]{
				android.R.attr.state_pressed},
		        instance.getDrawable(selectedImgSrc, 0));
		spinnerBtnDrawable.addState(new int[]{
				android.R.attr.state_focused},
		        instance.getDrawable(selectedImgSrc, 0));
		spinnerBtnDrawable.addState(new int[]{},
		        instance.getDrawable(normalImgSrc, 0));

	    	((ImageView)view).setImageDrawable(spinnerBtnDrawable);
	  }
}

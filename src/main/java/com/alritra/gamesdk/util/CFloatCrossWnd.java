/*
 * Shows a round, translucent button on top of one activity's window and removes it again. Open and
 * hide switch onto that activity's UI thread. show and remove set or clear act and button
 * together, so at most one button exists and it always belongs to act.
 */
package com.alritra.gamesdk.util;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alritra.gamesdk.api.AlriTra;

/**
 * 当前界面上的悬浮按钮。作为应用窗口加在Activity上，不需要悬浮窗权限。
 */
public class CFloatCrossWnd {
	private static CFloatCrossWnd ins = null;
	private Activity act = null;
	private View button = null;

	public static CFloatCrossWnd getIns() {
		if (ins == null)
			ins = new CFloatCrossWnd();
		return ins;
	}

	public void OpenCrossWnd() {
		final Activity a = AlriTra.getCurrentAct() != null ? AlriTra.getCurrentAct() : AlriTra.getAct();
		if (a == null)
			return;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				show(a);
			}
		});
	}

	public void HideCrossWnd() {
		// Uses the activity that holds the button, since only its window manager can remove it.
		final Activity a = act;
		if (a == null)
			return;
		a.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				remove();
			}
		});
	}

	private void show(Activity a) {
		if (button != null) {
			// If the button is already on this activity there is nothing to do. If it is on
			// another activity, it is removed there first.
			if (act == a)
				return;
			remove();
		}
		if (a.isFinishing())
			return;
		float density = a.getResources().getDisplayMetrics().density;
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(0xCC3A8EE6);
		circle.setStroke((int) (2 * density), 0xFFFFFFFF);
		View v = new View(a);
		v.setBackgroundDrawable(circle);
		// A 48 dp square, which is 96 px at density 2.
		int size = (int) (48 * density);
		// TYPE_APPLICATION ties the view to the activity's window. FLAG_NOT_FOCUSABLE leaves key
		// input with the game.
		WindowManager.LayoutParams p = new WindowManager.LayoutParams(size, size,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		p.gravity = Gravity.LEFT | Gravity.TOP;
		// Starts a third of the way down the screen, for example y = 640 on a screen 1920 px high.
		p.y = a.getResources().getDisplayMetrics().heightPixels / 3;
		a.getWindowManager().addView(v, p);
		act = a;
		button = v;
	}

	private void remove() {
		if (button != null && act != null) {
			try {
				act.getWindowManager().removeView(button);
			} catch (IllegalArgumentException e) {
				// the activity's window is already gone, and the button with it
			}
		}
		button = null;
		act = null;
	}
}

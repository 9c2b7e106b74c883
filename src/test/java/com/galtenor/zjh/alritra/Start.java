/*
 * Opened screens are kept on a stack below the front one, so "back" can return to the previous
 * screen with the result of the one that finished.
 */
package com.galtenor.zjh.alritra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): the game-server stand-in, then the application, then the launcher
 * activity, as Android would start them. -Dclick=a,b,... taps the controls with those texts in turn,
 * opening each screen the app starts ("back" presses the back key and hands the screen's result to
 * the one below); the last screen is saved to target/start.png and its texts are printed after each
 * step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class Start {

	/**
	 * Printing the base URL also starts the server before any host launch.
	 */
	@BeforeClass
	public static void startServer() {
		System.out.println("game-server stand-in at " + Harness.server().baseUrl());
	}

	@Test
	public void start() throws Exception {
		Activity front = Harness.startHost();
		Deque<Activity> below = new ArrayDeque<Activity>();
		// Half a second of looper work lets the SDK's start-up show before the first print.
		Harness.settle(500);
		show(front);
		// With no property the split gives one empty label, which is skipped, as is any empty
		// label from a doubled comma.
		for (String label : System.getProperty("click", "").split(",")) {
			if (label.isEmpty()) {
				continue;
			}
			Dialog d = Harness.dialog();
			// A showing dialog takes the taps, since it sits over the activity.
			View root = d != null ? d.getWindow().getDecorView() : front.getWindow().getDecorView();
			System.out.println("> tap \"" + label + "\"");
			if (label.equals("back")) {
				// Down and up are both sent, as a real key press; the screen is popped and its
				// result handed below only if it is finishing and another screen lies underneath.
				front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				if (front.isFinishing() && !below.isEmpty()) {
					Activity done = front;
					front = below.pop();
					shadowOf(front).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
				}
			} else if (!Harness.tap(root, label)) {
				System.out.println("no control \"" + label + "\" on this screen");
				// An unknown label stops the remaining taps, but the current screen is still
				// printed and saved.
				break;
			}
			// -Dwait sets this settle time in milliseconds, 3000 by default.
			Harness.settle(Integer.getInteger("wait", 3000));
			Intent next = Harness.nextStarted();
			// Only an Intent with an explicit component can be launched by class name; others are
			// left unopened.
			if (next != null && next.getComponent() != null) {
				below.push(front);
				front = Harness.launch(next);
				Harness.settle(1000);
			}
			show(front);
		}
		Harness.savePng(front, "target/start.png");
		System.out.println("screen saved to target/start.png");
	}

	private static void show(Activity act) {
		System.out.println("screen " + act.getClass().getName() + ": " + Harness.texts(act.getWindow().getDecorView()));
		Dialog d = Harness.dialog();
		if (d != null) {
			System.out.println("dialog: " + Harness.texts(d.getWindow().getDecorView()));
		}
	}
}

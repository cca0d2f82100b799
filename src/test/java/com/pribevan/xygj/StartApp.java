/*
 * Launches the app, then follows it through at most five screens, printing each screen's visible
 * texts and hints before opening whatever activity the screen starts next. The walk stops early
 * when a screen starts nothing.
 */
package com.pribevan.xygj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the server stand-in, then the launcher under Robolectric, printing what each
 * screen shows as the app moves on from it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity screen = Flow.launch();
		for (int i = 0; i < 5 && screen != null; i++) {
			System.out.println("== " + screen.getClass().getSimpleName() + ": " + shows(screen.getWindow().getDecorView()));
			// The real half-second sleep lets background replies arrive, and idling the main
			// looper for three seconds of clock time lets delayed transitions such as a splash
			// timer fire.
			Thread.sleep(500);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
			Intent next = shadowOf(screen).getNextStartedActivity();
			screen = next == null ? null : Flow.open(next);
		}
	}

	/** the texts a screen shows, in layout order */
	public static String shows(View v) {
		// An invisible view hides its whole subtree, so its children are not visited.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			// A TextView with empty text falls back to its hint, marked with a trailing ellipsis.
			// One with neither contributes nothing.
			return text.length() > 0 ? "[" + text + "] " : hint != null ? "[" + hint + "…] " : "";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(shows(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}

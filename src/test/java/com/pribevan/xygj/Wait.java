/*
 * Polls the condition every 20 ms and throws AssertionError once 20 seconds pass without it
 * holding.
 */
package com.pribevan.xygj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: replies come from worker threads. */
public class Wait {
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
			// Runs what workers posted to the main thread meanwhile, so the next check can see it.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}

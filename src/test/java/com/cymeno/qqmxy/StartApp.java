/*
 * Launches MainActivity once under Robolectric, streaming the log to standard output, and prints
 * the application class and the first content view; it asserts nothing.
 */
package com.cymeno.qqmxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric and prints its log; run by name, not part of the tests. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		// Set before launch so that startup log lines reach the console.
		ShadowLog.stream = System.out;
		System.out.println(RuntimeEnvironment.getApplication().getClass().getSimpleName() + " created");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("MainActivity resumed, content: "
				+ ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
	}
}

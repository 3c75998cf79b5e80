/*
 * The base for the app's Robolectric tests. It resets shared statics before each test and
 * simulates taps, digit entry, preference rows and elapsed time on the main looper. The keypad
 * screens are driven only through these helpers, which find views by id.
 */
package com.beldenix.applock.apphide;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.beldenix.applock.apphide.widget.SlidingDrawer;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app's tests share: a fresh app state and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Indexed by digit value, so type can map a character straight to its button.
	 */
	static final int[] DIGITS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5,
			R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9 };
	Application app;

	@Before
	public void freshApp() {
		app = RuntimeEnvironment.getApplication();
		// statics outlive a test's application
		LockPref.instance = null;
		LockPrefActivity.serviceEnabled = true;
	}

	SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** The class name of the next activity that was started, or null. */
	String nextStarted() {
		// Takes the intent off the shadow's queue, so each started activity is seen once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, String digits) {
		for (char c : digits.toCharArray()) {
			// Only '0' to '9' fit: '7' - '0' is 7, which gives btn7, and any other character is
			// out of range.
			click(activity, DIGITS[c - '0']);
		}
	}

	/** Taps the row of the preference with this key. */
	static void tapPreference(android.preference.PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Compares by identity with the Preference object and clicks every row that matches.
			if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** Taps the header's menu button and checks that the drawer opened. */
	static void assertHeaderOpensMenu(Activity screen) {
		click(screen, R.id.header_left_btn);
		// Lets queued and delayed main-looper work, such as the drawer opening, run before the
		// check.
		wait(Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) screen.findViewById(R.id.drawer)).isOpened());
	}

	static void wait(Duration time) {
		// idleFor advances the main looper's clock and runs everything that falls due, which is
		// what fires DetectSrv's delayed polls.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}
}

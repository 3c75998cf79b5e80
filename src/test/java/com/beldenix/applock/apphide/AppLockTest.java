/*
 * Drives the lock list and the detection service end to end in Robolectric. The first test toggles
 * one fake launcher app through MainActivity and reads the saved set back. The second fakes the
 * foreground task with the shadow ActivityManager, lets the service poll, and follows a locked app
 * through the lock screen and the relock timeout.
 */
package com.beldenix.applock.apphide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppLockTest extends AppTest {
	private static final String MAIL = "com.example.mail";

	@Test
	public void checkingAnAppLocksItAndUncheckingUnlocksIt() {
		ComponentName mail = new ComponentName(MAIL, MAIL + ".Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering the activity with a launcher filter makes the app appear in MainActivity's
		// list.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, launcher);

		MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
		int row = 0;
		while (!list.apps.get(row).activityInfo.packageName.equals(MAIL)) {
			row++;
		}
		// In multiple-choice mode the click toggles the row's check before onListItemClick saves
		// all checked rows.
		list.getListView().performItemClick(null, row, row);
		assertArrayEquals(new String[] { MAIL }, LockPref.getInstance(app).getApplicationList());

		ListView again = Robolectric.buildActivity(MainActivity.class).setup().get().getListView();
		// A new activity reloads the saved set, and the row index still fits because the app list
		// is built the same way.
		assertTrue(again.isItemChecked(row));
		again.performItemClick(null, row, row);
		assertEquals(0, LockPref.getInstance(app).getApplicationList().length);
	}

	/** Brings an activity to the front and lets the service poll once. */
	private void front(String packageName, String className) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, className);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Arrays.asList(task));
		// One second of looper time covers two 500 ms polls, so the service sees the new top
		// activity.
		wait(Duration.ofSeconds(1));
	}

	@Test
	public void lockedAppAsksForPasswordAgainAfterTheRelockTime() {
		prefs().edit().putString("PREF_PASSWORD", "1234").putString("relock_timeout", "1").commit();
		LockPref.getInstance(app).saveApplicationList(new HashSet<String>(Arrays.asList(MAIL)));
		Robolectric.buildService(DetectSrv.class).create();

		front(MAIL, ".Main");
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		assertEquals(MAIL, lock.getStringExtra(Chkpassword.BlockedPackageName));
		// The lock screen itself coming to the front must not start another lock.
		front(app.getPackageName(), LockScreenActivity.class.getName());
		assertNull(nextStarted());

		LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		click(screen, R.id.btn10);
		assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		type(screen, "9");
		click(screen, R.id.ok);
		assertEquals("Wrong password!", screen.et_showpass.getError().toString());
		click(screen, R.id.btn11);
		type(screen, "1234");
		click(screen, R.id.ok);
		assertTrue(screen.isFinishing());

		// Within the one-minute relock timeout, leaving and returning to the passed app asks for
		// nothing.
		front(MAIL, ".Main");
		front("com.example.clock", ".Main");
		front(MAIL, ".Main");
		assertNull(nextStarted());

		// Once the timeout has run out, only the locked app, not the clock, starts the lock screen
		// again.
		wait(Duration.ofMinutes(1));
		front("com.example.clock", ".Main");
		assertNull(nextStarted());
		front(MAIL, ".Main");
		assertEquals(LockScreenActivity.class.getName(), nextStarted());
	}
}

/*
 * Follows the launcher start through ListActivity to Chkpassword and drives its keypad. It covers
 * first-run entry and confirmation of a new password, the errors that block storing, and checking
 * a stored password. Each test reads stored values through prefs() and started activities through
 * the shadow application.
 */
package com.beldenix.applock.apphide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends AppTest {
	/** Opens the app from the launcher and follows it to the password gate. */
	private Chkpassword launch() {
		// The launch intent carries ACTION_MAIN, which is what makes ListActivity open the gate.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(ListActivity.class, intent).setup();
		Intent gate = shadowOf(app).getNextStartedActivity();
		assertEquals(Chkpassword.class.getName(), gate.getComponent().getClassName());
		return Robolectric.buildActivity(Chkpassword.class, gate).setup().get();
	}

	private static TextView view(Chkpassword gate, int id) {
		return (TextView) gate.findViewById(id);
	}

	@Test
	public void firstRunSetsPasswordAndOpensHome() {
		Chkpassword gate = launch();
		assertEquals("New Password", view(gate, R.id.txtve).getText().toString());
		type(gate, "1234");
		click(gate, R.id.ok);
		assertEquals("Conferm Password", view(gate, R.id.txtve).getText().toString());
		type(gate, "1234");
		click(gate, R.id.ok);

		assertEquals("1234", prefs().getString("PREF_PASSWORD", null));
		// After storing, the gate starts an intent that, fed back to ListActivity, now leads to
		// the home screen.
		Intent again = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(ListActivity.class, again).setup();
		assertEquals(LockActivity.class.getName(), nextStarted());
	}

	@Test
	public void emptyOrMismatchedEntriesStoreNothing() {
		Chkpassword gate = launch();
		click(gate, R.id.ok);
		type(gate, "12");
		click(gate, R.id.ok);
		assertEquals("Type a password!", gate.pass_new_et.getError().toString());

		gate = launch();
		type(gate, "12");
		click(gate, R.id.ok);
		// In the confirmation step, an empty entry is refused before a mismatched one is tried.
		click(gate, R.id.ok);
		assertEquals("Type a password!", view(gate, R.id.number).getError().toString());
		type(gate, "34");
		click(gate, R.id.ok);
		assertEquals("Passwords don't match!", view(gate, R.id.number).getError().toString());

		// Neither run may write a password or start an activity.
		assertFalse(prefs().contains("PREF_PASSWORD"));
		assertNull(nextStarted());
	}

	@Test
	public void rightPasswordOpensHomeAndWrongOneIsRefused() {
		prefs().edit().putString("PREF_PASSWORD", "1234").commit();
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Output is captured during launch so the test can check that the stored password is never
		// printed.
		System.setOut(new PrintStream(log));
		Chkpassword gate;
		try {
			gate = launch();
		} finally {
			System.setOut(out);
		}
		assertFalse(log.toString().contains("1234"));
		type(gate, "99");
		// btn11 clears the entry field.
		click(gate, R.id.btn11);
		assertEquals("", view(gate, R.id.number).getText().toString());

		type(gate, "5678");
		click(gate, R.id.ok);
		assertEquals("Wrong password!", view(gate, R.id.number).getError().toString());
		// A wrong password starts nothing.
		assertNull(nextStarted());

		click(gate, R.id.btn11);
		type(gate, "1234");
		click(gate, R.id.ok);
		assertEquals(ListActivity.class.getName(), nextStarted());
		assertTrue(gate.isFinishing());
		// Success also sends ACTION_APPLICATION_PASSED as the first broadcast of the test.
		assertEquals(Chkpassword.ACTION_APPLICATION_PASSED,
				shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}

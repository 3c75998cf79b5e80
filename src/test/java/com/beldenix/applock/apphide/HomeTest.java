/*
 * Checks three things: each item in LockActivity's menu starts its screen and exit finishes the
 * home screen; the home screen stops detection while shown and restarts it on leaving; and Help's
 * done button closes it.
 */
package com.beldenix.applock.apphide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {
	@Test
	public void menuOpensEachScreen() {
		LockActivity home = Robolectric.buildActivity(LockActivity.class).setup().get();
		assertHeaderOpensMenu(home);

		// items[i] must start screens[i], so the two arrays are kept in step.
		int[] items = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.helpv };
		Class<?>[] screens = { MainActivity.class, PrefsAct.class, LockPrefActivity.class, Help.class };
		for (int i = 0; i < items.length; i++) {
			click(home, items[i]);
			assertEquals(screens[i].getName(), nextStarted());
		}
		click(home, R.id.exitv);
		assertTrue(home.isFinishing());
	}

	@Test
	public void leavingStartsDetectionOnlyWhileTheServiceIsOn() {
		ActivityController<LockActivity> home = Robolectric.buildActivity(LockActivity.class).setup();
		// Setting up the home screen stops DetectSrv, and pausing it starts the service again.
		assertEquals(DetectSrv.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		home.pause();
		assertEquals(DetectSrv.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// With the static flag off, pausing starts no service.
		LockPrefActivity.serviceEnabled = false;
		home.resume().pause();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void helpDoneCloses() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		click(help, R.id.b4);
		assertTrue(help.isFinishing());
	}
}

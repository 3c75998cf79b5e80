/*
 * Drives the two preference screens. LockPrefActivity's service switch saves the flag, sets the
 * static serviceEnabled, and stops or starts DetectSrv. PrefsAct's hide option shows the qnum
 * number in summaries and disables the ListActivity component, so the launcher no longer lists the
 * app.
 */
package com.beldenix.applock.apphide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.EditTextPreference;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {
	@Test
	public void serviceSwitchStopsAndStartsDetection() {
		LockPrefActivity settings = Robolectric.buildActivity(LockPrefActivity.class).setup().get();
		assertHeaderOpensMenu(settings);

		// service_enabled defaults to true, so the first tap turns it off.
		tapPreference(settings, "service_enabled");
		assertFalse(LockPref.getInstance(app).isServiceEnabled());
		assertFalse(LockPrefActivity.serviceEnabled);
		assertEquals(DetectSrv.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());

		tapPreference(settings, "service_enabled");
		assertTrue(LockPrefActivity.serviceEnabled);
		assertEquals(DetectSrv.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private boolean launcherListsTheApp() {
		for (ResolveInfo info : new PkgMgrHelper(app).getDownloadDefaultPackageList()) {
			if (info.activityInfo.packageName.equals(app.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void appHideSetsTheNumberAndHidesTheIcon() {
		PrefsAct hide = Robolectric.buildActivity(PrefsAct.class).setup().get();
		assertHeaderOpensMenu(hide);

		((EditTextPreference) hide.findPreference("qnum")).setText("4321");
		assertTrue(hide.findPreference("qnum").getSummary().toString().contains("4321"));
		assertTrue(hide.findPreference("chkbpref1").getSummary().toString().contains("4321"));

		ComponentName launcher = new ComponentName(app, ListActivity.class);
		tapPreference(hide, "chkbpref1");
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				app.getPackageManager().getComponentEnabledSetting(launcher));
		assertFalse(launcherListsTheApp());
		// A second tap re-enables the component.
		tapPreference(hide, "chkbpref1");
		assertTrue(launcherListsTheApp());
	}
}

/*
 * Checks PkgMgrHelper's lookups against Robolectric's shadow package manager. It covers missing
 * and installed packages, this app's own launcher entry and the home-category search. It also
 * checks the permission list per installed package, which keeps only the permissions the package
 * manager knows.
 */
package com.beldenix.applock.apphide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import java.util.Arrays;

import org.junit.Test;

public class PkgMgrHelperTest extends AppTest {
	@Test
	public void packageQueries() {
		PkgMgrHelper helper = new PkgMgrHelper(app);
		assertNull(helper.getApplicationInfo("com.example.none"));
		assertFalse(helper.isInstalledPackage("com.example.none"));
		assertTrue(helper.isInstalledPackage(app.getPackageName()));
		// This app resolves to ListActivity, the activity its launch intent names.
		assertEquals(ListActivity.class.getName(), helper.getResolveInfo(app.getPackageName()).activityInfo.name);
		// Robolectric starts with no CATEGORY_HOME activity, so the home search is empty until one
		// is registered.
		assertTrue(helper.searchLauncherApplication().isEmpty());

		ComponentName home = new ComponentName("com.example.home", "com.example.home.Home");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(home);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(home, filter);
		assertEquals("com.example.home", helper.searchLauncherApplication().get(0).activityInfo.packageName);
		// A package with only a home filter gives null here, so getResolveInfo does not find it
		// through that filter.
		assertNull(helper.getResolveInfo("com.example.home"));
	}

	@Test
	public void permissionListKeepsOnlyKnownPermissions() {
		PermissionInfo known = new PermissionInfo();
		known.name = "com.example.KNOWN";
		shadowOf(app.getPackageManager()).addPermissionInfo(known);
		PackageInfo mail = new PackageInfo();
		mail.packageName = "com.example.mail";
		// Only KNOWN was added as a PermissionInfo, so UNKNOWN must be dropped from mail's list.
		mail.requestedPermissions = new String[] { "com.example.UNKNOWN", "com.example.KNOWN" };
		shadowOf(app.getPackageManager()).installPackage(mail);

		for (PkgMgrHelper.PackagePermissionInfo info : new PkgMgrHelper(app).getPackagePermission()) {
			if (info.getApplicationInfo().packageName.equals("com.example.mail")) {
				assertEquals(Arrays.asList("com.example.KNOWN"), info.getPermissionList());
				return;
			}
		}
		// Reached only when no entry had mail's package name.
		throw new AssertionError("com.example.mail is not listed");
	}
}

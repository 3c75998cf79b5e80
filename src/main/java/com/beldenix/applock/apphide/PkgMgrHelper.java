/*
 * Wraps one PackageManager, taken from the Context given to the constructor or replaced by the
 * setter, and answers queries about installed applications, launcher and home activities, and
 * requested permissions. The enable and disable calls change a component's state without killing
 * its app. getPackagePermission walks the packages from getInstalledAllPackageList, fetches each
 * one's requested permissions, and passes them through extractPerms, which keeps only names the
 * PackageManager can resolve. Missing packages or permissions are swallowed rather than thrown, so
 * lookups return null or shorter lists.
 */
package com.beldenix.applock.apphide;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PkgMgrHelper {
	/**
	 * Pairs one application with the names of the permissions it requests; as an inner, non-static
	 * class, it is created through a PkgMgrHelper instance.
	 */
	public class PackagePermissionInfo {
		private ApplicationInfo applicationInfo = null;
		private List<String> permissionList = new ArrayList<String>();

		public PackagePermissionInfo(final ApplicationInfo applicationInfo) {
			this.applicationInfo = applicationInfo;
		}

		public void addPermission(final String permission) {
			this.permissionList.add(permission);
		}

		/**
		 * @return the applicationInfo
		 */
		public ApplicationInfo getApplicationInfo() {
			return applicationInfo;
		}

		/**
		 * @return the permissionList
		 */
		public List<String> getPermissionList() {
			return this.permissionList;
		}

		/**
		 * Removes by index and returns the removed name; the String overload below removes the
		 * first equal entry and reports whether one was found.
		 */
		public String removePermission(final int location) {
			return this.permissionList.remove(location);
		}

		public boolean removePermission(final String permission) {
			return this.permissionList.remove(permission);
		}

		/**
		 * @param applicationInfo
		 *            the applicationInfo to set
		 */
		public void setApplicationInfo(final ApplicationInfo applicationInfo) {
			this.applicationInfo = applicationInfo;
		}

		/**
		 * @param permissionList
		 *            the permissionList to set
		 */
		public void setPermissionList(final List<String> permissionList) {
			this.permissionList = permissionList;
		}
	}

	
	
	/**
	 * Every method here goes through this field, so all queries use whichever manager was set
	 * last.
	 */
	private PackageManager pm = null;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public PkgMgrHelper(final Context context) {
		this.pm = context.getPackageManager();
	}

	/**
	 * Builds one PackagePermissionInfo per application even when the request array is null or
	 * empty; in that case its list stays empty. Each name is looked up with getPermissionInfo, and
	 * one that throws NameNotFoundException is skipped, so the list can be shorter than the
	 * request array. For example, a request of three names with one unknown name yields a list of
	 * two.
	 */
	private PackagePermissionInfo extractPerms(
			final ApplicationInfo applicationInfo,
			final String[] requestPermissions) {
		PackagePermissionInfo packagePermission = new PackagePermissionInfo(
				applicationInfo);
		if (requestPermissions != null && requestPermissions.length != 0) {
			/** Get the package's permissions */
			for (String permission : requestPermissions) {
				try {
					PermissionInfo permissionInfo = this.getPackageManager()
							.getPermissionInfo(permission, 0);
					if (permissionInfo != null) {
						packagePermission.addPermission(permissionInfo.name);
					}
				} catch (PackageManager.NameNotFoundException e) {

				}
			}
		}
		return packagePermission;
	}

	/**
	 * Disable a component in an application.
	 * 
	 * @param component
	 */
	public void componentDisabled(final ComponentName component) {
		// Disable the component
		pm.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Enable a component in an application.
	 * 
	 * @param component
	 */
	public void componentEnabled(final ComponentName component) {
		// Enable the component
		pm.setComponentEnabledSetting(component,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Get the ApplicationInfo of a package, or null if it is not found.
	 * 
	 * @param packageName
	 * @return
	 */
	public ApplicationInfo getApplicationInfo(final String packageName) {
		ApplicationInfo appInfo = null;
		try {
			// The flags also match disabled packages and packages uninstalled with their data
			// kept, so a non-null result does not prove the app is currently usable.
			appInfo = pm.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES
							| PackageManager.GET_DISABLED_COMPONENTS);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appInfo;
	}

	/**
	 * Get default download Package List that have default LAUNCHER category.
	 * 
	 * @return
	 */
	public List<ResolveInfo> getDownloadDefaultPackageList() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		return pm.queryIntentActivities(mainIntent, 0);
	}

	/**
	 * Returns the activities matching whatever intent the caller built; unlike the default
	 * variant, it adds no category of its own.
	 */
	public List<ResolveInfo> getDownloadPackageList(Intent mainIntent) {
		return pm.queryIntentActivities(mainIntent, 0);
	}

	/**
	 * Return the installed packages
	 * 
	 * @return packages list
	 */
	public List<ApplicationInfo> getInstalledActivityPackageList() {
		return this.pm.getInstalledApplications(PackageManager.GET_ACTIVITIES);
	}

	/**
	 * Get installed package list.
	 * 
	 * @return
	 */
	public List<ApplicationInfo> getInstalledAllPackageList() {
		return pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES
				| PackageManager.GET_DISABLED_COMPONENTS);
	}

	/**
	 * @return the packageManager
	 */
	public PackageManager getPackageManager() {
		return this.pm;
	}

	/**
	 * Issues one getPackageInfo call per installed package, so the cost grows with the package
	 * count. Packages that request no permissions are left out entirely, while a package whose
	 * requested names all fail to resolve still appears with an empty list.
	 */
	public List<PackagePermissionInfo> getPackagePermission() {
		List<PkgMgrHelper.PackagePermissionInfo> packagePermissionList = new ArrayList<PackagePermissionInfo>();
		List<ApplicationInfo> appInstalledPackageList = getInstalledAllPackageList();
		PackageInfo packageInfo = null;
		for (ApplicationInfo appInfo : appInstalledPackageList) {
			try {
				packageInfo = pm.getPackageInfo(appInfo.packageName,
						PackageManager.GET_PERMISSIONS);
				if (null != packageInfo
						&& null != packageInfo.requestedPermissions) {
					PackagePermissionInfo packagePermission = extractPerms(
							appInfo, packageInfo.requestedPermissions);
					if (null != packagePermission) {
						packagePermissionList.add(packagePermission);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		return packagePermissionList;
	}

	/**
	 * 
	 * @param packageName
	 * @return
	 */
	@SuppressLint("NewApi")
	public ResolveInfo getResolveInfo(String packageName) {
		// Restricting the launcher intent to one package makes resolveActivity return that
		// package's launcher entry, or null if it has none.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mainIntent.setPackage(packageName);
		return pm.resolveActivity(mainIntent, 0);
	}

	/**
	 * Scans the same broad list as getInstalledAllPackageList, which includes disabled packages,
	 * so true does not mean the app can run. packageName must be non-null, or equals throws.
	 */
	public boolean isInstalledPackage(String packageName) {
		List<ApplicationInfo> packageList = getInstalledAllPackageList();
		for (ApplicationInfo app : packageList) {
			if (packageName.equals(app.packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Find all launcher application on the current device.
	 * 
	 * @return
	 */
	public List<ResolveInfo> searchLauncherApplication() {
		// CATEGORY_HOME matches home-screen apps rather than ordinary launcher icons, so the
		// result lists the installed home screens.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		return this.pm.queryIntentActivities(mainIntent, 0);
	}

	/**
	 * @param packageManager
	 *            the packageManager to set
	 */
	public void setPackageManager(final PackageManager packageManager) {
		this.pm = packageManager;
	}
}

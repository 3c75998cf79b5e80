/*
 * A lazily built singleton over the default SharedPreferences. Each getter reads the current value
 * with a fixed default, and each save commits synchronously before returning.
 */
package com.beldenix.applock.apphide;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, read from the default SharedPreferences that Chkpassword, LockScreenActivity
 * and the two preference screens write.
 */
public class LockPref {
	static LockPref instance;
	private SharedPreferences mPref;

	private LockPref(Context context) {
		mPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static synchronized LockPref getInstance(Context context) {
		if (instance == null) {
			instance = new LockPref(context);
		}
		return instance;
	}

	public String getPassword() {
		return mPref.getString("PREF_PASSWORD", null);
	}

	public boolean isServiceEnabled() {
		return mPref.getBoolean("service_enabled", true);
	}

	public void saveServiceEnabled(boolean enabled) {
		mPref.edit().putBoolean("service_enabled", enabled).commit();
	}

	public boolean isAutoStart() {
		return mPref.getBoolean("auto_start", true);
	}

	/**
	 * @return minutes a passed app stays unlocked, 0 for none
	 */
	public int getRelockTimeout() {
		// The timeout is stored as a decimal string, so "1" gives 1 minute; with no entry, the "0"
		// default means no grace period.
		return Integer.parseInt(mPref.getString("relock_timeout", "0"));
	}

	/**
	 * @return the packages that are locked
	 */
	public String[] getApplicationList() {
		// Returns a new array, empty when nothing is locked; its order follows the stored set, so
		// callers must not rely on it.
		return mPref.getStringSet("locked_apps", new HashSet<String>()).toArray(new String[0]);
	}

	public void saveApplicationList(Set<String> packages) {
		mPref.edit().putStringSet("locked_apps", packages).commit();
	}
}

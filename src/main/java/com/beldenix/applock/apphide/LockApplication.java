/*
 * Initialises the binding library once per process, before any activity binds a layout.
 */
package com.beldenix.applock.apphide;

import android.app.Application;

import gueei.binding.Binder;

public class LockApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Binder.init(this);
	}

}

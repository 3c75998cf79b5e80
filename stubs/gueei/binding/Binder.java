/*
 * Stand-in for the android-binding library's Binder, which no package registry serves. It holds
 * only the members this app calls: setAndBindContentView sets the layout as the activity's
 * content. The app's layouts carry no binding attributes, so there is nothing further to bind and
 * nothing for init to set up.
 */
package gueei.binding;

import android.app.Activity;
import android.app.Application;

public class Binder {
	public static void init(Application app) {
	}

	public static void setAndBindContentView(Activity activity, int layoutId, Object viewModel) {
		// Ignores viewModel; the library binds the layout to it.
		activity.setContentView(layoutId);
	}
}

/*
 * Routes and then closes itself: a launcher start (ACTION_MAIN) goes to Chkpassword, and any other
 * action, including none, goes to LockActivity.
 */
package com.beldenix.applock.apphide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry. From the launcher it opens the password gate; opened again once the password
 * passed, it opens the home screen.
 */
public class ListActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			startActivity(new Intent(this, Chkpassword.class));
		} else {
			startActivity(new Intent(this, LockActivity.class));
		}
		// Finishing keeps this router off the back stack.
		finish();
	}
}

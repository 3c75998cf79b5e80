/*
 * Hosts the main tabbed screen with a slide-out navigation drawer and keeps DetectSrv stopped
 * while the screen is in front. onCreate and onContentChanged stop the service, and each click
 * handled by onClick stops it again before dispatching on the view id. Depending on the id,
 * onClick opens Help, MainActivity, PrefsAct or LockPrefActivity, opens the drawer, or finishes.
 * Leaving the screen through onPause or the back dialog starts DetectSrv again only when the
 * static LockPrefActivity.serviceEnabled flag is true, so the settings screen decides whether
 * detection resumes.
 */
package com.beldenix.applock.apphide;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldenix.applock.apphide.widget.SlidingDrawer;

import gueei.binding.Binder;

/**
 * Tab host screen with a slide-out menu drawer. The detection service is stopped while this screen
 * is in front. Leaving the screen restarts the service only if LockPrefActivity.serviceEnabled is true.
 */
public class LockActivity extends TabActivity implements OnClickListener {

	/**
	 * Opened by the header button, and closed by mCloseButton or after each navigation click.
	 */
	SlidingDrawer mDrawer;
	Button mCloseButton;
	TextView applock;
	TextView apphide;
	TextView setting;
	ImageButton back;
	TextView about;
	TextView exit;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Binder.init runs in LockApplication.onCreate, and the Application is created before any
		// activity in the process.
		Binder.setAndBindContentView(this, R.layout.tab, this);
		// Stopping a service that is not running has no effect, so repeating this call in
		// onContentChanged and onClick is harmless.
		stopService();
		applock = (TextView) findViewById(R.id.textView1);
		apphide = (TextView) findViewById(R.id.textView2);
		setting = (TextView) findViewById(R.id.textView3);

		about = (TextView) findViewById(R.id.helpv);
		exit = (TextView) findViewById(R.id.exitv);

		about.setOnClickListener(this);
		exit.setOnClickListener(this);

		mCloseButton = (Button) findViewById(R.id.button_close);
		back = (ImageButton) findViewById(R.id.header_left_btn);
		back.setOnClickListener(this);

		applock.setOnClickListener(this);
		apphide.setOnClickListener(this);
		setting.setOnClickListener(this);

		mDrawer = (SlidingDrawer) findViewById(R.id.drawer);

		// drawer takes five sixths of the screen width
		ViewGroup.LayoutParams params = mDrawer.getLayoutParams();
		final Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// For a 720 px wide display, 720 / 6 = 120, so the drawer is 600 px wide; integer division
		// drops any remainder.
		params.width = width - (width / 6);
		mCloseButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				mDrawer.animateClose();

			}

		});
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Runs whenever the content view is set or replaced, so the service is stopped at those
		// points too.
		stopService();
	}

	/**
	 * Each branch tests a different id and a view has one id, so at most one branch runs.
	 */
	public void onClick(View v) {
		stopService();
		if (v.getId() == R.id.helpv) {
			Intent intent = new Intent(this, Help.class);
			startActivity(intent);
			// The slide animations apply only to the transition into Help.
			overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			mDrawer.animateClose();
		}
		if (v.getId() == R.id.exitv) {
			finish();
		}
		if (v.getId() == R.id.header_left_btn) {

			mDrawer.animateOpen();

		}
		if (v.getId() == R.id.textView1) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			mDrawer.animateClose();
		}
		if (v.getId() == R.id.textView2) {
			Intent intent = new Intent(this, PrefsAct.class);
			startActivity(intent);
			mDrawer.animateClose();
		}
		if (v.getId() == R.id.textView3) {
			Intent intent = new Intent(this, LockPrefActivity.class);
			startActivity(intent);
			mDrawer.animateClose();
		}
	}

	@Override
	public void onBackPressed() {
		System.out.println("valu of flag in listback " + LockPrefActivity.serviceEnabled);
		// Both dialog buttons do the same thing: they restart DetectSrv if the settings flag
		// allows it, and then finish the screen.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Do you really want to start over");

		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (LockPrefActivity.serviceEnabled) {
					startService();
				}
				finish();
			}
		});
		alertDialog.setButton2("cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (LockPrefActivity.serviceEnabled) {
					startService();
				}
				finish();
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onPause() {
		// Also runs when onClick opens another screen, so DetectSrv runs while that screen is in
		// front unless serviceEnabled is false.
		if (LockPrefActivity.serviceEnabled) {
			startService();
		}
		super.onPause();
	}

	private void stopService() {
		stopService(new Intent(this, DetectSrv.class));
	}

	/**
	 * Starting a service that is already running does not create a second instance; it only
	 * delivers the intent again.
	 */
	private void startService() {
		Intent startService = new Intent(this, DetectSrv.class);
		startService(startService);
	}
}

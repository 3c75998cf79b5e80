/*
 * Shows the preferences from R.xml.preferences inside the settings layout, with a custom title bar
 * and the same navigation drawer as LockActivity. setContentView triggers onContentChanged, which
 * looks up the header and drawer views that onCreate then wires up. A shared-preference listener
 * is registered in onCreate and removed in onDestroy. It watches the service_enabled key, starts
 * or stops DetectSrv, and updates the static serviceEnabled flag that LockActivity reads when it
 * is left. Three further preferences open store pages or an email chooser.
 */
package com.beldenix.applock.apphide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldenix.applock.apphide.widget.SlidingDrawer;

/**
 * Settings screen with the same drawer. Toggling "service_enabled" starts or stops DetectSrv and
 * mirrors the choice in serviceEnabled.
 */
public class LockPrefActivity extends PreferenceActivity implements
		OnClickListener {
	SlidingDrawer mDrawer;
	Button mCloseButton;
	TextView applock;
	TextView apphide;
	ImageButton share;
	TextView setting;
	ImageButton back;
	/**
	 * Only serviceEnabledListener changes this flag, and it is read by LockActivity. Because it is
	 * static, it resets to true when the process restarts and keeps that value until the
	 * preference changes again.
	 */
	public static Boolean serviceEnabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set. The title layout itself is
		// applied later, in onContentChanged.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// views are looked up in onContentChanged, triggered here
		setContentView(R.layout.settings);

		// Writes XML defaults only for keys that have no stored value. It runs before the listener
		// is registered, so applying defaults here never starts or stops the service.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
		back = (ImageButton) findViewById(R.id.header_left_btn);
		back.setOnClickListener(this);

		// onContentChanged assigned these fields during setContentView above, so they are already
		// set at this point.
		applock.setOnClickListener(this);
		apphide.setOnClickListener(this);
		setting.setOnClickListener(this);

		mDrawer = (SlidingDrawer) findViewById(R.id.drawer);

		// drawer takes five sixths of the screen width
		ViewGroup.LayoutParams params = mDrawer.getLayoutParams();
		final Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// For a 1080 px wide display, 1080 / 6 = 180, so the drawer is 900 px wide.
		params.width = width - (width / 6);
		mCloseButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				mDrawer.animateClose();

			}

		});

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// SharedPreferences keeps only weak references to its listeners, so the listener is held
		// in a field to stay reachable.
		sp.registerOnSharedPreferenceChangeListener(serviceEnabledListener);

		Preference mktp = findPreference("mktpref");
		mktp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.shuddhdesi.maid.servant.sex.stories"));
				startActivity(goToMarket);
				// Returning false leaves the click to the default preference handling as well; the
				// contact item returns true to mark the click as handled.
				return false;
			}
		});
		Preference ot = findPreference("Otherprefs");
		ot.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=pub:beldeNix"));
				startActivity(intent);
				return false;
			}

		});
		Preference cnt = findPreference("contPref");
		cnt.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				final Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				emailIntent.setType("message/rfc822");
				final String[] recipients = new String[] { "contact@appdev.example" };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						recipients);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"App Locker & Hide Lite");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(emailIntent,
						"Select email application."));
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate, so a destroyed instance stops reacting to changes
		// of the service toggle.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(serviceEnabledListener);
		super.onDestroy();
	}

	private void stopService() {
		stopService(new Intent(this, DetectSrv.class));
	}

	private void startService() {
		Intent startService = new Intent(this, DetectSrv.class);
		startService(startService);
	}

	OnSharedPreferenceChangeListener serviceEnabledListener = new OnSharedPreferenceChangeListener() {

		public void onSharedPreferenceChanged(SharedPreferences prefs,
				final String key) {
			// Only the service toggle is handled here. A missing value reads as true, matching the
			// initial serviceEnabled.
			if (key.equals("service_enabled")) {
				if (prefs.getBoolean(key, true)) {

					serviceEnabled = true;
					// The flag is updated before the service call, so LockActivity sees the new
					// value the next time it is left.
					startService();
				} else {
					serviceEnabled = false;
					stopService();
				}
				System.out.println("valu of flag in prefs" + serviceEnabled);
			}
		}
	};

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// This only takes effect because FEATURE_CUSTOM_TITLE was requested at the start of
		// onCreate.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);

		// The same view is looked up again in onCreate, which then attaches the click listener.
		back = (ImageButton) findViewById(R.id.header_left_btn);
		applock = (TextView) findViewById(R.id.textView1);
		apphide = (TextView) findViewById(R.id.textView2);
		setting = (TextView) findViewById(R.id.textView3);
		mCloseButton = (Button) findViewById(R.id.button_close);
	}

	/**
	 * Unlike in LockActivity, clicks here do not stop DetectSrv, and there are no help or exit
	 * items.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.textView1) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			mDrawer.animateClose();
		}
		if (v.getId() == R.id.textView2) {
			Intent intent = new Intent(getApplicationContext(), PrefsAct.class);
			startActivity(intent);
			mDrawer.animateClose();
		}
		if (v.getId() == R.id.textView3) {
			Intent intent = new Intent(getApplicationContext(),
					LockPrefActivity.class);
			startActivity(intent);
			mDrawer.animateClose();
		}
		if (v.getId() == R.id.header_left_btn) {

			mDrawer.animateOpen();

		}
	}
}

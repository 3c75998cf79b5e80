/*
 * Settings screen with a slide-out navigation drawer that ties shared preferences to the UI and to
 * whether the app's launcher entry is visible. onCreate loads the preference XML and wires the
 * header and drawer views that onContentChanged looked up. It then registers this activity as a
 * shared-preference listener and fills the preference summaries through initialize; onDestroy
 * unregisters the listener. Toggling the "chkbpref1" check box disables or re-enables the
 * ListActivity component through PkgMgrHelper, and changing "qnum" refreshes the static
 * quickNumber, shows a toast and reformats the summaries.
 */
package com.beldenix.applock.apphide;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.beldenix.applock.apphide.widget.SlidingDrawer;

public class PrefsAct extends PreferenceActivity implements
		OnSharedPreferenceChangeListener, OnClickListener {
	private static final String PREFERENCE_KEY = "qnum";
	private static String quickNumber;
	SlidingDrawer mDrawer;
	Button mCloseButton;
	ImageButton share, back;
	TextView applock, apphide, setting;

	int showno;
	Boolean appHidden = null;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The custom title must be requested before super.onCreate and setContentView, because
		// requesting a window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		// Triggers onContentChanged, which assigns applock, apphide, setting and mCloseButton; the
		// listener calls below depend on that having run first.
		setContentView(R.layout.set);
		addPreferencesFromResource(R.xml.preference);
		back = (ImageButton) findViewById(R.id.header_left_btn);
		back.setOnClickListener(this);
		applock.setOnClickListener(this);
		apphide.setOnClickListener(this);
		setting.setOnClickListener(this);

		mDrawer = (SlidingDrawer) findViewById(R.id.drawer);
		LayoutParams params = mDrawer.getLayoutParams();

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		// The drawer takes five sixths of the screen width; a 720-pixel display gives 720 - 120 =
		// 600.
		params.width = width - (width / 6);
		mCloseButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDrawer.animateClose();
			}
		});

		// When the key is unset, the literal "dval" is shown. quickNumber is static, so all instances
		// share it.
		quickNumber = PreferenceManager.getDefaultSharedPreferences(getBaseContext())
				.getString(PREFERENCE_KEY, "dval");
		// The listener is registered before initialize reads quickNumber into the summaries.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		initialize();

		CheckBoxPreference checkboxPref = (CheckBoxPreference) getPreferenceManager()
				.findPreference("chkbpref1");

		checkboxPref
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					public boolean onPreferenceChange(Preference pref,
							Object newValue) {
						// The new value arrives as a Boolean, and comparing its string form with
						// "true" picks hide or show. Returning true lets the check box store the
						// new state.
						if (newValue.toString().equals("true")) {

							hideLauncherIcon();

						} else {

							showLauncherIcon();
						}

						return true;
					}

				});

		Preference mktp = findPreference("mktpref");
		mktp.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				Intent goToMarket = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.example.app"));
				startActivity(goToMarket);
				// Returning false leaves default preference handling in place; the contact
				// listener below returns true to mark the click as consumed.
				return false;
			}
		});
		Preference ot = findPreference("Otherprefs");
		ot.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:ExamplePublisher"));
				startActivity(goToMarket);
				return false;
			}
		});
		Preference cnt = findPreference("contPref");
		cnt.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				// The "message/rfc822" type narrows the chooser to mail-capable apps, and the body
				// is sent empty.
				intent.setType("message/rfc822");
				intent.putExtra(
						android.content.Intent.EXTRA_EMAIL,
						new String[] { "contact@example.com" });// here
				// set
				// the
				// address
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"App Locker & Hide Lite");

				intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(intent,
						"Select email application."));
				return true;
			}
		});

	}

	/**
	 * Enabling uses this activity as the context while hiding uses the application context. Both
	 * name the same ListActivity component, so either call reverses the other; appHidden keeps the
	 * last choice only in memory.
	 */
	protected void showLauncherIcon() {
		appHidden = false;
		PkgMgrHelper pkgMgrHelper = new PkgMgrHelper(PrefsAct.this);
		pkgMgrHelper
				.componentEnabled(new ComponentName(PrefsAct.this,
						com.beldenix.applock.apphide.ListActivity.class));

	}

	protected void hideLauncherIcon() {
		appHidden = true;
		PkgMgrHelper pkgMgrHelper = new PkgMgrHelper(
				getApplicationContext());
		pkgMgrHelper.componentDisabled(new ComponentName(
				getApplicationContext(),
				com.beldenix.applock.apphide.ListActivity.class));

	}

	@Override
	public void onSharedPreferenceChanged(
			android.content.SharedPreferences sharedPreferences, String key) {
		// Let's do something a preference value changes
		if (key.equals(PREFERENCE_KEY)) {
			// Defaults to "NA" here, whereas onCreate defaults to "dval", so a missing key shows
			// different text depending on which path ran last.
			quickNumber = sharedPreferences.getString(PREFERENCE_KEY, "NA");
			Toast.makeText(
					this,
					getString(R.string.quick_number_summary,
							quickNumber), Toast.LENGTH_LONG).show();
			initialize();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the shared preferences stop calling back
		// into a destroyed activity.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Both summaries are formatted with quickNumber. The keys must match the preference XML, or
	 * findPreference returns null.
	 */
	private void initialize() {
		// For Quick Dial
		String summaryFormat = getString(R.string.quick_number_summary);
		// Each resource string serves as a format pattern with quickNumber as its only argument.
		EditTextPreference etp = (EditTextPreference) this
				.findPreference(PREFERENCE_KEY);
		etp.setSummary(String.format(summaryFormat, quickNumber));

		// For App Hide
		String hideSummaryFormat = getString(R.string.app_hide_summary);
		CheckBoxPreference hidePref = (CheckBoxPreference) this
				.findPreference("chkbpref1");
		hidePref.setSummary(String.format(hideSummaryFormat, quickNumber));
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// Fills the custom title area, requested before super.onCreate, with the header layout,
		// whose left button onCreate then finds.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				com.beldenix.applock.apphide.R.layout.header);
		applock = (TextView) findViewById(R.id.textView1);
		apphide = (TextView) findViewById(R.id.textView2);
		setting = (TextView) findViewById(R.id.textView3);
		mCloseButton = (Button) findViewById(R.id.button_close);

	}

	@Override
	public void onClick(View v) {
		// Each branch compares the clicked view's id. The three text items start MainActivity, a
		// fresh PrefsAct or LockPrefActivity and then close the drawer, while the header's left
		// button opens the drawer.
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

/*
 * Shows a numeric-keypad password screen that either creates the app-lock password or checks it
 * before a locked app may open. On creation the stored preference decides the path: with no stored
 * value it runs setpassword, then confermpass, which saves the password and opens ListActivity;
 * otherwise Enterpassword compares the typed text with the stored one and, on a match, broadcasts
 * a pass and finishes. Every screen inflates the same passwiz layout, so initControls must be
 * rerun after each setContentView to rewire the keypad to the fresh views. Stored text is shared
 * through the default SharedPreferences under PREF_PASSWORD.
 */
package com.beldenix.applock.apphide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gueei.binding.observables.BooleanObservable;
import gueei.binding.observables.StringObservable;

public class LockScreenActivity extends Activity{
    int INSTRUCTIONS_CODE;
    SharedPreferences mPref;
    /**
     * Holds the raw entries; pass_new and pass_confirm are read from the fields only when the save
     * button is clicked.
     */
    String checkvalue, pass_confirm, pass_new, pass_current;
    TextView pass_current_et, pass_new_et, pass_confirm_et;
    String pass_op, getpass;
    String loadedpassword;
    RelativeLayout tv1, tv2;
    CheckBox cbShowPass, cbShowPass2;
    TextView et_showpass;
    public final BooleanObservable Passed = new BooleanObservable(false);
    public final StringObservable Password = new StringObservable("");
	    public static final String ACTION_APPLICATION_PASSED = "";
	    /**
	     * Intent extra key under which the launching intent carries the locked package;
	     * test_passed forwards its value.
	     */
	    public static final String BlockedPackageName = "locked package name";
	    public static final String BlockedActivityName = "locked activity name";
	    public static final String EXTRA_PACKAGE_NAME = "com.beldenix.applock.apphide.extra.package.name";
	    public static final String LAUNCH_PACKAGE_NAME = "com.beldenix.applock.apphide";
	 
	    public void onCreate(Bundle instance) {
	        super.onCreate(instance);
	        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The default "value" acts as a marker that no password has been stored yet, so its
			// presence selects the first-run setup path.
			checkvalue = mPref.getString("PREF_PASSWORD", "value");
			
			if (checkvalue.equals("value")) {
				setpassword();
			} else {
				Enterpassword();				
			}
	}
	    public void setpassword() {
			setContentView(R.layout.passwiz);
			initControls();
			TextView tv = (TextView) findViewById(R.id.txtve);
			tv.setText("New Password");
			// This view is kept in a field because confermpass replaces the layout; the old view
			// object still holds the typed text for the later comparison.
			pass_new_et = (TextView) findViewById(R.id.number);
			pass_new_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			LoadPassword();

			pass_new_et.setEnabled(true);
			pass_op = "newpass";
			// BOTONE
			ImageButton btn_Next = (ImageButton) findViewById(R.id.ok);
			// Next only moves on to the confirm screen; nothing is validated or saved at this
			// step.
			btn_Next.setBackgroundResource(R.drawable.nextbtn);
			btn_Next
					.setOnClickListener(new ImageButton.OnClickListener() {

						@Override
						public void onClick(View v) {
							confermpass();
						}
					});

		}

		protected void confermpass() {

			// Replaces the whole view hierarchy, so R.id.number now resolves to a new view held in
			// pass_confirm_et, while pass_new_et still refers to the previous screen's view.
			setContentView(R.layout.passwiz);
			initControls();
			TextView txtve =(TextView) findViewById(R.id.txtve);
			txtve.setText("Conferm Password");
			pass_confirm_et = (TextView) findViewById(R.id.number);
			pass_confirm_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			LoadPassword();

			pass_confirm_et.setEnabled(true);
			// Setting the mode here makes the click handler below take the resetorturnoffpass
			// branch.
			pass_op = "resetorturnoffpass";
			// BOTONE
			ImageButton btn_SetPassword = (ImageButton) findViewById(R.id.ok);
			btn_SetPassword.setBackgroundResource(R.drawable.savebtn);
			btn_SetPassword.setOnClickListener(new ImageButton.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both texts are read at click time, so the first comes from the earlier
					// screen's view and the second from the current one.
					pass_new = pass_new_et.getText().toString();
					pass_confirm = pass_confirm_et.getText().toString();
					if (pass_op.equals("newpass")) {

						if (pass_new.length() < 1) {
							pass_new_et.setError("Type a password!");
						} else if (pass_confirm.length() < 1) {
							pass_confirm_et.setError("Type a password!");
						} else if (!pass_new.equals(pass_confirm)) {
							pass_confirm_et.setError("Passwords don't match!");
						} else {
							// Passwords match and type are ok, save password
							SavePassword("PREF_PASSWORD", pass_new);

							// Show a toast and open the app list
							Toast.makeText(LockScreenActivity.this,
									"Password set", Toast.LENGTH_SHORT).show();
							Intent a1 = new Intent(LockScreenActivity.this,
									ListActivity.class);
							startActivity(a1);
						}
					} else if (pass_op.equals("resetorturnoffpass")) {
						LoadPassword();
						getpass = loadedpassword;

						// Checks run in order: first entry empty, then confirm empty, then
						// mismatch; only the first failing check sets an error, for example "12"
						// and "13" give "Passwords don't match!".
						if (pass_new.length() < 1) {
							pass_new_et.setError("Type a password!");
						} else if (pass_confirm.length() < 1) {
							pass_confirm_et.setError("Type a password!");
						} else if (!pass_new.equals(pass_confirm)) {
							pass_confirm_et.setError("Passwords don't match!");
						}  else {
							// Passwords match, save password

							SavePassword("PREF_PASSWORD", pass_new);
							Intent a1 = new Intent(LockScreenActivity.this,
									ListActivity.class);
							startActivity(a1);
							// Show a toast and finish the activity
							finish();
							Toast.makeText(LockScreenActivity.this,
									"Password Set ", Toast.LENGTH_SHORT).show();
							
						}
					}
				}
			});
		}

		private ImageButton bZero = null;
		private ImageButton bOne = null;
		private ImageButton bTwo = null;
		private ImageButton bThree = null;
		private ImageButton bFour = null;
		private ImageButton bFive = null;
		private ImageButton bSix = null;
		private ImageButton bSeven = null;
		private ImageButton bEight = null;
		private ImageButton bNine = null;
		private ImageButton bClear = null;
		public TextView edittext;
		private ImageButton bfinish=null;

		/**
		 * Must run after every setContentView, since each inflation creates new buttons and a new
		 * R.id.number view; edittext then points at the same view as the screen's password field.
		 */
		private void initControls() {
			bZero = (ImageButton) findViewById(R.id.btn0);
			edittext = (TextView) findViewById(R.id.number);
			bOne = (ImageButton) findViewById(R.id.btn1);
			bTwo = (ImageButton) findViewById(R.id.btn2);
			bThree = (ImageButton) findViewById(R.id.btn3);
			bFour = (ImageButton) findViewById(R.id.btn4);
			bFive = (ImageButton) findViewById(R.id.btn5);
			bSix = (ImageButton) findViewById(R.id.btn6);
			bSeven = (ImageButton) findViewById(R.id.btn7);
			bEight = (ImageButton) findViewById(R.id.btn8);
			bNine = (ImageButton) findViewById(R.id.btn9);
			bClear = (ImageButton) findViewById(R.id.btn11);
			bfinish=(ImageButton) findViewById(R.id.btn10);

			bZero.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(0);
					
				}
			});

			bOne.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(1);
				}
			});
			bTwo.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(2);
				}
			});
			bThree.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(3);
				}
			});
			bFour.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(4);
				}
			});
			bFive.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(5);
				}
			});
			bSix.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(6);
				}
			});
			bSeven.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(7);
				}
			});

			bEight.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(8);
				}

			});

			bNine.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					putnum(9);
				}
			});

			bClear.setOnClickListener(new ImageButton.OnClickListener() {

				public void onClick(View v) {
					reset();
				}

			});
			// The finish key leaves for the home screen rather than returning to the locked app.
			bfinish.setOnClickListener(new ImageButton.OnClickListener() {
				
				@Override
				public void onClick(View v) {	onBackPressed();
					}
			});
		}

		private void reset() {
			edittext.setText("");

		}

		boolean rdClr = false;

		/**
		 * Appends the digit to the current text, for example "12" plus 3 gives "123"; when rdClr
		 * is true the field is emptied first and the flag cleared.
		 */
		private void putnum(int num) {
			if (rdClr == true) {
				edittext.setText("");
				rdClr = false;
			}

				String text = edittext.getText().toString();
				text = text + Integer.toString(num);

				edittext.setText(text);
				// Hardware keys also type digits; key events are consumed except DPAD down
				edittext.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Defaults to consumed, so both unlisted keys and key-up events are
						// swallowed.
						boolean handled = true;
						if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
							switch (event.getKeyCode()) {

							case KeyEvent.KEYCODE_0:
								putnum(0);
								break;
							case KeyEvent.KEYCODE_1:
								putnum(1);
								break;
							case KeyEvent.KEYCODE_2:
								putnum(2);
								break;
							case KeyEvent.KEYCODE_3:
								putnum(3);
								break;
							case KeyEvent.KEYCODE_4:
								putnum(4);
								break;
							case KeyEvent.KEYCODE_5:
								putnum(5);
								break;
							case KeyEvent.KEYCODE_6:
								putnum(6);
								break;
							case KeyEvent.KEYCODE_7:
								putnum(7);
								break;
							case KeyEvent.KEYCODE_8:
								putnum(8);
								break;
							case KeyEvent.KEYCODE_9:
								putnum(9);
								break;
							case KeyEvent.KEYCODE_DPAD_DOWN:
								// Returning false lets the framework handle DPAD down, such as
								// moving focus away from the field.
								handled = false;
								break;
							// The A key is mapped to the digit 0.
							case KeyEvent.KEYCODE_A:
								putnum(0);
								break;
							default:
								break;
							}

						}
						return handled;
					}
				});

		}
		public void Enterpassword() {

			setContentView(R.layout.passwiz);
			initControls();
			et_showpass = (TextView) findViewById(R.id.number);
			et_showpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			ImageButton btn_ok = (ImageButton) findViewById(R.id.ok);
			btn_ok.setOnClickListener(new ImageButton.OnClickListener() {

				@Override
				public void onClick(View v) {
					LoadPassword();
					getpass = loadedpassword;

					// An exact string match is required; with the stored marker "value" the check
					// compares against that text.
					if (et_showpass.getText().toString().equals(getpass)) {
						test_passed();
						} else {
						et_showpass.setError("Wrong password!");
					}

				}
			});

		}

		/**
		 * Rereads the preferences on each call so a password saved earlier in this activity is
		 * seen.
		 */
		public void LoadPassword() {
			mPref = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			loadedpassword = mPref.getString("PREF_PASSWORD", "value");
		}



		public void SavePassword(String key, String value) {
			mPref = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = mPref.edit();
			editor.putString(key, value);
			// commit writes synchronously and returns whether it succeeded; the result is ignored
			// here.
			editor.commit();
		}

			private void test_passed() {
				// The broadcast is limited to this app's own package and carries the locked
				// package name taken from the launching intent's BlockedPackageName extra.
				sendBroadcast(new Intent()
		        .setAction(ACTION_APPLICATION_PASSED)
		        .setPackage(getPackageName())
		        .putExtra(EXTRA_PACKAGE_NAME, getIntent().getStringExtra(
		                BlockedPackageName)));
	            // Finishing uncovers the app that was locked behind this screen.
	            finish();
			}

	    public boolean verifyPassword() {
	        // Returns false when the observable holds null; otherwise compares it with the
	        // password held by LockPref rather than the PREF_PASSWORD preference.
	        return (Password.get() == null) ? false : Password.get().equals(LockPref.getInstance(this).getPassword());
	    }
	    
	    public void onBackPressed() {
	    	// Builds a home-screen intent so that leaving the lock screen never reveals the locked
	    	// app underneath.
	    	Intent startMain = new Intent();
	        //start main intent
	        startMain.setAction(Intent.ACTION_MAIN)
	        .addCategory(Intent.CATEGORY_HOME)
	        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(startMain);
	        // Finishing keeps this lock screen out of the back stack once the home screen opens.
	        finish();	       
	    }
}

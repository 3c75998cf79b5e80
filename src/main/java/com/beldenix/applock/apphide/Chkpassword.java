/*
 * Number-pad password screen. onCreate picks its role: when no "PREF_PASSWORD" is stored it runs a
 * two-step wizard (setpassword, then confermpass) that asks for a password twice and saves it;
 * otherwise Enterpassword checks an entry. Digits from the on-screen ImageButtons and from
 * hardware keys go through putnum into the "number" TextView. Each step re-inflates the passwiz
 * layout, so initControls runs after every setContentView. A match against LockPref's password
 * broadcasts ACTION_APPLICATION_PASSED with EXTRA_PACKAGE_NAME, the extra BeginingHandler's
 * receiver reads. A match against the stored preference opens ListActivity.
 */
package com.beldenix.applock.apphide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import gueei.binding.observables.BooleanObservable;
import gueei.binding.observables.StringObservable;

public class Chkpassword extends Activity{
	SharedPreferences mPref;
	String pass_new;
	String pass_confirm;
	String getpass;
	/**
	 * Key naming the unlocked package in the passed broadcast; BeginingHandler reads the same key.
	 */
	public static final String EXTRA_PACKAGE_NAME = "com.beldenix.applock.apphide.extra.package.name";
	public static final String ACTION_APPLICATION_PASSED = "com.beldenix.applock.apphide.applicationpassedtest";
	/**
	 * Extra keys that BeginingHandler.blockActivity fills with the blocked activity and package.
	 */
	public static final String BlockedActivityName = "locked activity name";
	public static final String BlockedPackageName = "locked package name";
	TextView pass_new_et;
	TextView pass_confirm_et;
	TextView et_showpass;
	String loadedpassword;
	CheckBox cbShowPass;
	CheckBox cbShowPass2;
	public TextView edittext;
	RelativeLayout tv1;
	RelativeLayout tv2;
	String checkvalue;
	String pass_current;
	TextView pass_current_et;
	String pass_op;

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
	private ImageButton bfinish= null;
	
	/**
	 * When true, the next digit starts a fresh entry instead of appending.
	 */
	private boolean rdClr = false;
	
	/**
	 * Password holds the entry being verified and Passed the outcome of the last check.
	 */
	public final BooleanObservable Passed = new BooleanObservable(false);
	public final StringObservable Password = new StringObservable("");

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// The default "value" marks that nothing has been saved yet, which selects the setup
		// wizard over the entry screen.
		checkvalue = mPref.getString("PREF_PASSWORD","value");
		System.out.println("Password set :"+!checkvalue.equals("value"));

		 if(checkvalue.equals("value")){
			setpassword();
		}
		else{
			Enterpassword();
		} 
	}
	
	private void initControls()
	{
		// findViewById resolves against the current layout, so this must follow setContentView;
		// the listeners are re-attached to the freshly inflated buttons every time.
		bZero = (ImageButton) findViewById(R.id.btn0);
		edittext = (TextView) findViewById(R.id.number);

		bOne= (ImageButton) findViewById(R.id.btn1);
		bTwo = (ImageButton) findViewById(R.id.btn2);
		bThree = (ImageButton) findViewById(R.id.btn3);
		bFour = (ImageButton) findViewById(R.id.btn4);
		bFive = (ImageButton) findViewById(R.id.btn5);
		bSix   = (ImageButton) findViewById(R.id.btn6);
		bSeven = (ImageButton) findViewById(R.id.btn7);
		bEight = (ImageButton) findViewById(R.id.btn8);
		bNine	= (ImageButton) findViewById(R.id.btn9);
		bClear  =(ImageButton) findViewById(R.id.btn11);
		bfinish=(ImageButton) findViewById(R.id.btn10);

		bZero.setOnClickListener(new OnClickListener(){
		
			@Override
			public void onClick(View v){
				putnum(0);
			}});
		bOne.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(1);
			}});
		bTwo.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(2);
			}});
		bThree.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(3);
			}});
		bFour.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(4);
			}});
		bFive.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(5);
			}});
		bSix.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(6);
			}});
		bSeven.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(7);
			}});
		bEight.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(8);
			}});
		bNine.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				putnum(9);
			}});
		bClear.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				reset();
			}});
		bfinish.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				// The finish key closes the screen without checking anything.
				finish();
			}});
		
	}
	
	/**
	 * Clears only the shown text; rdClr is left as it is.
	 */
	private void reset() {
		edittext.setText("");

	}

	
	private void putnum(int val) {
		String oldtxt = edittext.getText().toString();

		if (rdClr) {
			oldtxt = "";
			rdClr = false;
		}
		String newtxt = oldtxt + Integer.toString(val);
		edittext.setText(newtxt);
		
		// Each digit press installs a new key listener on the field, replacing the previous one.
		edittext.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v,int ev,KeyEvent event){
				//you can double check the event, this method will be invoke mutil time in every key event
				boolean ret=true;
				// Only ACTION_DOWN adds a digit; an ACTION_UP returns true without appending.
				// KEYCODE_A appends 0, DPAD_DOWN returns false so it passes on, and every other
				// key is consumed.
				switch(event.getAction()){
					case KeyEvent.ACTION_DOWN:
						int char_num=event.getKeyCode();
						switch(char_num){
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
								ret=false;
								break;
							case KeyEvent.KEYCODE_A:
								putnum(0);
								break;
							default:
								break;
						}
						break;
				 }
				return ret;
			}
			
		});
		

	}

	/**
	 * First wizard step: collects the new password, and Next moves on to the confirmation step.
	 */
	public void setpassword(){
		setContentView(R.layout.passwiz);
		initControls();
		TextView tw;
		tw=(TextView) findViewById(R.id.txtve);
		tw.setText("New Password");

		// This reference outlives the layout: once confermpass re-inflates passwiz, the old
		// detached view still holds the first entry, and the save click reads it as pass_new.
		pass_new_et=(TextView) findViewById(R.id.number);
		pass_new_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LoadPassword();
		pass_new_et.setEnabled(true);
		pass_op = "newpass";
		ImageButton btn_Next = (ImageButton) findViewById(R.id.ok);
		btn_Next.setBackgroundResource(R.drawable.nextbtn);

		btn_Next.setOnClickListener(new OnClickListener(){

			public void onClick(View v){
				confermpass();

			}
		});

	}

	protected void confermpass(){
		
			setContentView(R.layout.passwiz);
			initControls();
			TextView tw;
			tw=(TextView) findViewById(R.id.txtve);
			tw.setText("Conferm Password");

			pass_confirm_et=(TextView) findViewById(R.id.number);
			pass_confirm_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			LoadPassword();
			pass_confirm_et.setEnabled(true);
			pass_op = "resetorturnoffpass";
			ImageButton btn_SetPassword = (ImageButton) findViewById(R.id.ok);
			btn_SetPassword.setBackgroundResource(R.drawable.savebtn);

			btn_SetPassword.setOnClickListener(new OnClickListener(){

				public void onClick(View v){
					pass_new = pass_new_et.getText().toString();
					pass_confirm = pass_confirm_et.getText().toString();

					if(pass_op.equals("newpass")){
						// Checks run in order (empty new, empty confirm, mismatch) and only the
						// first failure shows an error; nothing is saved unless all pass.
						if(pass_new.length() < 1){
							pass_new_et.setError("Type a password!");
						}else if(pass_confirm.length() < 1){
							pass_confirm_et.setError("Type a password!");
						}
						else if(!pass_new.equals(pass_confirm)){
							pass_confirm_et.setError("Passwords don't match!");
						}else{
							SavePassword("PREF_PASSWORD", pass_new);
							Toast.makeText(Chkpassword.this,"Password set ",Toast.LENGTH_SHORT).show();
							Log.i("pass_new", "password saved");
							Intent i=new Intent(Chkpassword.this,ListActivity.class);
							startActivity(i);
							finish();

						}
					}else if(pass_op.equals("resetorturnoffpass")){
						LoadPassword(); 
						getpass=loadedpassword;
						// Example: "1234" then "1243" puts "Passwords don't match!" on the confirm
						// field and saves nothing; "1234" twice saves it and opens ListActivity.
						if(pass_new.length() < 1){
							pass_new_et.setError("Type a password!");
						}else if(pass_confirm.length() < 1){
							pass_confirm_et.setError("Type a password!");
						}else if(!pass_new.equals(pass_confirm)){
							pass_confirm_et.setError("Passwords don't match!");
						}else{
							SavePassword("PREF_PASSWORD", pass_new);
							Intent i=new Intent(Chkpassword.this,ListActivity.class);
							startActivity(i);
							finish();
							Toast.makeText(Chkpassword.this,"Password changed",Toast.LENGTH_SHORT).show();
						}
					}
				}

			});
	}

	// Enter password

	public void Enterpassword(){
		setContentView(R.layout.passwiz);
		initControls();
		et_showpass=(TextView) findViewById(R.id.number);
		et_showpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		ImageButton btn_ok=(ImageButton) findViewById(R.id.ok);

		btn_ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Password is the value verifyPassword compares against LockPref's stored
				// password; success broadcasts and finishes, failure clears it.
				Password.set(et_showpass.getText().toString());
				if(verifyPassword()){
					Passed.set(true);
					test_passed();
				}else{
					Passed.set(false);
					Password.set("");
				}
				// A separate check against the PREF_PASSWORD preference runs whatever the first
				// result was; on a match ListActivity starts even if test_passed already called
				// finish.
				LoadPassword();
				getpass=loadedpassword;
				if(et_showpass.getText().toString().equals(getpass)){
					Intent i=new Intent(Chkpassword.this,ListActivity.class);
					startActivity(i);
				}else{
					et_showpass.setError("Wrong password!");

				}
			}
		});

	}

	public void LoadPassword(){
		mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Leaves "value" in loadedpassword when nothing has been saved.
		loadedpassword = mPref.getString("PREF_PASSWORD", "value");
	}

	public void SavePassword(String key,String value){
		mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = mPref.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a later onCreate sees the new password; its boolean
		// result is ignored.
		editor.commit();
	}

	private void test_passed(){
		// The package comes from this screen's own start intent; when it was opened without
		// BlockedPackageName the broadcast carries a null extra.
		sendBroadcast(new Intent().setAction(
				ACTION_APPLICATION_PASSED).putExtra(
				EXTRA_PACKAGE_NAME,
				getIntent().getStringExtra(BlockedPackageName)));
		finish();
	}

	public boolean verifyPassword(){
		// A null entry never matches.
		if(Password.get() == null){
			return false;
		}else{
			return Password.get().equals(
					LockPref.getInstance(this).getPassword());
		}
	}
	@Override
	public void onBackPressed(){
		Intent startMain=new Intent();
		startMain.setAction(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_HOME).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(startMain);
				finish();
	}

}

/*
 * Turns a secret dial code into a launcher: an outgoing call to "#" plus the stored "qnum"
 * preference is cancelled and MainActivity opens instead. Every other number is left untouched.
 */
package com.beldenix.applock.apphide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CallInterceptor extends BroadcastReceiver{
    String dval;
    SharedPreferences sprefs;
	@Override
	public void onReceive(Context context,Intent intent){
		 if (intent != null && intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
		    SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(context);
		    // When "qnum" is unset the literal "dval" is used, so the matching code becomes
		    // "#dval".
		    String quickNumber =sprefs.getString("qnum", "dval");
		    String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		    String dialCode="#"+quickNumber;
		    // The comparison is exact: with qnum "123", dialing "#123" matches, while "123" or
		    // "#1234" go through as normal calls.
		    if(dialCode.equals(number)){
		    	// Clearing the result data of the ordered outgoing-call broadcast stops the call
		    	// from being placed.
		    	setResultData(null);
		    	 Intent localIntent = new Intent(context,MainActivity.class);
	             localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	             localIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	             localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	             // EXCLUDE_FROM_RECENTS keeps the opened screen out of the recent-apps list.
	             localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	             localIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES );
	             context.startActivity(localIntent); 
	        intent.putExtra(Intent.EXTRA_PHONE_NUMBER, "") ;
	        }
		 }
	}
}

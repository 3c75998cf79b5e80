/*
 * Shows the about layout and closes when its done button (b4) is pressed. onClick checks the
 * clicked view by identity, since this activity is the listener only for that button.
 */
package com.beldenix.applock.apphide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

public class Help extends Activity implements OnClickListener{
	ImageButton donebtn;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);
		donebtn  =(ImageButton) findViewById(R.id.b4);

		donebtn.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v){
		if(v==donebtn){
			finish();
		}
	}
}

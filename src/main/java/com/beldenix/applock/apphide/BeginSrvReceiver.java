/*
 * Handles a broadcast by maybe starting DetectSrv from the flags in LockPref. On boot it needs
 * both auto-start and the service flag; any other broadcast needs only the service flag.
 */
package com.beldenix.applock.apphide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BeginSrvReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context,Intent intent){
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			if(LockPref.getInstance(context).isAutoStart()){
				if(LockPref.getInstance(context).isServiceEnabled()){
					context.startService(new Intent(context,DetectSrv.class));

				}else{
					// Reached on boot when auto-start is on but the service flag is off, so the
					// flag is written back as false and no service starts.
					LockPref.getInstance(context).saveServiceEnabled(false);

				}
			}
		}else{
			if(LockPref.getInstance(context).isServiceEnabled()){
				context.startService(new Intent(context,DetectSrv.class));

			}
		}
	}
}

/*
 * Decides, for each activity start reported through onActivityStarting, whether to cover it with
 * LockScreenActivity by starting the lock screen over it. Packages in LockPref's application list
 * are blocked unless they sit in temppkg. temppkg is a grace table that a receiver registered in
 * the constructor fills when it gets a broadcast carrying Chkpassword.EXTRA_PACKAGE_NAME. Each
 * grace entry is dropped by a delayed RemoveFromTempRunnable once the relock timeout, in minutes,
 * runs out. lastRunningPackage is shared by the receiver and onActivityStarting, so further starts
 * inside a package already let through are ignored. The app's own activities, except the lock
 * screen, are always blocked.
 */
package com.beldenix.applock.apphide;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.Hashtable;
import java.util.List;

public class BeginingHandler implements BeginingListener{
	private Context mctx;
	/**
	 * Maps each package name to its pending removal runnable, so a repeat unlock can cancel the
	 * old timer before posting a new one.
	 */
	private Hashtable<String,Runnable> temppkg=new Hashtable<String,Runnable>();
	private ActivityManager mAm;
	/**
	 * Package last let through or unlocked; it is seeded from the current top task, so whatever is
	 * already on screen when this handler is built is not blocked.
	 */
	private String lastRunningPackage;
	private String lockScreenActivityName;
	private Handler handler;
	public BeginingHandler(Context context){
		mctx=context;
		// The no-argument Handler binds to the constructing thread's Looper, so the constructor
		// must run on a thread that has one; the removal runnables run on that thread.
		handler=new Handler();
		mAm=(ActivityManager)mctx.getSystemService(Context.ACTIVITY_SERVICE);
		lastRunningPackage=getRunningPackage();
		context.registerReceiver(new BroadcastReceiver(){
			@Override
			public void onReceive(Context context,Intent intent){
				String packagename=intent.getStringExtra(Chkpassword.EXTRA_PACKAGE_NAME);
				// With a timeout of zero or less no grace entry is kept; only lastRunningPackage
				// is updated below.
				if(LockPref.getInstance(mctx).getRelockTimeout()>0){
					if(temppkg.containsKey(packagename)){
						// Cancelling the earlier timer makes the grace period restart from this
						// unlock instead of ending at the first deadline.
						handler.removeCallbacks(temppkg.get(packagename));
					}
					Runnable runnable=new RemoveFromTempRunnable(packagename);
					temppkg.put(packagename,runnable);
					// The timeout is in minutes: a value of 5 gives 5*1000*60 = 300000 ms before
					// the package is removed from temppkg.
					handler.postDelayed(runnable,LockPref.getInstance(mctx).getRelockTimeout()*1000*60);
					log();
				}
				lastRunningPackage=packagename;
			}
		},new IntentFilter(""));
		lockScreenActivityName=".LockScreenActivity";
	}
	/**
	 * build a list of the packages that are temporarily allowed
	 */
	private void log(){
		String output="temp allowed: ";
		for(String p:temppkg.keySet()){
			output+=p+", ";
		}
	}
	/**
	 * get the package name of the top activity of the current running task
	 *
	 * @return the package name, or null if no task is running
	 */
	private String getRunningPackage(){
		// Asks for at most one task, so the list holds only the foreground task or is empty.
		List<ActivityManager.RunningTaskInfo> infos=mAm.getRunningTasks(1);
		if(infos.size()<1){
			return null;
		}
		ActivityManager.RunningTaskInfo info=infos.get(0);
		return info.topActivity.getPackageName();
	}

	@Override
	public void onActivityStarting(String packageName,String activityName){
		synchronized(this){
			// A start inside the package that was last let through is not locked again, so moving
			// between its activities passes freely.
			if(packageName.equals(lastRunningPackage)){
				return;
			}
			// The app's own lock screen must pass or it would lock itself in a loop; every other
			// activity of this app is blocked.
			if(packageName.equals(mctx.getPackageName())){
				if(activityName.equals(lockScreenActivityName)){
					return;
				}
				blockActivity(packageName,activityName);
				return;
			}

			String list[]=LockPref.getInstance(mctx).getApplicationList();
			if(LockPref.getInstance(mctx).getRelockTimeout() > 0){
				if(temppkg.containsKey(packageName)){
					return;
				}
			}
			for(int i=0;i < list.length;i++){
				if(list[i].equals(packageName)){
					// lastRunningPackage is left unchanged when blocking, so every start of this
					// package is checked again until the receiver records it as unlocked.
					blockActivity(packageName,activityName);
					return;
				}
			}
			lastRunningPackage=packageName;
		}
	}


	private void blockActivity(String packageName,String activityName){
		Intent lockIntent=new Intent(mctx,LockScreenActivity.class);

		// NEW_TASK is needed because mctx is not necessarily an Activity.
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The extras use Chkpassword's keys; test_passed reads BlockedPackageName back from its
		// own intent.
		lockIntent.putExtra(Chkpassword.BlockedActivityName,activityName).putExtra(Chkpassword.BlockedPackageName,packageName);
		mctx.startActivity(lockIntent);
	}

	private class RemoveFromTempRunnable implements Runnable{
		private String mPackageName;
		public RemoveFromTempRunnable(String pname){
			mPackageName=pname;
		}

		@Override
		public void run(){
			temppkg.remove(mPackageName);
		}
	}
}

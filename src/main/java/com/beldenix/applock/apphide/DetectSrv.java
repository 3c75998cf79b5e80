/*
 * Polls the running-task list every half second on the handler's thread. It passes the top
 * activity's package and short class name to the BeginingHandler listener, but only when the top
 * component differs from the last one seen. The loop starts in onCreate and ends in onDestroy.
 */
package com.beldenix.applock.apphide;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * Watches which activity comes to the front and tells the BeginingHandler each time it changes.
 */
public class DetectSrv extends Service {
	private static final long POLL_INTERVAL = 500;
	private BeginingListener listener;
	private ActivityManager mAm;
	private Handler handler = new Handler();
	private ComponentName lastTop;

	private Runnable poll = new Runnable() {
		public void run() {
			List<ActivityManager.RunningTaskInfo> infos = mAm.getRunningTasks(1);
			if (infos.size() > 0) {
				ComponentName top = infos.get(0).topActivity;
				// lastTop starts null, so the first poll always reports a screen, and repeated
				// polls of the same screen report nothing.
				if (!top.equals(lastTop)) {
					lastTop = top;
					listener.onActivityStarting(top.getPackageName(), top.getShortClassName());
				}
			}
			handler.postDelayed(this, POLL_INTERVAL);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mAm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		listener = new BeginingHandler(this);
		handler.post(poll);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

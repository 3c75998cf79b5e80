/*
 * Sends outgoing-call and boot broadcasts to the app's receivers and checks what they do. Dialling
 * '#' plus the stored qnum cancels the call and opens MainActivity. Boot starts DetectSrv only
 * when auto_start and service_enabled are both true.
 */
package com.beldenix.applock.apphide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

public class ReceiverTest extends AppTest {
	private String callResult;

	/** Dials a number and returns what is left to call after the app's receiver. */
	private String dial(String number) {
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number);
		// As the last receiver of an ordered broadcast, this one sees the result data the app's
		// receiver left; that data starts as the dialled number.
		app.sendOrderedBroadcast(call, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				callResult = getResultData();
			}
		}, null, Activity.RESULT_OK, number, null);
		shadowOf(Looper.getMainLooper()).idle();
		return callResult;
	}

	@Test
	public void secretDialOpensAppLockAndOtherCallsGoThrough() {
		prefs().edit().putString("qnum", "4321").commit();
		// 5554321 contains 4321 but lacks the '#', so the number passes unchanged.
		assertEquals("5554321", dial("5554321"));
		assertNull(nextStarted());

		assertNull(dial("#4321"));
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	private String boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(app).getNextStartedService();
		return service == null ? null : service.getComponent().getClassName();
	}

	@Test
	public void bootStartsDetectionWhenStartAtBootAndTheServiceAreOn() {
		assertEquals(DetectSrv.class.getName(), boot());
		prefs().edit().putBoolean("auto_start", false).commit();
		// Both flags default to true, so only turning either one off stops the start.
		assertNull(boot());
		prefs().edit().putBoolean("auto_start", true).putBoolean("service_enabled", false).commit();
		assertNull(boot());
	}
}

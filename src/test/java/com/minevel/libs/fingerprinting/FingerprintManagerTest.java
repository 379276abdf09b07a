/*
 * Robolectric tests for FingerprintManager, which is expected to broadcast each successful match
 * locally under MATCHING_EVENT, and for the Parcelable round trip of FingerprintMatch. The first
 * test serves generated audio as media "m1", feeds a slice of it as input, starts the shared
 * manager against the Activity and collects the broadcast matches on the main looper. tearDown
 * stops the manager, waits for its worker and unregisters the receiver, so nothing from one test
 * reaches the next.
 */
package com.minevel.libs.fingerprinting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;

import de.fraunhofer.iais.fingerprintSDK.Status;
import de.fraunhofer.iais.fingerprintSDK.GeneratedAudio;
import fingerprintserver.FingerprintServer;

@RunWith(RobolectricTestRunner.class)
public class FingerprintManagerTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<FingerprintMatch> matches = new ArrayList<>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast carries one FingerprintMatch under FP_PARCEL_NAME; onReceive runs
			// only while the main looper is idled.
			matches.add(intent.getParcelableExtra(FingerprintListener.FP_PARCEL_NAME));
		}
	};
	private FingerprintServer server;

	// The manager's fingerprinter outlives the test, so its worker must be done before the next.
	@After
	public void tearDown() throws InterruptedException {
		FingerprintManager.getInstance().stop();
		awaitWorker();
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
		if (server != null) {
			server.stop();
		}
	}

	private void awaitWorker() throws InterruptedException {
		// The worker is found by its thread name and joined for at most 30 s; idling afterwards
		// delivers the broadcasts it posted before ending.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("FingerprintWorker")) {
				thread.join(30000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void broadcastsEachMatch() throws Exception {
		short[] media = GeneratedAudio.chords(30, 1);
		server = GeneratedAudio.serve("m1", media);
		// The input is the 80000 samples starting at sample 160000 of the served media; matches
		// are then expected at a timeCode of 10000 or more.
		GeneratedAudio.feed(Arrays.copyOfRange(media, 160 * 1000, 160 * 1000 + 80000));
		// Registered before start, so no early match is missed.
		LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, new IntentFilter(FingerprintManager.MATCHING_EVENT));
		FingerprintManager fm = FingerprintManager.getInstance();
		fm.setTargetActivity(activity);
		fm.start();
		assertTrue(fm.isRunning());
		// Polls up to 600 times at 100 ms, idling the looper each round so broadcasts arrive, and
		// stops at the first match.
		for (int i = 0; i < 600 && matches.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		fm.stop();
		assertFalse(fm.isRunning());

		// the final ABORTED update, not being SUCCESS, is not broadcast
		awaitWorker();
		assertFalse(matches.isEmpty());
		for (FingerprintMatch match : matches) {
			assertEquals(Status.SUCCESS, match.status);
			assertEquals("m1", match.mediaId);
			assertTrue(match.timeCode >= 10000);
		}
	}

	@Test
	public void matchComesBackFromParcel() {
		Parcel parcel = Parcel.obtain();
		new FingerprintMatch(Status.SUCCESS, 1234, "m1").writeToParcel(parcel, 0);
		// Rewinds the parcel so CREATOR reads from the start of what was written.
		parcel.setDataPosition(0);
		FingerprintMatch match = FingerprintMatch.CREATOR.createFromParcel(parcel);
		assertEquals(Status.SUCCESS, match.status);
		assertEquals(1234, match.timeCode);
		assertEquals("m1", match.mediaId);
	}
}

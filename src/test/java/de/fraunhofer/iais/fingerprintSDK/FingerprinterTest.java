package de.fraunhofer.iais.fingerprintSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fingerprintserver.FingerprintServer;

@RunWith(RobolectricTestRunner.class)
public class FingerprinterTest {
	/**
	 * Filled by the worker thread through results::add; the deque lets a test wait on it and also
	 * read its last element.
	 */
	private final BlockingDeque<FingerprintResult> results = new LinkedBlockingDeque<>();
	/**
	 * JUnit makes a new instance for each test, so every test starts with a fresh fingerprinter
	 * and an empty queue.
	 */
	private final Fingerprinter fp = FingerprinterFactory.create();
	private FingerprintServer server;

	@After
	public void tearDown() throws InterruptedException {
		finish();
		if (server != null) {
			server.stop();
		}
	}

	private void finish() throws InterruptedException {
		fp.stop();
		// Waits at most 3000 × 10 ms, about 30 s, and does not fail if the worker never finishes.
		for (int i = 0; i < 3000 && !fp.hasFinished(); i++) {
			Thread.sleep(10);
		}
	}

	private Status next() throws InterruptedException {
		// If nothing arrives within 60 s, poll gives null and the test fails on getStatus.
		return results.poll(60, TimeUnit.SECONDS).getStatus();
	}

	@Test
	public void recognisesMediaUntilStopped() throws Exception {
		short[] media = GeneratedAudio.chords(30, 1);
		server = GeneratedAudio.serve("m1", media);
		// At 16000 samples a second, 160000 samples is 10 s and 80000 is 5 s, so the recorder
		// hears seconds 10 to 15 of the served media.
		GeneratedAudio.feed(Arrays.copyOfRange(media, 160 * 1000, 160 * 1000 + 80000));
		fp.start("MINEVEL", results::add);

		FingerprintResult result = results.poll(60, TimeUnit.SECONDS);
		assertEquals(Status.SUCCESS, result.getStatus());
		assertEquals("m1", result.getMediaId());
		// the piece starts at 10 s; the worker adds the time the pass took
		assertTrue(result.getTimeCode() >= 10000 && result.getTimeCode() < 20000);

		finish();
		assertTrue(fp.hasFinished());
		// Stopping gives exactly one ABORTED result, and nothing follows it.
		assertEquals(1, results.stream().filter(r -> r.getStatus() == Status.ABORTED).count());
		assertEquals(Status.ABORTED, results.peekLast().getStatus());
	}

	@Test
	public void noMatchForUnknownMedia() throws Exception {
		server = GeneratedAudio.serve("m1", GeneratedAudio.chords(30, 1));
		GeneratedAudio.feed(GeneratedAudio.chords(5, 2));
		fp.start("MINEVEL", results::add);
		assertEquals(Status.FAILED_NO_MATCH, next());
	}

	@Test
	public void failuresWithoutServer() throws Exception {
		// a low hum (76 Hz) gives some fingerprints, fewer than 450
		short[] hum = new short[80000];
		for (int i = 0; i < hum.length; i++) {
			hum[i] = (short) (8000 * Math.sin(i * 0.03));
		}
		// with the server down, any request would give FAILED_NO_ROUTE
		GeneratedAudio.feed(new short[80000], hum, null, GeneratedAudio.chords(5, 2));
		fp.start("MINEVEL", results::add);
		assertEquals(Status.UNEXPECTED_ERROR, next());
		assertEquals(Status.FAILED_NO_MATCH, next());
		assertEquals(Status.FAILED_NO_AUDIO, next());
		assertEquals(Status.FAILED_NO_ROUTE, next());
	}

	@Test
	public void rejectsBadInput() {
		assertThrows(ArchiveCodeException.class, () -> fp.start("OTHER", results::add));
		assertTrue(fp.hasFinished());

		FingerprintResult result = new FingerprintResult().init("{\"status_code\":9,\"media_id\":\"m1\",\"timecode\":1234}");
		assertEquals(new FingerprintResult("m1", 1234, Status.FAILED_TIMED_OUT), result);
		// A SUCCESS reply without a timecode is refused, and the result is left as
		// UNEXPECTED_ERROR.
		assertThrows(IllegalArgumentException.class, () -> result.init("{\"status_code\":0,\"media_id\":\"m1\"}"));
		assertEquals(Status.UNEXPECTED_ERROR, result.getStatus());

		for (Status status : Status.values()) {
			assertEquals(status, Status.fromInt(status.ordinal()));
		}
		// The codes run from 0 to 9.
		assertThrows(IllegalArgumentException.class, () -> Status.fromInt(10));
	}
}

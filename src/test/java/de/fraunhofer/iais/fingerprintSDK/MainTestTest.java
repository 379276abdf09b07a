/*
 * Runs MainTest.main with standard error sent into a buffer, then checks that the log shows START,
 * then a FAILED_NO_MATCH result, then STOP, in that order.
 */
package de.fraunhofer.iais.fingerprintSDK;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTestTest {

    @Test(timeout = 60000)
    public void runsTheTestWiringAndLogsEachResult() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            MainTest.main(new String[0]);
            // main returns after stop(); the worker logs its final update afterwards
            while (!log.toString().contains("Status: ABORTED")) {
                Thread.sleep(50);
            }
        } finally {
            // Restored in finally so that later tests log to the real standard error.
            System.setErr(err);
        }
        String out = log.toString();
        // the sine of the test data gives too few fingerprints for a server request
        int start = out.indexOf("START"), result = out.indexOf("Status: FAILED_NO_MATCH"), stop = out.indexOf("STOP");
        assertTrue(out, start >= 0 && result > start && stop > result);
    }
}

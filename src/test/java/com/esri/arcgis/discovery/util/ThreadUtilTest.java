/*
 * Tests the stack trace helpers of ThreadUtil and the cause chain helpers of ExceptionUtil. The
 * exception chain wraps an InterruptedException inside an IOException inside a RuntimeException.
 * Each lookup therefore has to walk past at least one level.
 */
package com.esri.arcgis.discovery.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.rmi.ConnectException;
import java.util.concurrent.ExecutionException;
import org.junit.jupiter.api.Test;

class ThreadUtilTest {

    @Test
    void stackTracesOfThisThreadAndAllThreads() {
        String trace = ThreadUtil.getStackTrace();
        assertTrue(trace.contains("ThreadUtilTest.stackTracesOfThisThreadAndAllThreads"), trace);
        assertTrue(trace.split("\n").length > 3, trace);

        String filtered = ThreadUtil.getStackTrace("com.esri.arcgis.discovery.");
        for (String line : filtered.trim().split("\n")) {
            assertTrue(line.trim().startsWith("com.esri.arcgis.discovery."), line);
        }
        // The expected count of two depends on how many frames from this package sit on the stack
        // at this call. Adding or removing such a frame on that path changes it.
        assertEquals(2, filtered.trim().split("\n").length, filtered);

        Thread current = Thread.currentThread();
        String all = ThreadUtil.getStackTraceForAllThreads();
        // The all-threads dump is expected to name each thread as its id, a colon, a space and its
        // name, followed by a line break.
        assertTrue(all.contains(current.getId() + ": " + current.getName() + "\n"), all);
        assertTrue(ThreadUtil.getDaemonThreadFactory().newThread(() -> { }).isDaemon());
    }

    @Test
    void causeChainHelpers() {
        InterruptedException interrupted = new InterruptedException("stop");
        ConnectException refused = new ConnectException("refused");
        Exception chain = new RuntimeException("outer", new IOException("Remote Exception: Disk FULL", interrupted));
        assertTrue(ExceptionUtil.isInterruptedException(chain));
        assertSame(interrupted, ExceptionUtil.getInterruptedException(chain));
        assertFalse(ExceptionUtil.isConnectException(chain));
        assertNull(ExceptionUtil.getConnectException(chain));
        assertSame(refused, ExceptionUtil.getConnectException(new RuntimeException(refused)));
        assertTrue(ExceptionUtil.isConnectException(new RuntimeException(refused)));
        assertTrue(ExceptionUtil.contains(chain, IOException.class));
        assertSame(interrupted, ExceptionUtil.getContained(chain, InterruptedException.class));
        // Message matching ignores case here: "disk full" finds "Disk FULL" in the IOException
        // message.
        assertTrue(ExceptionUtil.containsMessage(chain, "disk full"));
        assertFalse(ExceptionUtil.containsMessage(chain, "quota"));
        // getActualCause unwraps an ExecutionException to its cause, while the RuntimeException
        // chain comes back unchanged.
        assertSame(refused, ExceptionUtil.getActualCause(new ExecutionException(refused)));
        assertSame(chain, ExceptionUtil.getActualCause(chain));
        // Only the "Remote Exception: " prefix is cut; text without it comes back as is.
        assertEquals("Disk FULL", ExceptionUtil.stripExceptionString("Remote Exception: Disk FULL"));
        assertEquals("plain", ExceptionUtil.stripExceptionString("plain"));
        assertTrue(ExceptionUtil.getExceptionString(chain).contains("Caused by: java.io.IOException"));
    }
}

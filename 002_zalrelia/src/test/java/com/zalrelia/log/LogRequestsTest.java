/*
 * Checks how LogRequests.logMode levels and the logBuffer switch decide which category masks
 * isRequested accepts.
 */
package com.zalrelia.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class LogRequestsTest {
    /**
     * Masks passed to isRequested; EXCEPTION has only the top bit set and is combined with a
     * category mask at level 1.
     */
    private static final long BUFFER = 0x0004FFFFFFFFFFFFL;
    private static final long CMPP = 0x0009FFFFFFFFFFFFL;
    private static final long EXCEPTION = 0x8000000000000000L;

    /**
     * LogRequests is driven through static calls, so its mode is shared by all tests; resetting to
     * 0 keeps one test's level from leaking into the next.
     */
    @After
    public void quiet() {
        LogRequests.logMode(0);
    }

    /** The sequence of LogRequests.main: on at mode 15, off and on again through logBuffer(boolean). */
    @Test
    public void switchesBufferCategory() {
        LogRequests.logMode(15);
        assertTrue(LogRequests.isRequested(BUFFER));
        // Switching off the buffer category leaves the rest of mode 15 in place, as the CMPP check
        // below shows.
        LogRequests.logBuffer(false);
        assertFalse(LogRequests.logBuffer());
        assertFalse(LogRequests.isRequested(BUFFER));
        assertTrue(LogRequests.isRequested(CMPP));
        LogRequests.logBuffer(true);
        assertTrue(LogRequests.isRequested(BUFFER));
    }

    /** Levels add up: 1 exceptions of any category, 7 packets, 8 buffer dumps; a lower level clears. */
    @Test
    public void levelsAreCumulative() {
        LogRequests.logMode(1);
        assertTrue(LogRequests.isRequested(EXCEPTION | 0x0004000000000000L));
        assertFalse(LogRequests.isRequested(CMPP));
        LogRequests.logMode(7);
        assertTrue(LogRequests.isRequested(CMPP));
        assertFalse(LogRequests.isRequested(BUFFER));
        LogRequests.logMode(8);
        assertTrue(LogRequests.isRequested(BUFFER));
        LogRequests.logMode(2);
        assertFalse(LogRequests.isRequested(CMPP));
        assertFalse(LogRequests.logInformation());
    }
}

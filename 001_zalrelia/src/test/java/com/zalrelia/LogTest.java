/*
 * Captures standard output as ASCII, enables every log class with -1L (all bits set), disables one
 * mask and writes six lines. It expects only the last three to appear, each ended by the platform
 * line separator.
 */
package com.zalrelia;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LogTest {
    /** The mask the programs clear for their "none" argument drops traffic and keeps the rest. */
    @Test
    public void noneFiltersTrafficClasses() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // Auto-flush is on. The finally block restores the real System.out even if logging throws.
        System.setOut(new PrintStream(out, true, "US-ASCII"));
        try {
            Log.initialize(-1L);
            Log.disable(22517929417375744L);
            Log.write("message trace", 18014398509481984L);
            Log.write("packet dump", 562949953421312L);
            Log.write("raw bytes", 2251799813685248L);
            Log.write("center notice", 34359738368L);
            Log.write("gateway error", -9223372019674906624L);
            Log.write("thread warning", 2594073385365405696L);
            // Closing the log before reading the buffer makes sure every written line has reached
            // the output.
            Log.close();
        }
        finally {
            System.setOut(console);
        }
        String n = System.lineSeparator();
        assertEquals("center notice" + n + "gateway error" + n + "thread warning" + n, out.toString("US-ASCII"));
    }
}

/*
 * Registers a task on three Power workers and checks three things: the task stops, it ran exactly
 * 500 passes, and no two passes were ever inside process() at the same time.
 */
package com.zalrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class PowerTest {
    /** Workers run a registered task pass by pass, one at a time, until a pass breaks it. */
    @Test
    public void workersRunTaskUntilItBreaks() throws Exception {
        final AtomicInteger passes = new AtomicInteger();
        final AtomicInteger inside = new AtomicInteger();
        final AtomicInteger overlaps = new AtomicInteger();
        NamedObject task = new NamedObject() {
            protected boolean process() {
                // A count above 1 means a second worker entered while one was still inside.
                // Thread.yield() widens that window.
                if (inside.incrementAndGet() > 1) {
                    overlaps.incrementAndGet();
                }
                Thread.yield();
                inside.decrementAndGet();
                // Passes 1 to 499 return true; the 500th returns false, which ends the task.
                return passes.incrementAndGet() < 500;
            }
        };
        task.startup();
        Power.setPower(3);
        Power.start();
        Power.register(task);
        long start = System.currentTimeMillis();
        // Waits up to 10 seconds for the task to stop. The 20 ms sleep afterwards lets a pass
        // still running finish before Power.stop().
        while (task.isRunning() && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(5);
        }
        Thread.sleep(20);
        Power.stop();
        assertFalse(task.isRunning());
        assertEquals(500, passes.get());
        assertEquals(0, overlaps.get());
    }
}

/*
 * Checks that getRandomGUID gives 32 lowercase hex digits with the flag set or not. It also checks
 * that a second and a third call differ from the first.
 */
package com.zalrelia;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RandomGUIDTest {
    @Test
    public void makesDistinctHexGUIDs() {
        String a = RandomGUID.getRandomGUID(true);
        String b = RandomGUID.getRandomGUID(false);
        assertTrue(a, a.matches("[0-9a-f]{32}"));
        assertTrue(b, b.matches("[0-9a-f]{32}"));
        assertNotEquals(a, b);
        assertNotEquals(a, RandomGUID.getRandomGUID(true));
    }
}

/*
 * Checks Comparer's equality over a byte prefix of a given length and its length-first ordering of
 * strings and byte arrays. It also checks how equal treats null against an empty string with the
 * flag on or off.
 */
package com.zalrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComparerTest {
    /** The WAP-push header check of Comparer.main: a prefix of the given length, not the whole array. */
    @Test
    public void comparesBytePrefix() {
        byte[] pdu = Hex.parseBytes("0605040b8423f091060201ae02");
        byte[] header = Hex.parseBytes("0605040b8423f0");
        // The pdu has 13 bytes and the header 7. With length 7 only the first seven bytes are
        // compared, while the two-array form fails on the differing lengths.
        assertTrue(Comparer.equal(pdu, header, header.length, false));
        assertFalse(Comparer.equal(pdu, header, false));
        assertFalse(Comparer.equal(pdu, Hex.parseBytes("0605040b8423f1"), header.length, false));
        // With the seven-byte array first and a length of 13, the result must be false.
        assertFalse(Comparer.equal(header, pdu, pdu.length, false));
    }

    /** Length decides first ("1.10" after "1.9"), then unsigned bytes / chars; null is empty. */
    @Test
    public void comparesLengthFirst() {
        // Four chars beat three before any char is looked at, so "1.10" is bigger. "1.2.3" and
        // "1.2.4" share a length and differ only at the last char.
        assertEquals(Comparer.BIGGER, Comparer.compare("1.10", "1.9"));
        assertEquals(Comparer.SMALLER, Comparer.compare("9", "10"));
        assertEquals(Comparer.SMALLER, Comparer.compare("1.2.3", "1.2.4"));
        assertEquals(Comparer.EQUAL, Comparer.compare((String) null, ""));
        // 0x80 is 128 unsigned, above 0x7F's 127; read as signed it would be -128 and lose.
        assertEquals(Comparer.BIGGER, Comparer.compare(new byte[] {(byte) 0x80}, new byte[] {0x7F}));
        assertEquals(Comparer.SMALLER, Comparer.compare(new byte[] {9}, new byte[] {1, 1}));
    }

    @Test
    public void emptyStringsEqualOnlyWhenAsked() {
        assertTrue(Comparer.equal(null, "", true));
        assertFalse(Comparer.equal(null, "", false));
        assertFalse(Comparer.equal("a", "A", true));
        assertTrue(Comparer.equalIgnoreCase("a", "A", false));
    }
}

/*
 * Generates 10-byte sequence ids from a 24-bit origin code, a 32-bit millisecond value and a
 * 24-bit counter. toString renders such an id as code|timestamp|counter. The origin code comes
 * from a number or, when the name is not numeric, from NamingCoder. nextSequence keeps the last id
 * so currentSequence can return it later.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.IntegerTimestamp;
import com.zalrelia.SimpleSequence;
import com.zalrelia.coder.NamingCoder;

public class SMGPSequence extends SimpleSequence {

    private int code;
    private byte[] sequence;

    public SMGPSequence(int code) {
        this.code = code;
    }

    /**
     * A numeric name such as "123" becomes code 123; any parse failure falls back to the encoded
     * name, cast to int.
     */
    public SMGPSequence(String name) {
        try {
            this.code = Integer.parseInt(name);
        }
        catch (Exception e) {
            this.code = (int) NamingCoder.encode(name);
        }
    }

    // layout: code (3 bytes) + timestamp (4 bytes) + counter (3 bytes)
    public byte[] nextSequence() {
        byte[] sequence = new byte[10];
        // Only the low 24 bits of code are kept, big-endian; e.g. 0x01020304 yields bytes 02 03
        // 04.
        sequence[0] = (byte) (this.code >> 16);
        sequence[1] = (byte) (this.code >> 8);
        sequence[2] = (byte) this.code;
        this.reset();
        // Truncated to int, so the stored value is the low 32 bits of getMilliseconds after reset.
        final int milliseconds = (int) this.getMilliseconds();
        sequence[3] = (byte) (milliseconds >> 24);
        sequence[4] = (byte) (milliseconds >> 16);
        sequence[5] = (byte) (milliseconds >> 8);
        sequence[6] = (byte) milliseconds;
        final int counter = super.nextInteger();
        sequence[7] = (byte) (counter >> 16);
        sequence[8] = (byte) (counter >> 8);
        sequence[9] = (byte) counter;
        // The same array is stored and returned, so a caller that changes it also changes what
        // currentSequence returns.
        this.sequence = sequence;
        return sequence;
    }

    public byte[] currentSequence() {
        return this.sequence;
    }

    public static String toString(byte[] sequence) {
        final StringBuffer obj = new StringBuffer();
        // Null or shorter input yields an empty string. Each byte is masked with 0xFF to stop sign
        // extension, because 0x80 would otherwise read as -128 and set every higher bit.
        if ((sequence != null) && (sequence.length >= 10)) {
            int code = 0;
            code |= sequence[0] & 0x000000FF;
            code <<= 8;
            code |= sequence[1] & 0x000000FF;
            code <<= 8;
            code |= sequence[2] & 0x000000FF;
            obj.append(code).append("|");
            int milliseconds = 0;
            milliseconds |= sequence[3] & 0x000000FF;
            milliseconds <<= 8;
            milliseconds |= sequence[4] & 0x000000FF;
            milliseconds <<= 8;
            milliseconds |= sequence[5] & 0x000000FF;
            milliseconds <<= 8;
            milliseconds |= sequence[6] & 0x000000FF;
            obj.append(IntegerTimestamp.getStandardFormat(milliseconds)).append("|");
            int counter = 0;
            counter |= sequence[7] & 0x000000FF;
            counter <<= 8;
            counter |= sequence[8] & 0x000000FF;
            counter <<= 8;
            counter |= sequence[9] & 0x000000FF;
            obj.append(counter);
        }
        return obj.toString();
    }
}

/*
 * Converts a message-format byte to a name for dumps: 0, 3, 4, 8 and 15 have labels, and every
 * other value returns "reserved".
 */
package com.zalrelia.packet.smgp;

public class SMGPMessageFormat {

    public static String toString(byte msg_fmt) {
        switch (msg_fmt) {
            case 0:
                return "us-ascii";
            case 3:
                return "octet";
            case 4:
                return "binary";
            case 8:
                return "unicode";
            case 15:
                return "gb2312";
            default:
                return "reserved";
        }
    }
}

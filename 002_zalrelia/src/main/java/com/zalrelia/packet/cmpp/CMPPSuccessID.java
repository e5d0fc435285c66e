/*
 * Maps a success_id code to a label: 0, 1 and 2 have fixed texts, and every other value, negatives
 * included, yields "reserved".
 */
package com.zalrelia.packet.cmpp;

/**
 * Describes a success_id value
 */
public class CMPPSuccessID {
    public static String toString(int success_id) {
        switch (success_id) {
            case 0: return "success";
            case 1: return "failure";
            case 2: return "absent!";
        }
        return "reserved";
    }
}

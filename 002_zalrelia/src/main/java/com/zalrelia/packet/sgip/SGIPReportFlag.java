/*
 * Maps a report flag byte to a readable label: 0 to 3 have names, and any other value, negatives
 * included, gives "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPReportFlag {

    public static String toString(byte report_flag) {
        switch (report_flag) {
            case 0:
                return "report error only";
            case 1:
                return "report all status";
            case 2:
                return "no report needed";
            case 3:
                return "delivery bill";
            default:
                return "reserved";
        }
    }
}

/*
 * Names the two report-flag values, 0 for no report and 1 for a report. It turns a flag byte into
 * a log label, with "reserve" for anything else.
 */
package com.zalrelia.packet.smgp;

public class SMGPNeedReport {

    public final static int NO_REPORT_NEEDED = 0;
    public final static int NEED_REPORT = 1;

    public static String toString(byte need_report) {
        switch (need_report) {
            case NO_REPORT_NEEDED:
                return "no report needed";
            case NEED_REPORT:
                return "need report";
            default:
                return "reserve";
        }
    }

}

/*
 * Names a report type byte: 0 is a submit report, 1 a deliver report, others "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPReportType {

    public static String toString(byte report_type) {
        switch (report_type) {
            case 0:
                return "submit report";
            case 1:
                return "deliver report";
            default:
                return "reserved";
        }
    }
}

/*
 * Turns a report state byte into a label: 0 delivered, 1 pending, 2 failure, anything else
 * "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPReportState {

    public static String toString(byte state) {
        switch (state) {
            case 0:
                return "delivered";
            case 1:
                return "pending";
            case 2:
                return "failure";
            default:
                return "reserved";
        }
    }
}

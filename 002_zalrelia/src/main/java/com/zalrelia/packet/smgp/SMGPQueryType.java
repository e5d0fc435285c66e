/*
 * Turns a query-type byte into a label: 0 is total, 1 is service, anything else is reserved.
 */
package com.zalrelia.packet.smgp;

public class SMGPQueryType {

    public static String toString(byte query_type) {
        switch (query_type) {
            case 0:
                return "total";
            case 1:
                return "service";
            default:
                return "reserved";
        }

    }

}

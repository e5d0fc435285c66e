/*
 * Translates a numeric result or error code into a short English label, as used for the error_code
 * line of SGIPReport's dump.
 */
package com.zalrelia.packet.sgip;

public class SGIPResult {

    /**
     * Takes an int, so byte fields widen into it. Named codes are 0 to 13, 18, 21 to 32 and 99;
     * the gaps, such as 14 to 17, 19, 20 and 33 to 98, and every negative value, fall to
     * "reserved".
     */
    public static String toString(int result) {
        switch (result) {
            // 0 is the only success label; every other named code describes a failure.
            case 0:
                return "O.K";

            // 1 to 4 concern logging in.
            case 1:
                return "invalid login";
            case 2:
                return "already login";
            case 3:
                return "too many connections";
            case 4:
                return "invalid login type";
            case 5:
                return "invalid parameter format";

            case 6:
                return "invalid mobile number";
            case 7:
                return "invalid message id";
            case 8:
                return "invalid message length";
            case 9:
                return "invalid sequence id";
            case 10:
                return "invalid GNS";
            case 11:
                return "node is busy";
            case 12:
                return "invalid command";
            case 13:
                return "invalid service type";

            case 18:
                return "no subscribed service for user";
            case 21:
                return "unreachable destination";
            case 22:
                return "wrong route";
            case 23:
                return "route not exist";
            case 24:
                return "invalid charge number";
            case 25:
                return "no singal";
            case 26:
                return "out of memory";
            case 27:
                return "not support short message";
            case 28:
                return "encount error on receiving";
            case 29:
                return "unknown user";
            case 30:
                return "function unsupported";
            case 31:
                return "illegal equipment";
            case 32:
                return "system failure";

            case 99:
                return "not open for prepaid user";
            default:
                return "reserved";
        }
    }
}

/*
 * Names the message-type codes 1 to 6 and turns a code into a label for dumps. Any code outside
 * that range, including 0 and negatives, maps to "reserve".
 */
package com.zalrelia.packet.smgp;

public class SMGPMessageType {

    public final static int CANCEL_SUBSCRIBE = 1;
    public final static int SUBSCRIBE_REQUEST = 2;
    public final static int INFORMATION_ON_DEMAND = 3;
    public final static int SUBSCRIBE = 4;
    public final static int INTERACTIVE = 5;
    public final static int QUERY = 6;

    /**
     * Takes a byte but compares it against int constants; these compile as byte case labels
     * because each fits in a byte.
     */
    public static String toString(byte msg_type) {
        switch (msg_type) {
            case CANCEL_SUBSCRIBE:
                return "cancel subscribe";
            case SUBSCRIBE_REQUEST:
                return "subscribe request";
            case INFORMATION_ON_DEMAND:
                return "information on demand";
            case SUBSCRIBE:
                return "subscribe";
            case INTERACTIVE:
                return "interactive";
            case QUERY:
                return "query";
            default:
                return "reserve";
        }
    }
}

/*
 * Maps the SMPP type-of-number codes 0 to 6 to readable names through one static lookup; the int
 * constants and the method hold no state.
 */
package com.zalrelia.packet.smpp;

/**
 * Type of number (TON) values of an SMPP address.
 */
public class SMPPTypeOfNumber
{

    public static final int UNKNOWN           = 0x00;
    public static final int INTERNATIONAL     = 0x01;
    public static final int NATIONAL          = 0x02;
    public static final int NETWORK_SPECIFIC  = 0x03;
    public static final int SUBSCRIBER_NUMBER = 0x04;
    public static final int ALPHANUMERIC      = 0x05;
    public static final int ABBREVIATED       = 0x06;

    public SMPPTypeOfNumber()
    {
    }

    /**
     * Any code outside 0 to 6, such as 7 or a negative byte like (byte) 0x85, reaches the default
     * and reads "reserve". The int constants work as case labels on a byte because each one fits
     * in a byte.
     */
    public static String toString(byte ton)
    {
        switch (ton)
        {
        case UNKNOWN           : return "unknown";
        case INTERNATIONAL     : return "international";
        case NATIONAL          : return "national";
        case NETWORK_SPECIFIC  : return "network specific";
        case SUBSCRIBER_NUMBER : return "subscriber number";
        case ALPHANUMERIC      : return "alphanumeric";
        case ABBREVIATED       : return "abbreviated";
        default                : return "reserve";
        }
    }
}

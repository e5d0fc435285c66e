/*
 * Maps the two low bits of an esm_class byte to a readable messaging mode name.
 */
package com.zalrelia.packet.smpp;

/**
 * Messaging mode bits of the SMPP esm_class field.
 */
public class SMPPMessageMode
{

    public static final int MESSAGING_MODE_MASK   = 0x03;
    public static final int DEFAULT_SMSC_MODE     = 0x00;
    public static final int DATAGRAM_MODE         = 0x01;
    public static final int FORWARD_MODE          = 0x02;
    public static final int STORE_AND_FORWARD_MODE = 0x03;

    public SMPPMessageMode()
    {
    }

    public static String toString(byte esm_class)
    {
        // Masking drops every other bit, e.g. esm_class 0x43 gives 0x43 & 0x03 = 3, store and
        // forward mode, and 0x40 gives 0, default SMSC mode.
        switch (esm_class & MESSAGING_MODE_MASK)
        {
        case DEFAULT_SMSC_MODE      : return "default SMSC mode";
        case DATAGRAM_MODE          : return "datagram mode";
        case FORWARD_MODE           : return "forward mode";
        case STORE_AND_FORWARD_MODE : return "store and forward mode";
        default                     : return "reserve";
        }
    }
}

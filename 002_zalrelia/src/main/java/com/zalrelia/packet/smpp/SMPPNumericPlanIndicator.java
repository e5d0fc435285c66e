/*
 * Lists numbering plan indicator values and names them for dumps; SMPPReplaceSM.dump and
 * SMPPSubmitMulti.dump pass source.npi here.
 */
package com.zalrelia.packet.smpp;

/**
 * Numbering plan indicator (NPI) values of an SMPP address.
 */
public class SMPPNumericPlanIndicator
{

    public static final int UNKNOWN     = 0x00;
    public static final int ISDN        = 0x01;
    /**
     * The values skip 0x02, 0x05, 0x07, 0x0B to 0x0D and 0x0F to 0x11, and all of these print as
     * "reserve".
     */
    public static final int DATA        = 0x03;
    public static final int TELEX       = 0x04;
    public static final int LAND_MOBILE = 0x06;
    public static final int NATIONAL    = 0x08;
    public static final int PRIVATE     = 0x09;
    public static final int ERMES       = 0x0A;
    public static final int INTERNET    = 0x0E;
    /**
     * 0x12 is 18, the highest value named here.
     */
    public static final int WAP_CLIENT  = 0x12;

    public SMPPNumericPlanIndicator()
    {
    }

    /**
     * The parameter is a byte, so values from 0x80 up come in negative and reach the default. The
     * int constants all fit in a byte, which lets them serve as case labels.
     */
    public static String toString(byte npi)
    {
        switch (npi)
        {
        case UNKNOWN     : return "unknown";
        case ISDN        : return "ISDN (E163/E164)";
        case DATA        : return "data (X.121)";
        case TELEX       : return "telex (F.69)";
        case LAND_MOBILE : return "land mobile (E.212)";
        case NATIONAL    : return "national";
        case PRIVATE     : return "private";
        case ERMES       : return "ERMES";
        case INTERNET    : return "internet (IP)";
        case WAP_CLIENT  : return "WAP client id";
        default          : return "reserve";
        }
    }
}

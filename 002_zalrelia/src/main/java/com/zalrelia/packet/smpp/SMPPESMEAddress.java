/*
 * Holds an ESME address, with optional type of number and numbering plan passed through the
 * SMPPAddress constructors, and checks it only by length.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;

/**
 * An SMPP ESME address.
 */
public class SMPPESMEAddress extends SMPPAddress
{

    private static final String CLASS_NAME = "SMPPESMEAddress";

    /** Creates a new instance of SMPPESMEAddress */
    public SMPPESMEAddress()
    {
    }

    public SMPPESMEAddress(String address)
    {
        super(address);
    }

    /** Creates a new instance of SMPPESMEAddress. */
    public SMPPESMEAddress(byte ton, byte npi, String address)
    {
        super(ton, npi, address);
    }

    /**
     * A null address passes; one longer than 64 characters fails and is logged when that log
     * request is enabled.
     */
    public boolean isValid()
    {
        if (address != null && address.length() > 64)
        {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid address !").end();
            return false;
        }
        return true;
    }
}

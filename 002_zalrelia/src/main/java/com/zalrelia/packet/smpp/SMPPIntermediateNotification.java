package com.zalrelia.packet.smpp;

/**
 * Intermediate notification bit of the SMPP registered_delivery field.
 */
public class SMPPIntermediateNotification
{

    public static final int REQUEST_INTERMEDIATE_NOTIFICATION = 0x10;

    /** Creates a new instance of SMPPIntermediateNotification */
    public SMPPIntermediateNotification()
    {
    }

    public static String toString(byte registered_delivery)
    {
        // Tests only bit 0x10, independent of the receipt bits 0x03.
        if ( (registered_delivery & REQUEST_INTERMEDIATE_NOTIFICATION) != 0) return "requested";
        else return "none";
    }
}

package com.zalrelia.packet.smpp;

/**
 * Delivery receipt bits of the SMPP registered_delivery field.
 */
public class SMPPDeliverReceipt
{

    public static final byte  DELIVERY_RECEIPT_MASK         = 0x03;             // delivery receipt mask
    public static final byte  REQUEST_SUCCESS_AND_FAILURE   = 0x01;             // request delivery success and failure receipt
    public static final byte  REQUEST_FAILURE               = 0x02;             // request delivery failure receipt

    /**
     * Returns a string representation of registered_delivery values (useful for debugging).
     * 
     * @param registered_delivery SMPP Registered Delivery Flags.
     * @return string representation of registered_delivery values.
     */
    public static String toString(byte registered_delivery)
    {
        // Only the low two bits are compared, so other registered_delivery flags such as 0x10
        // don't change the result; both bits set (0x03) reports "reserve".
        if ( (registered_delivery & DELIVERY_RECEIPT_MASK) == REQUEST_SUCCESS_AND_FAILURE) return "on success or failure";
        else if ( (registered_delivery & DELIVERY_RECEIPT_MASK) == REQUEST_FAILURE) return "on failure";
        else if ( (registered_delivery & DELIVERY_RECEIPT_MASK) == 0) return "none";
        else return "reserve";
    }
}

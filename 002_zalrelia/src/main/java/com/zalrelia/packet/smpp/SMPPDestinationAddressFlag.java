/*
 * Maps the two dest_flag values of a submit_multi destination to text; any other int, 0 included,
 * gives "reserve".
 */
package com.zalrelia.packet.smpp;

/**
 * Values of dest_flag in a submit_multi destination address.
 */
public class SMPPDestinationAddressFlag
{

    public static final int SME_ADDRESS            = 0x01;
    public static final int DISTRIBUTION_LIST_NAME = 0x02;

    public SMPPDestinationAddressFlag()
    {
    }

    public static String toString(int dest_flag)
    {
        // The int is matched whole, so 0x101 does not match SME_ADDRESS.
        switch (dest_flag)
        {
        case SME_ADDRESS            : return "SME address";
        case DISTRIBUTION_LIST_NAME : return "distribution list name";
        default                     : return "reserve";
        }
    }
}

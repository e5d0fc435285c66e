package com.zalrelia.packet.smpp;

/**
 * The SMPP registered_delivery field: delivery receipt, originated acknowledgement and
 * intermediate notification, each read by its own label class.
 */
public class SMPPRegisteredDelivery
{

    public SMPPRegisteredDelivery()
    {
    }

    public static String getDeliveryReceipt(byte registered_delivery)
    {
        return SMPPDeliverReceipt.toString(registered_delivery);
    }

    public static String getOriginatedAcknowlegement(byte registered_delivery)
    {
        return SMPPOriginatedAcknowledgement.toString(registered_delivery);
    }

    public static String getIntermediateNotification(byte registered_delivery)
    {
        return SMPPIntermediateNotification.toString(registered_delivery);
    }
}

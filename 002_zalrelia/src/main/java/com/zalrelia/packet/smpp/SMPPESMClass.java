package com.zalrelia.packet.smpp;

/**
 * The SMPP esm_class field: messaging mode, message type and network specific features, each read
 * by its own label class.
 */
public class SMPPESMClass
{

    public SMPPESMClass()
    {
    }

    public static String getMessageMode(byte esm_class)
    {
        return SMPPMessageMode.toString(esm_class);
    }

    public static String getMessageType(byte esm_class)
    {
        return SMPPMessageType.toString(esm_class);
    }

    public static String getNetworkSpecificFeature(byte esm_class)
    {
        return SMPPNetworkSpecificFeatures.toString(esm_class);
    }

    /**
     * All three parts on one line, separated by commas.
     */
    public static String toString(byte esm_class)
    {
        return getMessageMode(esm_class) + ", " + getMessageType(esm_class) + ", " + getNetworkSpecificFeature(esm_class);
    }
}

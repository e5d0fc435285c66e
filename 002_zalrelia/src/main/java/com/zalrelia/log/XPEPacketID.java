package com.zalrelia.log;

/**
 * An interface that defines the log id for the packet components.
 */
public interface XPEPacketID extends LogTypeID {

    /**
     * Represents the xpe packet component log type.
     */
    public static final long XPE_PACKET = 0X02A000000000000L;

}

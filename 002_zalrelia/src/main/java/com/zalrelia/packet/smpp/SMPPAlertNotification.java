/*
 * SMPP packet with command id 258 and no body: pack and unpack do nothing, so only what SMPPPacket
 * itself handles goes out or comes in.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.packet.BufferException;

public class SMPPAlertNotification extends SMPPPacket
{
    public SMPPAlertNotification()
    {
        // 0x00000102, that is 258.
        super(258, 0);
    }

    public SMPPAlertNotification(int sequence_id)
    {
        super(258, sequence_id);
    }

    public SMPPAlertNotification(SMPPPacket packet)
    {
        super(packet);
    }

    // no body to write
    @Override
    public void pack() throws BufferException
    {
    }

    // no body to read
    @Override
    public void unpack() throws BufferException
    {
    }
}

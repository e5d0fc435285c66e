package com.zalrelia.packet.pdu;

import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.Packet2;

/**
 * SMS-DELIVER: a message the modem received, read from the hex text of its PDU.
 */
public class PduDeliver extends PduPacket
{
    /** the sender (TP-OA) */
    public String originator;
    /** the service centre time stamp (TP-SCTS) as its digits, yyMMddHHmmss */
    public String timestamp;
    public String text;

    public PduDeliver(Packet2 packet)
    {
        super(packet);
    }

    public void unpack() throws BufferException
    {
        int first = unpackHeader();
        if (command != 0)
            throw new BufferException("not an SMS-DELIVER (TP-MTI " + command + ")");
        int length = next();
        originator = unpackAddress(length, next());
        next(); // TP-PID
        int dcs = next();
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < 7; i++)
        {
            int b = next();
            if (i < 6)
                digits.append(b & 0x0F).append(b >> 4);
        }
        timestamp = digits.toString();
        int count = next();
        byte[] data = new byte[octets.length - offset];
        System.arraycopy(octets, offset, data, 0, data.length);
        // TP-UDHI: the user data starts with a header, which the text leaves out
        int header = (first & 0x40) != 0 && data.length > 0 ? (data[0] & 0xFF) + 1 : 0;
        int alphabet = (dcs & 0x80) == 0 ? (dcs >> 2) & 3 : (dcs & 0xF0) == 0xF0 ? (dcs >> 2) & 1 : (dcs & 0xF0) == 0xE0 ? 2 : 0;
        try
        {
            if (alphabet == 0)
                text = toText(data, count, (header * 8 + 6) / 7);
            else
                text = new String(data, header, Math.min(count, data.length) - header, alphabet == 2 ? "UTF-16BE" : "ISO-8859-1");
        }
        catch (Exception e)
        {
            throw new BufferException("invalid user data: " + e.getMessage());
        }
    }
}

package com.zalrelia.packet.pdu;

import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.ByteArrayOutputStream;

/**
 * SMS-SUBMIT: a message to send, built into the hex text of its PDU. The text goes in the 7-bit
 * alphabet when it can, else in UCS2; the SMSC is the one the SIM holds, the message reference is
 * left to the modem and no validity period is given.
 */
public class PduSubmit extends PduPacket
{
    /** the receiver (TP-DA), "+" first when international */
    public String destination;
    public String text;

    public PduSubmit()
    {
        super(1);
    }

    public void pack() throws BufferException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00); // SMSC field: the SIM's
        out.write(0x01); // TP-MTI SMS-SUBMIT
        out.write(0x00); // TP-MR
        packAddress(out, destination);
        out.write(0x00); // TP-PID
        byte[] septets = toSeptets(text);
        try
        {
            byte[] data = septets != null ? pack(septets) : text.getBytes("UTF-16BE");
            out.write(septets != null ? 0x00 : 0x08); // TP-DCS
            out.write(septets != null ? septets.length : data.length);
            out.write(data);
        }
        catch (Exception e)
        {
            throw new BufferException(e.getMessage());
        }
        setBytes(Hex.toString(out.toByteArray()).toUpperCase().getBytes());
    }
}

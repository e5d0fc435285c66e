package com.zalrelia.packet.pdu;

import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.Packet2;

import java.io.ByteArrayOutputStream;

/**
 * A GSM SMS PDU (3GPP TS 23.040) as a modem takes and gives it in PDU mode: its bytes are the hex
 * text of the SMSC field and the TPDU. command is the TP-MTI of the first TPDU octet (0
 * SMS-DELIVER, 1 SMS-SUBMIT). The helpers code addresses and user data: the GSM 7-bit default
 * alphabet (with its extension table), 8-bit data and UCS2.
 */
public class PduPacket extends Packet2
{
    /** the default alphabet by septet; 0x1B is the escape to the extension table */
    private static final String ALPHABET = "@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\n\u00d8\u00f8\r\u00c5\u00e5"
        + "\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u001b\u00c6\u00e6\u00df\u00c9"
        + " !\"#\u00a4%&'()*+,-./0123456789:;<=>?"
        + "\u00a1ABCDEFGHIJKLMNOPQRSTUVWXYZ\u00c4\u00d6\u00d1\u00dc\u00a7"
        + "\u00bfabcdefghijklmnopqrstuvwxyz\u00e4\u00f6\u00f1\u00fc\u00e0";
    private static final String EXTENSION = "\f^{}\\[~]|\u20ac";
    private static final int[] EXTENSION_CODES = {0x0A, 0x14, 0x28, 0x29, 0x2F, 0x3C, 0x3D, 0x3E, 0x40, 0x65};
    private static final String DIGITS = "0123456789*#abc";

    /** the SMSC address, "" for the one the SIM holds */
    public String smsc = "";

    protected byte[] octets;
    protected int offset;

    public PduPacket(int command)
    {
        super(command);
    }

    public PduPacket(Packet2 packet)
    {
        super();
        copy(packet);
    }

    /**
     * Reads the SMSC field and the first TPDU octet, whose TP-MTI becomes command; returns that
     * octet.
     */
    protected int unpackHeader() throws BufferException
    {
        octets = Hex.parseBytes(new String(getBytes(), 0, getLength()).trim());
        offset = 0;
        int length = next();
        smsc = length > 0 ? unpackAddress((length - 1) * 2, next()) : "";
        int first = next();
        command = first & 0x03;
        return first;
    }

    protected int next() throws BufferException
    {
        if (offset >= octets.length)
            throw new BufferException("PDU is too short");
        return octets[offset++] & 0xFF;
    }

    /**
     * An address of the given semi-octets after its type: digits ("+" first when international),
     * or alphanumeric in the 7-bit alphabet.
     */
    protected String unpackAddress(int length, int type) throws BufferException
    {
        int count = (length + 1) / 2;
        StringBuffer address = new StringBuffer();
        if ((type & 0x70) == 0x50)
        {
            byte[] packed = new byte[count];
            for (int i = 0; i < count; i++)
                packed[i] = (byte) next();
            return toText(packed, length * 4 / 7, 0);
        }
        if ((type & 0x70) == 0x10)
            address.append('+');
        for (int i = 0; i < count; i++)
        {
            int b = next();
            address.append(DIGITS.charAt(b & 0x0F));
            if ((b >> 4) != 0x0F)
                address.append(DIGITS.charAt(b >> 4));
        }
        return address.toString();
    }

    /**
     * A TP address: the digit count, the type (0x91 international, 0x81 else) and the digits.
     */
    protected static void packAddress(ByteArrayOutputStream out, String address)
    {
        boolean international = address.startsWith("+");
        String digits = international ? address.substring(1) : address;
        out.write(digits.length());
        out.write(international ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2)
        {
            int high = i + 1 < digits.length() ? DIGITS.indexOf(digits.charAt(i + 1)) : 0x0F;
            out.write(DIGITS.indexOf(digits.charAt(i)) | (high << 4));
        }
    }

    /**
     * The septets of the text, or null when a character is not in the 7-bit alphabet.
     */
    protected static byte[] toSeptets(String text)
    {
        ByteArrayOutputStream septets = new ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            int code = ALPHABET.indexOf(c);
            int extension = EXTENSION.indexOf(c);
            if (code >= 0 && code != 0x1B)
                septets.write(code);
            else if (extension >= 0)
            {
                septets.write(0x1B);
                septets.write(EXTENSION_CODES[extension]);
            }
            else
                return null;
        }
        return septets.toByteArray();
    }

    /**
     * Packs septets into octets, the first septet in the low bits.
     */
    protected static byte[] pack(byte[] septets)
    {
        byte[] packed = new byte[(septets.length * 7 + 7) / 8];
        for (int i = 0; i < septets.length; i++)
        {
            int bit = i * 7;
            packed[bit / 8] |= (byte) (septets[i] << (bit % 8));
            if (bit % 8 > 1)
                packed[bit / 8 + 1] |= (byte) (septets[i] >> (8 - bit % 8));
        }
        return packed;
    }

    /**
     * The text of the count septets packed in the octets, leaving out the first skip septets.
     */
    protected static String toText(byte[] packed, int count, int skip)
    {
        StringBuffer text = new StringBuffer();
        boolean escape = false;
        for (int i = 0; i < count; i++)
        {
            int bit = i * 7;
            int septet = (packed[bit / 8] & 0xFF) >> (bit % 8);
            if (bit % 8 > 1 && bit / 8 + 1 < packed.length)
                septet |= packed[bit / 8 + 1] << (8 - bit % 8);
            septet &= 0x7F;
            if (i < skip)
                continue;
            if (escape)
            {
                escape = false;
                int extension = indexOf(EXTENSION_CODES, septet);
                text.append(extension >= 0 ? EXTENSION.charAt(extension) : ' ');
            }
            else if (septet == 0x1B)
                escape = true;
            else
                text.append(ALPHABET.charAt(septet));
        }
        return text.toString();
    }

    private static int indexOf(int[] codes, int code)
    {
        for (int i = 0; i < codes.length; i++)
            if (codes[i] == code)
                return i;
        return -1;
    }
}

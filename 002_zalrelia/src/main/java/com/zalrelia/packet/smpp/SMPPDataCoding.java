/*
 * Holds the data_coding values as int constants and gives each a readable name for dumps such as
 * SMPPSubmitMulti.dump, which passes its data_coding byte here.
 */
package com.zalrelia.packet.smpp;

/**
 * Values of the SMPP data_coding field.
 */
public class SMPPDataCoding
{

    public static final int SMSC_DEFAULT  = 0x00;
    public static final int IA5           = 0x01;
    public static final int BINARY        = 0x02;
    public static final int LATIN1        = 0x03;
    public static final int BINARY_2      = 0x04;
    public static final int JIS           = 0x05;
    public static final int CYRILLIC      = 0x06;
    public static final int LATIN_HEBREW  = 0x07;
    public static final int UCS2          = 0x08;
    public static final int PICTOGRAM     = 0x09;
    public static final int ISO_2022_JP   = 0x0A;
    /**
     * 0x0B and 0x0C have no constant, so those values print as "reserve".
     */
    public static final int EXTENDED_KANJI = 0x0D;
    public static final int KS_C_5601     = 0x0E;

    public SMPPDataCoding()
    {
    }

    /**
     * The parameter is a byte, so values 0x80 to 0xFF arrive negative (0xF0 is -16). They match no
     * case and print as "reserve", like any other unlisted value.
     */
    public static String toString(byte data_coding)
    {
        switch (data_coding)
        {
        case SMSC_DEFAULT   : return "SMSC default alphabet";
        case IA5            : return "IA5 (CCITT T.50)/ASCII";
        // BINARY and BINARY_2 share one label, so 0x02 and 0x04 print the same text.
        case BINARY         :
        case BINARY_2       : return "8-bit binary";
        case LATIN1         : return "Latin 1 (ISO-8859-1)";
        case JIS            : return "JIS (X 0208-1990)";
        case CYRILLIC       : return "Cyrillic (ISO-8859-5)";
        case LATIN_HEBREW   : return "Latin/Hebrew (ISO-8859-8)";
        case UCS2           : return "UCS2 (ISO/IEC-10646)";
        case PICTOGRAM      : return "pictogram encoding";
        case ISO_2022_JP    : return "ISO-2022-JP (music codes)";
        case EXTENDED_KANJI : return "extended kanji JIS (X 0212-1990)";
        case KS_C_5601      : return "KS C 5601";
        default             : return "reserve";
        }
    }
}

package com.zalrelia.coder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrelia.Hex;

import java.util.Base64;

import org.junit.Test;

public class CoderTest {
    private static final String NAME = "\u5f20\u4e09"; // the two GB2312 characters of Base64Coder.main

    @Test
    public void base64DecodesGB2312Text() throws Exception {
        assertEquals(NAME, new String(Base64Coder.decode("1cXI/Q=="), "gb2312"));
    }

    /** Every length modulo 3 (0, 1 or 2 '=' of padding) and bytes with the high bit set. */
    @Test
    public void base64RoundTripsWithPadding() {
        byte[] data = Hex.parseBytes("fffe8001007f3c");
        for (int n = 0; n <= data.length; n++) {
            byte[] part = new byte[n];
            System.arraycopy(data, 0, part, 0, n);
            String text = Base64Coder.encode(part);
            assertEquals(Base64.getEncoder().encodeToString(part), text);
            assertArrayEquals(part, Base64Coder.decode(text));
        }
        assertTrue(Base64Coder.isBase64Coded("1cU="));
    }

    /** '=', tab and 8-bit chars are escaped; a long line is cut by soft breaks that decoding removes. */
    @Test
    public void quotedPrintableRoundTrips() {
        String text = "caf\u00e9 a=b\tc\r\n";
        assertEquals("caf=E9 a=3Db\tc\r\n", QuotedPrintableCoder.encode(text));
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < 40; i++) line.append("\u00ff-");
        String encoded = QuotedPrintableCoder.encode(line.toString());
        assertTrue(encoded.contains("=\r\n"));
        for (String l : encoded.split("\r\n")) assertTrue(l.length() <= 76);
        assertEquals(line.toString(), QuotedPrintableCoder.decode(encoded));
        assertEquals(text, QuotedPrintableCoder.decode(QuotedPrintableCoder.encode(text)));
        // Multipart.readText hands the decoder lines joined by "\n", so a soft break arrives as "=\n"
        assertEquals("Hello World !", QuotedPrintableCoder.decode("Hello Wo=\nrld !"));
    }

    /** RFC 2047 words both ways, in the word's own charset; a Q text may start with =XX. */
    @Test
    public void codedStringRoundTrips() {
        assertEquals("=?gb2312?B?1cXI/Q==?=", CodedString.encoded(NAME, "gb2312", EncodingType.BASE64));
        assertEquals("=?gb2312?Q?=D5=C5=C8=FD?=", CodedString.encoded(NAME, "gb2312", EncodingType.QUOTED_PRINTABLE));
        assertEquals(NAME, CodedString.decoded("=?gb2312?B?1cXI/Q==?="));
        assertEquals(NAME + " ok", CodedString.decoded(CodedString.encoded(NAME + " ok", "gb2312", EncodingType.QUOTED_PRINTABLE)));
        assertEquals("\u00e9t\u00e9", CodedString.decoded("=?iso-8859-1?Q?=E9t=E9?="));
        assertEquals("plain text", CodedString.decoded("plain text"));
        assertNull(CodedString.decoded("=?gb2312?X?abc?="));
    }

    @Test
    public void charsetConverterReadsBytesInCharset() {
        byte[] bytes = Hex.parseBytes("e998bf");
        assertEquals("\u963f", CharsetConverter.convert(bytes, "UTF8"));
        assertArrayEquals(Hex.parseBytes("b0a2"), CharsetConverter.convert("\u963f", "GBK"));
        assertNull(CharsetConverter.convert(bytes, "ZHS16GBK"));
    }

    @Test
    public void charsetTypeNamesTextCharsets() {
        assertEquals(CharsetType.GB2312, CharsetType.normalize("GB2312"));
        assertNull(CharsetType.normalize("ZHS16GBK"));
        assertFalse(CharsetType.isBinary("UTF-8"));
        assertTrue(CharsetType.isBinary("octet"));
        assertTrue(CharsetType.isBinary(null));
    }
}

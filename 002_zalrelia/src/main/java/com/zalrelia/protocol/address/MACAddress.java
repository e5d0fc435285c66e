/*
 * Converts MAC addresses between separated hex text and a 48-bit value held in a long, picking the
 * separator from an OS name prefix: '.' for AIX, ':' for Linux, '-' for Windows.
 */
package com.zalrelia.protocol.address;

import com.zalrelia.Environment;
import com.zalrelia.Hex;

import java.util.StringTokenizer;

public class MACAddress
{

	/**
	 * Needs exactly six tokens, each passing Hex.isHex and at most two characters long, or else
	 * returns -1. Each byte is shifted in from the right, so the first token ends in bits 47 to
	 * 40. Any character in splitters separates tokens, and StringTokenizer skips empty ones.
	 */
	private static long parseAddress(String value, String splitters)
	{
		StringTokenizer st = new StringTokenizer(value,splitters);
		if (st.countTokens() != 6)
			return -1;
		long macValue = 0;
		while (st.hasMoreElements())
		{
			String hex = (String) st.nextElement();
			if (!Hex.isHex(hex))
				return -1;
			if (hex.length() > 2)
				return -1;
			macValue = (macValue << 8) | (((long) Hex.parseByte(hex)) & 0xFF);
		}
		return macValue;
	}

	public static String getSplitter(String osName)
	{
		if (osName.startsWith("AIX"))
			return ".";
		if (osName.startsWith("Linux"))
			return ":";
		if (osName.startsWith("Windows"))
			return "-";
		return null;
	}

	public static long parseMACAddress(String value)
	{
		return parseAddress(value,".:-");
	}

	public static long parseMACAddress(String value, String osName)
	{
		String splitter = getSplitter(osName);
		if (splitter != null && splitter.length() > 0)
			return parseAddress(value,splitter);
		else
		{
			System.out.println("MACAddress.isMACAddress : unknown OS(" + osName + ") !");
			return -1;
		}
	}

	/**
	 * For an OS that getSplitter does not know, the six bytes are written with no separator.
	 */
	public static String getMACAddress(long macAddress)
	{
		String splitter = getSplitter(Environment.OS_NAME);
		if (splitter == null || splitter.length() <= 0)
			splitter = "";
		return getMACAddress(macAddress,splitter);
	}

	public static String getMACAddress(long macAddress, String splitter)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(Hex.toString((byte) (macAddress >> 40))).append(splitter);
		buffer.append(Hex.toString((byte) (macAddress >> 32))).append(splitter);
		buffer.append(Hex.toString((byte) (macAddress >> 24))).append(splitter);
		buffer.append(Hex.toString((byte) (macAddress >> 16))).append(splitter);
		buffer.append(Hex.toString((byte) (macAddress >> 8))).append(splitter);
		buffer.append(Hex.toString((byte) macAddress));
		return buffer.toString().toUpperCase();
	}
	
}

/*
 * Maps a data_coding byte to a label, returning "reserved" for any byte not among the five listed
 * codes.
 */
package com.zalrelia.packet.mpcp;

public class MPCPMessageFormat {

	public static String toString(byte data_coding) {

		switch (data_coding) {
			case 0x00 : return "us-ascii";
			case 0x0F : return "gb2312";
			case 0x03 : return "octet";
			case 0x04 : return "binary";
			case 0x08 : return "unicode";
			default : break;
		}
		return "reserved";
	}
}

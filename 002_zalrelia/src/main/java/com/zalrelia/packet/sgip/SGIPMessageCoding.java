/*
 * Maps a message format byte to an encoding name; only 0, 3, 4, 8 and 15 are named, others give
 * "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPMessageCoding {

	public static String toString(byte msg_fmt) {
		switch (msg_fmt) {
		case 0:
			return ("us-ascii");
		case 3:
			return ("octet");
		case 4:
			return ("binary");
		case 8:
			return ("unicode");
		case 15:
			return ("gb2312");
		default:
			return ("reserved");
		}
	}

}

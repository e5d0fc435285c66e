/*
 * Maps a message type byte; only 0 is named.
 */
package com.zalrelia.packet.sgip;

public class SGIPMessageType {

	public static String toString(byte message_type) {
		switch (message_type) {
		case 0:
			return ("short message");
		default:
			return ("reserved");
		}
	}

}

/*
 * Reads the low four bit flags of a message_mode byte: toString joins the labels of the set flags,
 * and each predicate tests one bit.
 */
package com.zalrelia.packet.mpcp;

public class MPCPMessageMode {

	public static String toString(byte message_mode) {

		// Each set flag adds its label and a trailing slash: 0x05 gives "DR/SIM/", 0 gives "", and
		// bits above 0x08 are ignored.
		String string = "";

		// DR/SMC/SIM/UDHI
		if ((message_mode & 0x01) == 0x01)
			string += "DR/";
		if ((message_mode & 0x02) == 0x02)
			string += "SMC/";
		if ((message_mode & 0x04) == 0x04)
			string += "SIM/";
		if ((message_mode & 0x08) == 0x08)
			string += "UDHI/";
		return string;

	}
	public static boolean isRegisteredDelivery(byte message_mode) {
		if ((message_mode & 0x01) == 0x01)
			return true;
		return false;
	}
	public static boolean isControlMessage(byte message_mode) {
		if ((message_mode & 0x02) == 0x02)
			return true;
		return false;
	}
	public static boolean isSIMCardMessage(byte message_mode) {
		if ((message_mode & 0x04) == 0x04)
			return true;
		return false;
	}
}

/*
 * Holds three known tag numbers. isValid(tag) accepts only these three, isValid(tag, length) also
 * checks the value length, and toString gives their labels.
 */
package com.zalrelia.packet.cngp;

public class CNGPTLVTag {

	public static final int PROTOCOL_ID = 0x0100;
	public static final int CONGESTION_STATE = 0x0428;
	public static final int ROUTE_PATH = 0x1975;

	public static boolean isValid(int tag) {
		switch (tag) {
			case PROTOCOL_ID:
			case CONGESTION_STATE:
			case ROUTE_PATH:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Checks the value length expected for a tag.
	 *
	 * @param tag int
	 * @param length int
	 * @return boolean
	 */
	public static boolean isValid(int tag, int length) {
		// An unknown tag fails whatever its length. For example, CONGESTION_STATE with length 2
		// returns false, while ROUTE_PATH accepts any length.
		switch (tag) {
			case PROTOCOL_ID:
				return length == 1;
			case CONGESTION_STATE:
				return length == 1;
			case ROUTE_PATH:
				//variable
				return true;
			default:
				return false;
		}
	}

	/**
	 * Any tag outside the three constants is labelled "reserve".
	 */
	public static String toString(int tag) {
		switch (tag) {
			case PROTOCOL_ID:
				return "protocol_id";
			case CONGESTION_STATE:
				return "congestion_state";
			case ROUTE_PATH:
				return "route_path";
			default:
				return "reserve";
		}
	}
}

/*
 * Maps a submit's sub_type byte to a label used by dumps. Four values, 0 to 3, have names, and
 * anything else is labelled "reserve".
 */
package com.zalrelia.packet.cngp;

public class CNGPSubmitType {

	public static final int CANCEL_SUBSCRIBE = 0;
	public static final int SUBSCRIBE_REQUEST = 1;
	public static final int INFORMATION_ON_DEMAND = 2;
	public static final int SUBSCRIBE = 3;

	public static String toString(byte sub_type) {
		// The byte is compared against the int constants, so negative values and values above 3
		// all fall to the default.
		switch (sub_type) {
			case CANCEL_SUBSCRIBE:
				return "cancel subscribe";
			case SUBSCRIBE_REQUEST:
				return "subscribe request";
			case INFORMATION_ON_DEMAND:
				return "information on demand";
			case SUBSCRIBE:
				return "subscribe";
			default:
				return "reserve";
		}
	}

}

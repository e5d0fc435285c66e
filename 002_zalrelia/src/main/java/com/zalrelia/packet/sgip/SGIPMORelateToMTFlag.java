/*
 * Maps the MO-to-MT relation flag to its label; values outside 0 to 3 give "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPMORelateToMTFlag {

	public static String toString(byte mo_relate_to_mt_flag) {
		switch (mo_relate_to_mt_flag) {
		case 0:
			return ("the first MT activated by MO");
		case 1:
			return ("MT activated MO");
		case 2:
			return ("MT not activated by MO");
		case 3:
			return ("MT activated by system");
		default:
			return ("reserved");
		}
	}

}

/*
 * Maps a fee type number to a billing label; values outside 0 to 4 give "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPFeeType {

	public static String toString(int fee_type) {
		switch (fee_type) {
		case 0:
			return ("billing");
		case 1:
			return ("free");
		case 2:
			return ("every pieces");
		case 3:
			return ("monthly payment");
		case 4:
			return ("self charge");
		default:
			return ("reserved");
		}
	}

}

/*
 * Maps a bind login type byte to a direction label; value 7 covers two directions, and values
 * outside 1 to 7 give "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPBindType {

	public static String toString(byte login_type) {
		switch (login_type) {
		case 1:
			return ("sp->smg");
		case 2:
			return ("smg->sp");
		case 3:
			return ("smg->smg");
		case 4:
			return ("smg->gns");
		case 5:
			return ("gns->smg");
		case 6:
			return ("gns->gns");
		case 7:
			return ("sp->smg|smg->smg");
		default:
			return ("reserved");
		}
	}

}

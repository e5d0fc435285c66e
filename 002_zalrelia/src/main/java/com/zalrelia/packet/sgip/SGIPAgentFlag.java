/*
 * Maps an agent flag byte to its label; any other value gives "reserved".
 */
package com.zalrelia.packet.sgip;

public class SGIPAgentFlag {

	public static String toString(byte agent_flag) {
		switch (agent_flag) {
		case 0:
			return ("chargable");
		case 1:
			return ("charged");
		default:
			return ("reserved");
		}
	}

}

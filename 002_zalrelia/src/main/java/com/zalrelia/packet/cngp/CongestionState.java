package com.zalrelia.packet.cngp;

/**
 * Describes a congestion state value, from 0 (idle) up to 100 and above (blocked).
 */
public class CongestionState {

	/**
	 * Checked in rising order, so 45 gives "middle throughput". Negative values give "low
	 * throughput".
	 */
	public static String toString(int congestion_state) {
		if (congestion_state == 0) return "idle";
		if (congestion_state < 30) return "low throughput";
		if (congestion_state < 50) return "middle throughput";
		if (congestion_state < 80) return "high throughput";
		if (congestion_state < 90) return "sutiable throughput";
		if (congestion_state < 100) return "almost blocked";
		return "blocked";
	}
}

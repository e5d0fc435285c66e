/*
 * Maps MM7 priority names to shared constants and to the numbers 0 to 2, and back again.
 */
package com.zalrelia.tag.mm7;

public class PriorityLevel {
	public static final String LOW		= "Low";
	public static final String NORMAL	= "Normal";
	public static final String HIGH		= "High";
	public static final String DEFAULT	= "Default";

	/**
	 * A known name returns its shared constant; other non-empty text is returned as given, and
	 * null or empty input gives null.
	 */
	public static String normalize(String priorityLevel) {
		if ((priorityLevel != null) && (priorityLevel.length() > 0)) {
			if (priorityLevel.equals(LOW)) return LOW;
			if (priorityLevel.equals(NORMAL)) return NORMAL;
			if (priorityLevel.equals(HIGH)) return HIGH;
			if (priorityLevel.equals(DEFAULT)) return DEFAULT;
			else return priorityLevel;
		} else return null;
	}

	public static int toValue(String priorityLevel) {
		if ((priorityLevel != null) && (priorityLevel.length() > 0)) {
			if (priorityLevel.equals(LOW)) return 0;
			if (priorityLevel.equals(NORMAL)) return 1;
			if (priorityLevel.equals(HIGH)) return 2;
			// Default and unknown names both map to 0, so toString(toValue("Default")) yields Low.
			if (priorityLevel.equals(DEFAULT)) return 0;
			else return 0;
		} else return 0;
	}

	public static String toString(int value) {
		switch (value) {
		case 0: return LOW;
		case 1: return NORMAL;
		case 2: return HIGH;
		// Any number outside 0 to 2 becomes Default.
		default: return DEFAULT;
		}
	}
}

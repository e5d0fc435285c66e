package com.zalrelia.protocol;

/**
 * separator character: a blank or one of the RFC 822 specials ()<>@,;:\"/[]?={}
 */
public class Separator {

	private static final String SPECIALS = "()<>@,;:\\\"/[]?={}";

	public static boolean isSeparator(int value) {
		if (Blank.isBlank(value)) {
			return true;
		}
		return SPECIALS.indexOf(value) >= 0;
	}
}

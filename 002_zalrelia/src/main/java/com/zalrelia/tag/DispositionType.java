/*
 * Canonical Content-Disposition type names with case-insensitive matching.
 */
package com.zalrelia.tag;

public class DispositionType {
	public static final String FORM_DATA = "form-data";
	public static final String INLINE = "inline";
	public static final String ATTACHMENT = "attachment";

	/**
	 * Maps any casing of a known type to its shared constant, so "INLINE" returns INLINE itself
	 * and callers can compare with ==. Null, empty and unknown values give null.
	 */
	public static String normalize(String value) {
		if (value == null) {
			return null;
		}

		if (value.length() <= 0) {
			return null;
		}
		
		if (value.equalsIgnoreCase(FORM_DATA)) {
			return FORM_DATA;
		}
		
		if (value.equalsIgnoreCase(INLINE)) {
			return INLINE;
		}
		
		if (value.equalsIgnoreCase(ATTACHMENT)) {
			return ATTACHMENT;
		}
		
		return null;
	}

	public static boolean isFormData(String value) {
		return (value != null) && (value.length() > 0) ? value
				.equalsIgnoreCase(FORM_DATA) : false;
	}

}

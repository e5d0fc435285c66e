/*
 * Holds the carriage-return line-feed pair as one static string.
 */
package com.zalrelia.protocol;

public class CRLF {

	// line-breaker
	public static String VALUE = "\r\n";

}

package com.zalrelia.protocol;

/**
 * Header name constants. normalize hands back these same String objects, so callers may compare
 * the result with ==.
 */
public class WellknownHeader {

	public static final String CONTENT_TYPE              = "Content-Type";
	public static final String CONTENT_TRANSFER_ENCODING = "Content-Transfer-Encoding";
	public static final String CONTENT_DISPOSITION       = "Content-Disposition";
	public static final String CONTENT_ID                = "Content-ID";
	public static final String CONTENT_LOCATION          = "Content-Location";
	public static final String CONTENT_LENGTH            = "Content-Length";
	public static final String TRANSFER_ENCODING         = "Transfer-Encoding";
	public static final String MIME_VERSION              = "MIME-Version";
	public static final String SOAP_ACTION               = "SOAPAction";
	public static final String USER_AGENT                = "User-Agent";
	public static final String HOST                      = "Host";

	private static final String[] HEADERS = {CONTENT_TYPE, CONTENT_TRANSFER_ENCODING,
		CONTENT_DISPOSITION, CONTENT_ID, CONTENT_LOCATION, CONTENT_LENGTH, TRANSFER_ENCODING,
		MIME_VERSION, SOAP_ACTION, USER_AGENT, HOST};

	/**
	 * Returns the constant that matches name in any casing, or null.
	 */
	public static String normalize(String name) {
		if (name == null) {
			return null;
		}
		for (int index = 0; index < HEADERS.length; index++) {
			if (HEADERS[index].equalsIgnoreCase(name)) {
				return HEADERS[index];
			}
		}
		return null;
	}
}

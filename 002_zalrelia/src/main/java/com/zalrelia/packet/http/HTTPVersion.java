package com.zalrelia.packet.http;

/**
HTTP versions.
*/
public class HTTPVersion {
	/**
	Version HTTP/1.0.
	*/
	public static final String	HTTP1_0 = "HTTP/1.0";
	/**
	Version HTTP/1.1.
	*/
	public static final String	HTTP1_1 = "HTTP/1.1";
	/**
	Returns normalized version.<br>
	@param version
	- a version.
	@return
	a normalized version.
	*/
	public static String normalize(String version) {
		// Null and empty input both give null.
		if (version == null || version.length() <= 0) {
			return null;
		}
		// Known versions match ignoring case and return the constant, e.g. "http/1.1" becomes
		// "HTTP/1.1"; any other text is returned unchanged.
		if (version.equalsIgnoreCase(HTTP1_0)) {
			return HTTP1_0;
		}
		if (version.equalsIgnoreCase(HTTP1_1)) {
			return HTTP1_1;
		}
		return version;
	}
}

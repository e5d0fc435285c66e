package com.zalrelia.packet.http;

/**
General interface of HTTP request.
*/
public interface HTTPRequestPacket {

	/**
	 * Shared by plain and multipart requests, so callers reach the URL either way.
	 */
	String getURL();

	void setURL(String url);
}

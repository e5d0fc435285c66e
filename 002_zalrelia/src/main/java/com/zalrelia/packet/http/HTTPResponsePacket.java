package com.zalrelia.packet.http;

/**
General interface of HTTP response.
*/
public interface HTTPResponsePacket {

	/**
	 * Shared by plain and multipart responses, so callers read the status either way.
	 */
	int getHTTPStatus();

	void setHTTPStatus(int status);

	String getHTTPStatusComment();

	void setHTTPStatusComment(String comment);
}

package com.zalrelia.packet.http;

/**
 * HTTPCommandID :<br> Request/Response command IDs.
 */
public class HTTPCommandID {

	/** method GET */
	public final static int GET = 1;

	/** method HEAD */
	public final static int HEAD = GET + 1;

	/** method POST */
	public final static int POST = HEAD + 1;

	/** method PUT */
	public final static int PUT = POST + 1;

	/** method OPTIONS */
	public final static int OPTIONS = PUT + 1;

	/** method DELETE */
	public final static int DELETE = OPTIONS + 1;

	/** method TRACE */
	public final static int TRACE = DELETE + 1;

	/** method CONNECT */
	public final static int CONNECT = TRACE + 1;

	/** method RESPONSE */
	public final static int RESPONSE = CONNECT + 1;

	/**
	 * isResponse : Checks the specified command is response.
	 *
	 * @param command_id Command ID
	 * @return true if the commdn is response
	 */
	public static boolean isResponse(int command_id) {

		// Only RESPONSE counts as a response; every other value, including the -1 that toType
		// returns for unknown tokens, gives false.
		switch (command_id) {
		case RESPONSE:
			return true;
		}

		return false;
	}

	/**
	 * isRequest : Checks the command is request.
	 *
	 * @param command_id Command ID
	 * @return true if the command is request
	 */
	public static boolean isRequest(int command_id) {

		// The request IDs run consecutively from GET (1) to CONNECT (8), and RESPONSE (9) follows
		// them.
		switch (command_id) {
		case GET:
		case HEAD:
		case POST:
		case PUT:
		case OPTIONS:
		case DELETE:
		case TRACE:
		case CONNECT:
			return true;
		}

		return false;
	}

	/**
	 * isValid : Checks the command is valid.
	 *
	 * @param command_id Command ID
	 * @return true if the command is valid
	 */
	public static boolean isValid(int command_id) {

		return isRequest(command_id) || isResponse(command_id);
	}

	/**
	 * isMessage : Checks the command is message.
	 *
	 * @param command_id
	 *            Command ID
	 * @return true if the command is message
	 */
	public static boolean isMessage(int command_id) {

		// Only GET and POST count, matching the two commands whose parameters HTTPFormRequest
		// packs into the query or the body.
		switch (command_id) {
		case GET:
		case POST:
			return true;
		}

		return false;
	}

	/**
	 * toType : Casts the string to type.
	 *
	 * @param command Method
	 * @return type of method
	 */
	public static int toType(String command) {

		// Method names match case-insensitively, so "get" gives GET. A null command throws
		// NullPointerException.
		if (command.equalsIgnoreCase("GET")) {
			return GET;
		}
		else if (command.equalsIgnoreCase("HEAD")) {
			return HEAD;
		}
		else if (command.equalsIgnoreCase("POST")) {
			return POST;
		}
		else if (command.equalsIgnoreCase("PUT")) {
			return PUT;
		}
		else if (command.equalsIgnoreCase("OPTIONS")) {
			return OPTIONS;
		}
		else if (command.equalsIgnoreCase("DELETE")) {
			return DELETE;
		}
		else if (command.equalsIgnoreCase("TRACE")) {
			return TRACE;
		}
		else if (command.equalsIgnoreCase("CONNECT")) {
			return CONNECT;
		}
		else if (command.startsWith("HTTP")) {
			// Any token starting with "HTTP" (case-sensitive), such as "HTTP/1.1", is the version
			// of a status line and maps to RESPONSE.
			return RESPONSE;
		}

		// -1 marks an unknown token, and read() rejects it.
		return -1;
	}

	/**
	 * toString : Casts the method to name.
	 *
	 * @param type Type of method
	 * @return method string
	 */
	public static String toString(int type) {

		switch (type) {
		case GET:
			return "GET";
		case HEAD:
			return "HEAD";
		case POST:
			return "POST";
		case PUT:
			return "PUT";
		case OPTIONS:
			return "OPTIONS";
		case DELETE:
			return "DELETE";
		case TRACE:
			return "TRACE";
		case CONNECT:
			return "CONNECT";

		case RESPONSE:
			return "RESPONSE";
		}

		// Unknown IDs, including -1, return a fixed placeholder instead of throwing.
		return "UKNOWN";
	}
}

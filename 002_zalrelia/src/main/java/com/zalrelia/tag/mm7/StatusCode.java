/*
 * Collects shared Status instances for MM7 result codes, grouped as success, client, server and
 * service errors, and maps a few codes to a short status word. Each constant is a single object
 * created at class load, so calling its setters changes it for every user.
 */
package com.zalrelia.tag.mm7;

public class StatusCode {
	//SUCCESS STATUS
	public static final Status SUCCESS = new Status("1000", "success");
	public static final Status GEMINI_SUCCESS = new Status("0100", "success");
	
	public static final Status ERROR_ENCOUNTED = new Status("1100", "error encounted");
	
	//CLIENT ERROR
	public static final Status INVALID_REQUEST = new Status("2000", "invalid request");
	/**
	 * Within these groups the leading digit of the code marks the group: 2 for client, 3 for
	 * server and 4 for service errors.
	 */
	public static final Status PRIVILEGE_LIMITED = new Status("2001", "privilege was limited");
	public static final Status INVALID_ADDRESS = new Status("2002", "invalid address");
	public static final Status FAIL_TO_FIND_ADDRESS = new Status("2003", "fail to find address");
	public static final Status MULTIMEDIA_REJECTED = new Status("2004", "multimedia was rejected");
	public static final Status FAIL_TO_FIND_MESSAGE_ID = new Status("2005", "fail to find message id");
	public static final Status FAIL_TO_FIND_LINK_ID = new Status("2006", "fail to find link id");
	public static final Status INVALID_MESSAGE_FORMAT= new Status("2007", "invalid message format");
	
	//SERVER ERROR
	public static final Status INTERNAL_SERVER_ERROR = new Status("3000", "internal server error");
	public static final Status NOT_ACCEPTABLE = new Status("3001", "not acceptable");
	public static final Status MESSAGE_REJECTED = new Status("3002", "message was rejected");
	public static final Status MULTICAST_NOT_SUPPORTED = new Status("3003", "multicast was not supported");
	
	//SERVICE ERROR
	public static final Status NORMAL_SERVICE_ERROR = new Status("4000", "normal service error");
	public static final Status INVALID_ID = new Status("4001", "invalid id");
	public static final Status INVALID_VERSION = new Status("4002", "invalid version");
	public static final Status INVALID_OPERATION = new Status("4003", "invalid operation");
	public static final Status INVALID_AUTHENTICATION = new Status("4004", "invalid authentication");
	public static final Status SERVICE_ERROR = new Status("4005", "service error");
	public static final Status SERVICE_NOT_SUPPORTED = new Status("4006", "service not supported");
	public static final Status SERVICE_REJECTED = new Status("4007", "service was rejected");
	
	/**
	 * Looks only at the code string, not at the Status constants: null or empty gives Unknown,
	 * 1000 gives Retrieved, 4441 gives Expired, and any other value, such as 2000, gives Reserved.
	 */
	public static String getStatusText(final String statusCode) {
		if (statusCode != null && statusCode.length() > 0) {
			// equals compares exact strings, so a code with extra characters, e.g. " 1000", falls
			// through to Reserved.
			if (statusCode.equals("1000")) {
				return "Retrieved";
			} else if (statusCode.equals("4441")) {
				return "Expired";
			} else {
				return "Reserved";
			}
		} else {
			return "Unknown";
		}
	}
}

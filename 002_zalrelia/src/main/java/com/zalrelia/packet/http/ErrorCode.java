/*
 * Turns an HTTP status number into reason text. A switch gives the fixed phrase for each listed
 * code. A class name covers any other number from 100 to 599, and anything else yields "Unknown".
 */
package com.zalrelia.packet.http;

/**
 * ErrorCode :<br> HTTP status codes and their reason phrases (RFC 2616).
 */
public class ErrorCode {

	/**
	 * toString : Gets the reason phrase of the status.
	 *
	 * @param status HTTP status
	 * @return reason phrase
	 */
	public static String toString(int status) {

		// Only these codes get their own phrase. A number between them, such as 306 or 418, falls
		// through to the class lookup below.
		switch (status) {
		case 100: return "Continue";
		case 101: return "Switching Protocols";
		case 200: return "OK";
		case 201: return "Created";
		case 202: return "Accepted";
		case 203: return "Non-Authoritative Information";
		case 204: return "No Content";
		case 205: return "Reset Content";
		case 206: return "Partial Content";
		case 300: return "Multiple Choices";
		case 301: return "Moved Permanently";
		case 302: return "Found";
		case 303: return "See Other";
		case 304: return "Not Modified";
		case 305: return "Use Proxy";
		case 307: return "Temporary Redirect";
		case 400: return "Bad Request";
		case 401: return "Unauthorized";
		case 402: return "Payment Required";
		case 403: return "Forbidden";
		case 404: return "Not Found";
		case 405: return "Method Not Allowed";
		case 406: return "Not Acceptable";
		case 407: return "Proxy Authentication Required";
		case 408: return "Request Time-out";
		case 409: return "Conflict";
		case 410: return "Gone";
		case 411: return "Length Required";
		case 412: return "Precondition Failed";
		case 413: return "Request Entity Too Large";
		case 414: return "Request-URI Too Large";
		case 415: return "Unsupported Media Type";
		case 416: return "Requested range not satisfiable";
		case 417: return "Expectation Failed";
		case 500: return "Internal Server Error";
		case 501: return "Not Implemented";
		case 502: return "Bad Gateway";
		case 503: return "Service Unavailable";
		case 504: return "Gateway Time-out";
		case 505: return "HTTP Version not supported";
		}

		// Unknown codes are named by their class.
		if (status >= 100 && status < 600) {
			// Integer division picks the class: 306 / 100 - 1 = 2 gives "Redirection", and 599 /
			// 100 - 1 = 4 gives "Server Error". The range check above keeps the index within 0 to
			// 4.
			String[] classes = {"Informational", "Success", "Redirection", "Client Error", "Server Error"};
			return classes[status / 100 - 1];
		}
		// Zero, negative numbers and 600 or more all end here.
		return "Unknown";
	}
}

package com.zalrelia.packet.http;

import com.zalrelia.packet.BufferException;
import com.zalrelia.tag.ValuableAttribute;

import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * HTTPFormRequest :<br>
 * Defines the form request.
 */
public class HTTPFormRequest extends HTTPRequest {

	/** Empty constructor */
	public HTTPFormRequest() {

		super();
	}

	/**
	 * Constructor
	 * 
	 * @param command
	 *            Command ID
	 */
	public HTTPFormRequest(int command) {

		super(command, 0);
	}

	/**
	 * Constructor
	 * 
	 * @param command
	 *            Command ID
	 * @param size
	 *            Standard size
	 */
	public HTTPFormRequest(int command, int size) {

		super(command, size);
	}

	/**
	 * Copy constructor
	 * 
	 * @param from
	 *            Instance to be copied
	 */
	public HTTPFormRequest(HTTPPacket from) {

		super(from);
	}

	/**
	 * Pack parameters to attributes.
	 * 
	 * @throws BufferException
	 */
	public void pack() throws BufferException {

		super.pack();
		setHTTPHeader("Content-Type", "application/x-www-form-urlencoded");

		if (command == HTTPCommandID.GET) {
			// fill request URL
			String parameters = getHTTPParameters(this);

			// fill parameters and replace query
			if (parameters != null && parameters.length() > 0) {
				// The query goes in only if line contains " HTTP/1.0". With any other version the
				// replacement finds nothing and line stays unchanged.
				line = line.replaceFirst(" HTTP/1.0", "?" + parameters + " HTTP/1.0");
			}
		}
		else if (command == HTTPCommandID.POST) {
			// fill content
			String parameters = getHTTPParameters(this);

			// fill body parts
			if (parameters != null && parameters.length() > 0) {
				// Content-Length is the character count of the parameter string, e.g. "a=1&" gives
				// 4.
				setHTTPHeader("Content-Length", Integer.toString(parameters.length()));
				addString(parameters);
			}
		}

		setHTTPHeader("Accept", "*/*");
	}

	/**
	 * Unpack attributes to parameters.
	 * 
	 * @throws BufferException
	 */
	public void unpack() throws BufferException {

		super.unpack();

		// parse query string
		String url = getURL();
		// The split is at the last '?'. A '?' at position 0 is not taken as a query.
		int pos = url.lastIndexOf("?");
		if (pos > 0) {
			// A trailing '?' with nothing after it is still cut from the URL but adds no
			// parameters.
			if (pos + 1 < url.length()) {
				String query = url.substring(pos + 1);
				setHTTPParameters(this, query);
			}
			setURL(url.substring(0, pos));
		}

		if (command == HTTPCommandID.POST) {
			byte[] contents = getBytes();

			if (contents != null && contents.length > 0) {
				// Body parameters are appended after any query parameters, so get() returns the
				// query value first when a name repeats.
				setHTTPParameters(this, new String(contents));
			}
		}
	}

	/**
	 * Dumps all the request parameters.
	 * 
	 * @param out
	 *            Output stream
	 */
	public void dump(PrintWriter out) {

		super.dump(out);

		out.println("HTTPFormRequest.dump : dump parameters !");
		for (Enumeration p = attributes.elements(); p.hasMoreElements();) {
			ValuableAttribute a = (ValuableAttribute) p.nextElement();
			// 2 : parameter type
			if (a.getType() == 2) {
				out.println("\t" + a.toString());
			}
		}
	}
}

package com.zalrelia.packet.http;

import com.zalrelia.packet.BufferException;
import com.zalrelia.tag.ValuableAttribute;

import java.io.PrintWriter;
import java.util.Enumeration;

/**
 * HTTPFormResponse :<br>
 * Defines the form response.
 */
public class HTTPFormResponse extends HTTPResponse {

	/** Empty constructor */
	public HTTPFormResponse() {

		super();
	}

	/**
	 * Constructor
	 * 
	 * @param size
	 *            Standard size
	 */
	public HTTPFormResponse(int size) {

		super(size);
	}

	/**
	 * Copy constructor
	 * 
	 * @param from
	 *            Instance to be copied
	 */
	public HTTPFormResponse(HTTPPacket from) {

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

		// fill content
		String parameters = getHTTPParameters(this);

		// fill body parts
		if (parameters != null && parameters.length() > 0) {
			// Content-Length is the character count, e.g. "x=5&" gives 4. With no parameters,
			// neither the header nor a body is added.
			setHTTPHeader("Content-Length", Integer.toString(parameters.length()));
			addString(parameters);
		}
	}

	/**
	 * Unpack attributes to parameters.
	 * 
	 * @throws BufferException
	 */
	public void unpack() throws BufferException {

		super.unpack();
		byte[] contents = getBytes();
		if (contents != null && contents.length > 0) {
			// The body is decoded with the platform default charset and split on '&' into
			// parameters.
			setHTTPParameters(this, new String(contents));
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

		out.println("HTTPFormResponse.dump : dump parameters !");
		for (Enumeration p = attributes.elements(); p.hasMoreElements();) {
			ValuableAttribute a = (ValuableAttribute) p.nextElement();
			// 2 : parameter type
			if (a.getType() == 2) {
				out.println("\t" + a.toString());
			}
		}
	}
}

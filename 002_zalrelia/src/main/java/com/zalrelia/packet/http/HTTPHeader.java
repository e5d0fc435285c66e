package com.zalrelia.packet.http;

import com.zalrelia.tag.HeaderAttribute;

/**
 * HTTPHeader :<br>
 * Defines the HTTP header.
 */
public class HTTPHeader extends HeaderAttribute {

	/** Empty constructor */
	public HTTPHeader() {

		// HTTPPacket stores headers as attribute type 1. Only that type is read by readHeaders and
		// written by writeHeaders.
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Name
	 */
	public HTTPHeader(String name) {

		super(name);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Name
	 * @param value
	 *            Value
	 */
	public HTTPHeader(String name, String value) {

		super(name, value);
	}

	/**
	 * Copy constructor
	 * 
	 * @param header
	 *            Instance to be copied
	 */
	public HTTPHeader(HTTPHeader header) {

		super(header);
	}
}

package com.zalrelia.packet.http;

import com.zalrelia.coder.URLCoder;
import com.zalrelia.tag.ParameterAttribute;

/**
 * HTTPParameter :<br>
 * Defines the HTTP parameter.
 */
public class HTTPParameter extends ParameterAttribute {

	/** Empty constructor */
	public HTTPParameter() {

		super();
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Name
	 */
	public HTTPParameter(String name) {

		super(name);
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 *            Name
	 * @param object
	 *            Value
	 */
	public HTTPParameter(String name, String object) {

		super(name, object);
	}

	/**
	 * Copy constructor
	 * 
	 * @param from
	 *            Instance to be copied
	 */
	public HTTPParameter(HTTPParameter from) {

		super(from);
	}

	/**
	 * Sets the full description of attribute.
	 * 
	 * @param full_description
	 *            Full description string
	 */
	public void setFullDescription(String full_description) {

		// The split is at the first '=', so "a=b=c" gives name "a" and value "b=c".
		int pos = full_description.indexOf('=');
		if (pos >= 0) {
			// "=x" sets only the value and keeps the current name. A string with no '=' changes
			// nothing.
			if (pos > 0) {
				String name = full_description.substring(0, pos);
				setName(name.trim());
			}

			String value = full_description.substring(pos + 1);
			// The value is trimmed and then URL-decoded. The name is not decoded.
			setString(URLCoder.decode(value.trim()));
		}
	}

	/**
	 * Gets the associated full description.
	 * 
	 * @return Key and value formatted in :<br>
	 *         key=value<br>
	 *         See class of URLCoder
	 */
	public String getFullDescription() {

		// An empty value gives "name=". Only the value is URL-encoded.
		return getName() + "=" + (isEmpty() ? "" : URLCoder.encode(getString()));
	}
}

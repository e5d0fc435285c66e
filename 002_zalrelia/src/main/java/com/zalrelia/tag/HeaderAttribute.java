/*
 * A single "Name: value" header held as a name/value attribute, parsed from and formatted to its
 * text form.
 */
package com.zalrelia.tag;

import com.zalrelia.protocol.WellknownHeader;

import java.io.PrintWriter;

public class HeaderAttribute extends ValuableAttribute {

	public HeaderAttribute() {
		super(1);
	}

	public HeaderAttribute(String name) {
		super(1, name);
	}

	public HeaderAttribute(String name, String value) {
		super(1, name, value);
	}

	public HeaderAttribute(HeaderAttribute source) {
		super(source);
	}

	/**
	 * Splits at the first colon only, so "Content-ID: <a:b>" keeps "<a:b>" as the value. Both
	 * parts are trimmed, and a name known to WellknownHeader is replaced by its normalized form.
	 * Without a colon nothing changes; with a leading colon only the value is set.
	 */
	public void setFullDescription(String s) {
		int index = s.indexOf(':');
		if (index >= 0) {
			if (index > 0) {
				String name = s.substring(0, index);
				name = name.trim();

				String nameW = WellknownHeader.normalize(name);
				if (nameW != null) {
					setName(nameW);
				} else {
					setName(name);
				}
			}

			String value = s.substring(index + 1);
			setString(value.trim());
		}
	}

	/**
	 * An empty attribute prints as "Name: " with nothing after the space.
	 */
	public String getFullDescription() {
		return new StringBuffer().append(getName()).append(": ").append(
				isEmpty() ? "" : getString()).toString();
	}

	//
	// Dumpable interface
	//
	public void dump(PrintWriter out) {
		super.dump("HeaderAttribute", out);
	}
}

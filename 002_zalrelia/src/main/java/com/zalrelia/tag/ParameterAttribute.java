/*
 * A "name=value" header parameter, split and joined like HeaderAttribute but on '=' and without
 * name normalization.
 */
package com.zalrelia.tag;

import java.io.PrintWriter;

public class ParameterAttribute extends ValuableAttribute {

	public ParameterAttribute() {
		super(2);
	}

	public ParameterAttribute(String name) {
		super(2, name);
	}

	public ParameterAttribute(String name, String value) {
		super(2, name, value);
	}

	public ParameterAttribute(ParameterAttribute source) {
		super(source);
	}

	/**
	 * Splits at the first '=', so "boundary=a=b" gives name "boundary" and value "a=b", both
	 * trimmed. Surrounding quotes stay in place here; ParameterHeader strips them.
	 */
	public void setFullDescription(String s) {
		int index = s.indexOf('=');
		if (index >= 0) {
			if (index > 0) {
				String name = s.substring(0, index);
				setName(name.trim());
			}

			String value = s.substring(index + 1);
			setString(value.trim());
		}
	}

	public String getFullDescription() {
		return new StringBuffer().append(getName()).append("=").append(
				isEmpty() ? "" : getString()).toString();
	}

    //
    // Dumpable interface
    //
    public void dump(PrintWriter out) {
        super.dump("ParameterAttribute", out);
    }
}

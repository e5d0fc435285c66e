/*
 * A header whose value is followed by ';'-separated parameters, such as a content type with
 * charset and boundary. setFullDescription hands the first piece to HeaderAttribute and turns each
 * later piece into a ParameterAttribute, removing quotes and decoding encoded words.
 * getFullDescription rebuilds the line with every non-empty value quoted. Name lookups ignore case
 * and act on the first match, except removeParameter(String), which removes every match.
 */
package com.zalrelia.tag;

import com.zalrelia.coder.CodedString;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class ParameterHeader extends HeaderAttribute {
	/**
	 * This is null until the first add and again after clear(). removeAllParameters() only empties
	 * it, so getParameters() then returns an empty enumeration instead of null.
	 */
	private Vector parameters;

	public ParameterHeader() {
		super();
	}

	public ParameterHeader(String name) {
		super(name);
	}

	public ParameterHeader(String name, String value) {
		super(name, value);
	}

	public ParameterHeader(HeaderAttribute source) {
		super(source);
	}

	public void finalize() {
		super.finalize();

		if (parameters != null) {
			parameters.removeAllElements();
			parameters = null;
		}
	}

	public void clear() {
		super.clear();

		if (parameters != null) {
			parameters.removeAllElements();
			parameters = null;
		}
	}

	public int getParameterCount() {
		return (parameters != null) ? parameters.size() : 0;
	}
	
	public Enumeration getParameters() {
		return (parameters != null) ? parameters.elements() : null;
	}

	public void addParameter(String name, String value) {
		if (parameters == null) {
			parameters = new Vector();
		}

		parameters.addElement(new ParameterAttribute(name, value));
	}

	public void addParameter(ParameterAttribute parameter) {
		if (parameters == null) {
			parameters = new Vector();
		}

		parameters.addElement(parameter);
	}
	
	public void removeAllParameters() {
		if (parameters != null) {
			parameters.clear();
		}
	}

	public void removeParameter(ParameterAttribute parameter) {
		if (parameters != null) {
			parameters.removeElement(parameter);
		}
	}

	public void removeParameter(String name) {
		if (parameters == null) {
			return;
		}

		// Walks backwards so that removing an element does not shift an unchecked one into the
		// index just visited.
		for (int i = parameters.size() - 1; i >= 0; i--) {
			ParameterAttribute parameter = (ParameterAttribute) parameters
					.elementAt(i);
			if (name.equalsIgnoreCase(parameter.getName())) {
				parameters.removeElementAt(i);
			}
		}
	}

	public boolean parameterExists(String name) {
		if (parameters == null) {
			return false;
		}

		Enumeration iterator = parameters.elements();
		while (iterator.hasMoreElements()) {
			ParameterAttribute parameter = (ParameterAttribute) iterator
					.nextElement();
			if (name.equalsIgnoreCase(parameter.getName())) {
				return true;
			}
		}

		return false;
	}

	public String getParameterValue(String name) {
		if (parameters == null) {
			return null;
		}

		Enumeration iterator = parameters.elements();
		while (iterator.hasMoreElements()) {
			ParameterAttribute parameter = (ParameterAttribute) iterator
					.nextElement();
			if (name.equalsIgnoreCase(parameter.getName())) {
				return parameter.getString();
			}
		}

		return null;
	}

	/**
	 * Updates the first parameter whose name matches, ignoring case, or appends a new one if none
	 * does; later duplicates are left untouched.
	 */
	public void setParameterValue(String name, String value) {
		if (parameters == null) {
			addParameter(name, value);
			return;
		}

		Enumeration iterator = parameters.elements();
		while (iterator.hasMoreElements()) {
			ParameterAttribute parameter = (ParameterAttribute) iterator
					.nextElement();
			if (name.equalsIgnoreCase(parameter.getName())) {
				parameter.setString(value);
				return;
			}
		}

		addParameter(name, value);
	}

	/**
	 * For example, "Content-Type: text/xml; charset=\"utf-8\"; start=<a>" leaves the value
	 * text/xml and adds the parameters charset=utf-8 and start=<a>.
	 */
	public void setFullDescription(String s) {
		StringTokenizer st = new StringTokenizer(s, ";");
		if (st.countTokens() > 0) {
			String main = (String) st.nextElement();
			super.setFullDescription(main);
		}

		while (st.hasMoreElements()) {
			String item = (String) st.nextElement();
			if ((item != null) && (item.length() > 0)) {
				ParameterAttribute parameter = new ParameterAttribute();
				parameter.setFullDescription(item);

				if (!parameter.isValid()) {
					continue;
				}

				String value = parameter.getString();
				// Parameters that fail isValid, or whose trimmed value is empty, are dropped
				// rather than stored.
				if ((value != null) && (value.length() > 0)) {
					if ((value.startsWith("\"")) && (value.endsWith("\""))) {
						// A bare pair of quotes counts as an empty value, so the parameter is
						// dropped.
						if (value.length() <= 2) {
							continue;
						}

						value = value.substring(1, value.length() - 1);
					}

					// A value in =?...?= form is decoded through CodedString, and the raw text is
					// kept if parsing fails. A value of 4 characters or fewer has nothing between
					// the markers and drops the parameter.
					if ((value.startsWith("=?")) && (value.endsWith("?="))) {
						if (value.length() <= 4) {
							continue;
						}

						CodedString codedText = new CodedString();
						if (codedText.setCodedString(value)) {
							value = codedText.getContent();
						}
					}

					parameter.setString(value);
					addParameter(parameter);
				}
			}
		}
	}

	/**
	 * Non-empty values are always written in double quotes, so parsing and rebuilding turns
	 * start=<a> into start="<a>". Decoded words are written in decoded form, and a parameter with
	 * an empty value is written as its bare name.
	 */
	public String getFullDescription() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.getFullDescription());

		for (int i = 0; (parameters != null) && (i < parameters.size()); i++) {
			ParameterAttribute parameter = (ParameterAttribute) parameters
					.elementAt(i);
			if (!parameter.isValid()) {
				continue;
			}

			buffer.append("; ").append(parameter.getName());

			String value = parameter.getString();
			if ((value != null) && (value.length() > 0)) {
				buffer.append("=\"").append(value).append('"');
			}
		}

		return buffer.toString();
	}

	//
	// Dumpable interface
	//
	public void dump(PrintWriter out) {
		super.dump("ParameterHeader", out);

		out.println("ParameterHeader.dump : show parameters !");
		for (int i = 0; (parameters != null) && (i < parameters.size()); i++) {
			ParameterAttribute parameter = (ParameterAttribute) parameters
					.elementAt(i);
			out.println("\t" + parameter.getName()
					+ " = \"" + parameter.getString() + "\"");
		}
	}
}

/*
 * A SOAP Fault element named "Fault" under the "SOAP-ENV" prefix, carrying a fault code and a
 * fault string. It extends each SOAPObject conversion by calling the base first. getTagNode adds
 * faultcode and faultstring children only when they are non-empty, setTagNode reads them back, and
 * externalization appends both strings after the base name and namespace.
 */
package com.zalrelia.tag;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SOAPFault extends SOAPObject {
	public static final String NAME = "Fault";
	public String faultCode;
	public String faultString;

	public SOAPFault() {
		super("SOAP-ENV", NAME);
	}

	public void finalize() {
		super.finalize();

		faultCode = null;
		faultString = null;
	}

	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		if ((faultCode != null) && (faultCode.length() > 0)) {
			node.addNode("faultcode", faultCode);
		}

		if ((faultString != null) && (faultString.length() > 0)) {
			node.addNode("faultstring", faultString);
		}

		return node;
	}

	public boolean setTagNode(TagNode node) {
		// Returns false before touching the fault fields if the base conversion rejects the node.
		if (!super.setTagNode(node)) {
			return false;
		}

		faultCode = node.getString("\\faultcode", null);
		faultString = node.getString("\\faultstring", null);

		return true;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		StreamWriter.writeExternal(out, faultCode);
		StreamWriter.writeExternal(out, faultString);
	}

	/**
	 * Reads in the same order that writeExternal writes: name, namespace, code, then string.
	 */
	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);
		faultCode = (String) StreamReader.readExternal(in);
		faultString = (String) StreamReader.readExternal(in);
	}

	public void dump(PrintWriter writer) {
		super.dump(writer);

		writer.println("\tfaultCode = \"" + faultCode + "\"");
		writer.println("\tfaultString = \"" + faultString + "\"");
	}
}

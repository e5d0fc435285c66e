/*
 * Carries a single sender address string on top of the SOAPObject state; it adds no tag mapping of
 * its own and only extends externalization and finalize.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SenderAddress extends SOAPObject {
	private String address;
	public SenderAddress() {
		super("SenderAddress");
	}
	public SenderAddress(final TagNode node) {
		super(node);
	}
	public void finalize() {
		super.finalize();
		address = null;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(final String address) {
		this.address = address;
	}
	public void writeExternal(final ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// The address follows the superclass data, so readExternal must read it in the same
		// position.
		StreamWriter.writeExternal(out, address);
	}
	public void readExternal(final ObjectInput in) throws IOException {
		super.readExternal(in);
		address = (String) StreamReader.readExternal(in); 
	}
}

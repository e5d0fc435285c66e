/*
 * Adds an MM7 version string to SOAPObject and carries it through the tag form, the Externalizable
 * stream and the dump, each after the parent's handling.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 *  MM7 data object.
 */
public class MM7Object extends SOAPObject {
	/**
	 * Written as the MM7Version element only when non-empty; setTagNode reads it back from the
	 * same element and stores null when the element is missing.
	 */
	private String version;
	
	public MM7Object(String tagName) {
		super(tagName);
	}

	public MM7Object(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();
		version = null;
	}
	
	/**
	 * Returns the version.
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the version.
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/*
	 * Returns the SOAP XML Tag.
	 */
	public TagNode getTagNode() {
		TagNode node = super.getTagNode();
		
		if(version != null && version.length() > 0) node.addNode("MM7Version", version);

		return node;
	}
	
	/**
	 * Sets the XML TagNode.
	 */
	public boolean setTagNode(TagNode node) {
		// If the parent fails to parse, this returns false before the version is touched.
		if(!super.setTagNode(node)) return false;

		version = node.getString("\\MM7Version", null);
		
		return true;
	}
	
	/** 
	 * @see java.io.Externalizable#writeExternal(ObjectOutput)
	 */
	public void writeExternal(ObjectOutput out) throws java.io.IOException {
		super.writeExternal(out);
		// Appended after the parent's data; readExternal reads it back at the same position.
		StreamWriter.writeExternal(out, version);
	}
	
    /** 
     * @see java.io.Externalizable#readExternal(ObjectInput)
     */
	public void readExternal(ObjectInput in) throws java.io.IOException {
		super.readExternal(in);
		version = (String)StreamReader.readExternal(in);
	}

	/**
	 * Dumps the object.
	 */
	public void dump(PrintWriter writer) {
		super.dump(writer);
		
		StringBuffer buffer = new StringBuffer();
		// The version line is printed even when unset, so a null version appears as the text null.
		buffer.append("\tversion = \"").append(version).append("\"").append(Environment.LINE_SEPARATOR);

		writer.print(buffer.toString());
	}
}

/*
 * Adds an optional Status element to MM7 response messages and exposes its code and text as flat
 * properties of the response. The Status object is built on the first setStatusCode or
 * setStatusText call, or replaced whole by setStatus or by a parsed Status node; the getters
 * return null while it is absent. Tag, stream and dump handling each run the superclass step
 * first, then this field.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class MM7Response extends MM7Object {
	private Status status;

	public MM7Response(String command) {
		super(command);
	}

	public MM7Response(TagNode node) {
		super(node);
	}

	public void finalize() {
		super.finalize();

		status = null;
	}

	/**
	 * Replaces the whole Status, so passing null drops both code and text at once.
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	public String getStatusCode() {
		return (status != null) ? status.getStatusCode() : null;
	}

	public void setStatusCode(String statusCode) {
		if (status == null) status = new Status();
		status.setStatusCode(statusCode);
	}

	public String getStatusText() {
		return (status != null) ? status.getStatusText() : null;
	}

	public void setStatusText(String statusText) {
		if (status == null) status = new Status();
		status.setStatusText(statusText);
	}

	public TagNode getTagNode() {
		TagNode node = super.getTagNode();

		if (status != null) node.addNode(status);

		return node;
	}

	public boolean setTagNode(TagNode node) {
		if (!super.setTagNode(node)) return false;

		// Status is parsed only when present; otherwise any earlier value stays.
		TagNode subnode = node.getNode("Status");
		if (subnode != null) {
			status = new Status();
			if (!status.setTagNode(subnode)) return false;
		}

		return true;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);

		StreamWriter.writeExternal(out, status);
	}

	public void readExternal(ObjectInput in) throws IOException {
		super.readExternal(in);

		status = (Status)StreamReader.readExternal(in);
	}

	public void dump(PrintWriter pw) {
		super.dump(pw);
		
		if (status != null) status.dump(pw);
	}
}

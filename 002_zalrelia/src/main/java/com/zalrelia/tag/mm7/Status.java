/*
 * Represents an MM7 status block with a code, a text and an optional detail, mapped to StatusCode,
 * StatusText and Details child elements. Null or empty values are left out when building the tag
 * tree, and missing elements read back as null. The two-argument constructor builds ready-made
 * statuses such as the constants in StatusCode.
 */
package com.zalrelia.tag.mm7;

import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.tag.SOAPObject;
import com.zalrelia.tag.TagNode;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class Status extends SOAPObject {
	private String statusCode;
	private String statusText;
	/**
	 * Stored in the child element named Details, not Detail.
	 */
	private String detail;
	public Status() {
		super("Status");
	}
	public Status(final TagNode node) {
		super(node);
	}
	/**
	 * Sets the tag name to Status like the no-argument constructor; detail starts as null.
	 */
	public Status(final String statusCode, final String statusText) {
		super("Status");
		this.statusCode = statusCode;
		this.statusText = statusText;
	}
	public void finalize() {
		super.finalize();
		detail = statusCode = statusText = null;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(final String detail) {
		this.detail = detail;
	}
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(final String statusCode) {
		this.statusCode = statusCode;
	}
	public String getStatusText() {
		return statusText;
	}
	public void setStatusText(final String statusText) {
		this.statusText = statusText;
	}
	public TagNode getTagNode() {
		final TagNode node = super.getTagNode(); {
			// Children are added in the order StatusText, StatusCode, Details; an empty string is
			// treated like null and produces no element.
			if (statusText != null && statusText.length() > 0) {
				node.addNode("StatusText", statusText);
			}
			if (statusCode != null && statusCode.length() > 0) {
				node.addNode("StatusCode", statusCode);
			}
			if (detail != null && detail.length() > 0) {
				node.addNode("Details", detail);
			}
		}
		return node;
	}
	public boolean setTagNode(final TagNode node) {
		if (super.setTagNode(node)) {
			// Each missing child yields null, so reading a node built from a Status with empty
			// fields gives nulls, not empty strings.
			statusText = node.getString("\\StatusText", null);
			statusCode = node.getString("\\StatusCode", null);
			detail = node.getString("\\Details", null);
			return true;
		}
		return false;
	}
	public void writeExternal(final ObjectOutput out) throws IOException {
		super.writeExternal(out); {
			// Written in the order text, code, detail, the same order readExternal reads them back
			// in.
			StreamWriter.writeExternal(out, statusText);
			StreamWriter.writeExternal(out, statusCode);
			StreamWriter.writeExternal(out, detail);
		}
	}
	public void readExternal(final ObjectInput in) throws IOException {
		super.readExternal(in); {
			statusText = (String) StreamReader.readExternal(in);
			statusCode = (String) StreamReader.readExternal(in);
			detail = (String) StreamReader.readExternal(in);
		}
	}
	public void dump(final PrintWriter pw) {
		super.dump(pw); {
			final StringBuffer buffer = new StringBuffer(); {
				buffer.append("\tstatusText = \"").append(statusText).append("\"").append(Environment.LINE_SEPARATOR);
				buffer.append("\tstatusCode = \"").append(statusCode).append("\"").append(Environment.LINE_SEPARATOR);
				buffer.append("\tdetail = \"").append(detail).append("\"").append(Environment.LINE_SEPARATOR);
			}
			pw.print(buffer.toString());
		}
	}
}

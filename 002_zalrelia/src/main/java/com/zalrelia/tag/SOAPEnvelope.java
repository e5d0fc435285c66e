/*
 * Abstract base for an XML envelope that wraps one SOAPObject body together with a character set;
 * both constructors set the charset to "utf-8". getBodyNode and setBodyNode reach the body's own
 * tag-node conversions and give null or false while no body is set. Externalization stores only
 * the body.
 */
package com.zalrelia.tag;

import com.zalrelia.Dumpable;
import com.zalrelia.Environment;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public abstract class SOAPEnvelope implements Externalizable, XMLEnvelope, Dumpable {
	private String charset;
	private SOAPObject body;

	public SOAPEnvelope() {
		this.charset = "utf-8";
	}

	public SOAPEnvelope(SOAPObject body) {
		this.body = body;
		this.charset = "utf-8";
	}

	public void finalize() {
		body = null;
        charset = null;
	}

    //
    // XMLEnvelope interface
    //
    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
    
	//
	// SOAPEnvelope interface
	//
	public SOAPObject getBody() {
		return body;
	}

	public void setBody(SOAPObject body) {
		this.body = body;
	}

	protected TagNode getBodyNode() {
		return (body != null) ? body.getTagNode() : null;
	}

	protected boolean setBodyNode(TagNode node) {
		return (body != null) ? body.setTagNode(node) : false;
	}

	//
	// Externalizable interface
	//
	public void writeExternal(ObjectOutput out) throws IOException {
		StreamWriter.writeExternal(out, body);
	}

	/**
	 * charset is not in the stream, so a deserialized envelope keeps whatever its constructor set,
	 * which is "utf-8" in both constructors here.
	 */
	public void readExternal(ObjectInput in) throws IOException {
		body = (SOAPObject) StreamReader.readExternal(in);
	}

	//
	// Dumpable interface
	//
	public void dump(PrintWriter writer) {
		StringBuffer out = new StringBuffer();
		out.append("SOAPEnvelope.dump : show body !")
			.append(Environment.LINE_SEPARATOR);

		// The charset line is printed only when the charset is non-empty; the body then dumps
		// itself.
		if ((charset != null) && (charset.length() > 0)) {
			out.append("\tcharset = \"").append(charset)
				.append("\"").append(Environment.LINE_SEPARATOR);
		}

		writer.print(out.toString());

		if (body != null) {
			body.dump(writer);
		}
	}
}

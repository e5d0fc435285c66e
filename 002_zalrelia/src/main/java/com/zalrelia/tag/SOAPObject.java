/*
 * Abstract base for a named SOAP element with an optional namespace, which converts to and from a
 * TagNode and externalizes itself. SOAPFault extends each of these methods by calling the base
 * version first, so in its node and its stream the name and namespace come before its own fields.
 */
package com.zalrelia.tag;

import com.zalrelia.Dumpable;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public abstract class SOAPObject implements Externalizable, TagValuable, Dumpable {
	private String name;
	private String namespace;

	public SOAPObject() {
		this.name = null;
		this.namespace = null;
	}

	public SOAPObject(String name) {
		this.name = name;
		this.namespace = null;
	}

	public SOAPObject(String namespace, String name) {
		this.name = name;
		this.namespace = namespace;
	}
	
	public SOAPObject(TagNode node) {
		setTagNode(node);
	}

	public void finalize() {
		name = null;
        namespace = null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * The namespace is set on the node only when it is non-empty, so null and "" both yield a node
	 * without one.
	 */
	public TagNode getTagNode() {
		TagNode node = new TagNode(name);

		if ((namespace != null) && (namespace.length() > 0)) {
			node.setNamespace(namespace);
		}

		return node;
	}

	/**
	 * Copies the node's name and namespace and always returns true. SOAPFault uses the return
	 * value to decide whether to read its own fields.
	 */
	public boolean setTagNode(TagNode node) {
		name = node.getName();
		namespace = node.getNamespace();

		return true;
	}

	//
	// Externalizable interface
	//
	public void writeExternal(ObjectOutput out) throws IOException {
		StreamWriter.writeExternal(out, name);
		StreamWriter.writeExternal(out, namespace);
	}

	/**
	 * Must read exactly what writeExternal wrote, in the same order: name, then namespace.
	 */
	public void readExternal(ObjectInput in) throws IOException {
		name = (String) StreamReader.readExternal(in);
		namespace = (String) StreamReader.readExternal(in);
	}

	//
	// Dumpable interface
	//
	public void dump(PrintWriter writer) {
		// Prints only the element name; subclasses such as SOAPFault add their own fields after
		// it.
		writer.println("SOAPObject(" + name + ").dump : show members !");
	}
}

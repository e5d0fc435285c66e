/*
 * Adds an optional namespace prefix to SimpleAttribute and handles the "prefix:name" form when
 * building and parsing names and descriptions. Equality, description and externalization each
 * extend the parent's version with the namespace.
 */
package com.zalrelia.tag;

import com.zalrelia.Comparer;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class TagAttribute extends SimpleAttribute {
	
	private String namespace;
	
	public TagAttribute() {
		
	}
	
	public TagAttribute(String name) {
		super(name);
	}
	
	public TagAttribute(String name, byte[] value) {
		super(name, value);
	}
	
	public TagAttribute(String name, String value) {
		super(name, value);
	}
	
	public TagAttribute(String namespace, String name, String value) {
		super(name, value);
		this.namespace = namespace;
	}
	
	public TagAttribute(TagAttribute attribute) {
		super(attribute);
		this.namespace = attribute.namespace;
	}
	
	@Override
	public void finalize() {
		super.finalize();
		this.namespace = null;
	}
	
	public void clearNamespace() {
		this.namespace = null;
	}
	
	public String getNamespace() {
		return this.namespace;
	}
	
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	/**
	 * A null or empty namespace gives the bare name; otherwise namespace "xs" and name "type" give
	 * "xs:type".
	 */
	public String getFullName() {
		return (this.namespace != null && this.namespace.length() > 0 ? this.namespace + ":" : "")+ getName();
	}
	
	/**
	 * Splits at the first ':': "xs:type" sets namespace "xs" and name "type", while ":type" and
	 * "type" set only the name and leave the namespace as it was.
	 */
	public void setFullName(String fullName) {
		
		int index = fullName.indexOf(':');
		if(index >= 0) {
			if(index > 0) {
				this.namespace = fullName.substring(0, index);
			}
			setName(fullName.substring(index + 1));
			
		} else {
			setName(fullName);
		}
	}
	
	public boolean equals(TagAttribute attribute) {
		
		if(! Comparer.equal(this.namespace, attribute.namespace, true))
			return false;
		
		return super.equals(attribute);
	}
	
	/**
	 * Unlike the parent, this splits on '=', and the key goes through setFullName, so "xs:type =
	 * int" gives namespace "xs", name "type" and value "int".
	 */
	public void setFullDescription(String fullDescription) {
		
		int index = fullDescription.indexOf('=');
		if(index >= 0) {
			
			if(index > 0) {
				String key = fullDescription.substring(0, index);
				setFullName(key.trim());
			}
			
			String value = fullDescription.substring(index + 1);
			setString(value.trim());
		}
	}
	
	public String getFullDescription() {
		StringBuffer sb = new StringBuffer();
		// A non-null namespace is prefixed even when it is empty, so an empty namespace yields a
		// leading ':'.
		sb.append(this.namespace != null ? this.namespace + ":" : "")
		.append(super.getFullDescription());
		return sb.toString();
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException {
		super.readExternal(input);
		this.namespace = (String)StreamReader.readExternal(input);
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		StreamWriter.writeExternal(output, this.namespace);
	}
}

/*
 * Holds one named attribute whose value lives in a DataReference that can be set and read as an
 * object, bytes or a string. Setters create the DataReference on first use. Equality compares the
 * name and the string value through Comparer, and externalization writes the name, then the
 * DataReference.
 */
package com.zalrelia.tag;

import com.zalrelia.Comparer;
import com.zalrelia.DataReference;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SimpleAttribute implements Externalizable {
	
	private String		name;
	private DataReference	value;
	
	public SimpleAttribute() {
		
	}
	
	public SimpleAttribute(String name) {
		this.name = name;
	}
	
	public SimpleAttribute(String name, byte[] value) {
		this.name = name;
		this.value = new DataReference(value);
	}
	
	public SimpleAttribute(String name, String value) {
		this.name = name;
		this.value = new DataReference(value);
	}
	
	/**
	 * The copy shares the same DataReference, so a later setString, setBytes or setObject on
	 * either attribute changes the value seen by both.
	 */
	public SimpleAttribute(SimpleAttribute attribute) {
		this.name = attribute.name;
		this.value = attribute.value;
	}
	
	@Override
	public void finalize() {
		this.name = null;
		this.value = null;
	}
	
	public void clear() {
		this.name = null;
		this.value = null;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final void setName(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return this.name != null && this.name.length() > 0;
	}
	
	public boolean isEmpty() {
		return this.value != null ? this.value.getSize() <= 0 : true;
	}
	
	/**
	 * The first call builds the DataReference from the value and then sets it again; later calls
	 * reuse the existing reference.
	 */
	public void setObject(Object value) {
		
		if(this.value == null)
			this.value = new DataReference(value);
		
		this.value.setValue(value);
	}
	
	public void setBytes(byte[] value) {
		
		if(this.value == null)
			this.value = new DataReference(value);
		
		this.value.setValue(value);
	}

	public void setString(String value) {
		
		if(this.value == null)
			this.value = new DataReference(value);
		
		this.value.setValue(value);
	}

	public Object getObject() {
		return this.value != null ? this.value.getValue() : null;
	}
	
	public byte[] getBytes() {
		return this.value != null ? this.value.getBytes() : null;
	}

	public String getString() {
		return this.value != null ? this.value.getString() : null;
	}
	
	/**
	 * Matches only when the name and then the string value both pass Comparer.equal; a name
	 * mismatch returns before the value is read.
	 */
	public boolean equals(String key, String value) {
		
		if(! Comparer.equal(this.name, key, false))
			return false;
		
		return Comparer.equal(getString(), value, true);
	}
	
	public boolean equals(SimpleAttribute attribute) {
		
		if(! Comparer.equal(this.name, attribute.name, false))
			return false;
		
		return Comparer.equal(getString(), attribute.getString(), true);
	}

	/**
	 * Splits on the first ':' and trims both sides, so " color : red " gives name "color" and
	 * value "red"; ":red" sets only the value, and text with no ':' changes nothing.
	 */
	public void setFullDescription(String fullDescription) {
		
		int index = fullDescription.indexOf(':');
		if(index >= 0) {
			
			if(index > 0) {
				String key = fullDescription.substring(0, index);
				setName(key.trim());
			}
			
			String value = fullDescription.substring(index + 1);
			setString(value.trim());
		}
	}
	
	/**
	 * Uses '=' as the separator, so name "color" with value "red" gives "color=red", and an empty
	 * value gives "color=".
	 */
	public String getFullDescription() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.name)
		.append('=')
		.append(isEmpty() ? "" : getString());
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return getFullDescription();
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException {
		this.name = (String)StreamReader.readExternal(input);
		this.value = (DataReference)StreamReader.readExternal(input);
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		StreamWriter.writeExternal(output, this.name);
		StreamWriter.writeExternal(output, this.value);
	}
	
    public void dump(final String tag, PrintWriter output) {

		output.println(tag+".dump : show parameters !");
		output.println("\t"+ getName() +" = \""+ getString() +"\"");
    }
}

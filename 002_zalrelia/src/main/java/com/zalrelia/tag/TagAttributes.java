/*
 * Keeps an ordered list of TagAttribute entries alongside the name, value and namespace it
 * inherits from TagAttribute. Lookups by name scan the list from the start and act on the first
 * entry whose name matches exactly, ignoring namespace. Lookups by a TagAttribute compare
 * namespace, name and value. Externalization writes the inherited fields, then the entry count,
 * then each entry.
 */
package com.zalrelia.tag;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

public class TagAttributes extends TagAttribute {
    
	/**
	 * Holds TagAttribute objects; every constructor creates it, and only finalize sets it to null.
	 */
	private Vector attributes;
	
    /**
     * attribute container
     */
	public TagAttributes() {
		this.attributes = new Vector();
	}
	
	public TagAttributes(String name) {
		super(name);
		this.attributes = new Vector();
	}
	
	public TagAttributes(String name, String value) {
		super(name, value);
		this.attributes = new Vector();
	}
	
	public TagAttributes(String namespace, String name, String value) {
		super(namespace, name, value);
		this.attributes = new Vector();
	}
	
	public TagAttributes(TagAttribute attribute) {
		super(attribute);
		this.attributes = new Vector();
	}
	
	@Override
	public void finalize() {
		super.finalize();
		
		if(this.attributes != null) {
			this.attributes.removeAllElements();
			this.attributes = null;
		}
	}
	
	public Vector getAttributes() {
		return this.attributes;
	}
	
	public int getAttributeCount() {
		return this.attributes.size();
	}
	
	public TagAttribute getAttribute(int index) {
		return (TagAttribute)this.attributes.elementAt(index);
	}
	
	/**
	 * The name must not be null, since name.equals is called on it; entries are matched on getName
	 * only.
	 */
	public TagAttribute getAttribute(String name) {
		
		for(int i = 0;i < this.attributes.size();i++) {
			TagAttribute attribute = (TagAttribute)this.attributes.elementAt(i);
			if(name.equals(attribute.getName()))
				return attribute;
		}
		
		return null;
	}
	
	public String getAttributeValue(String name) {
		TagAttribute attribute = getAttribute(name);
		return attribute != null ? attribute.getString() : null;
	}
	
	public boolean attributeExists(String name) {
		return getAttribute(name) != null;
	}
	
	public boolean attributeExists(String name, String value) {
		
		for(int i = 0;i < this.attributes.size();i++) {
			TagAttribute attribute = (TagAttribute)this.attributes.elementAt(i);
			if(attribute.equals(name, value))
				return true;
		}
		
		return false;
	}
	
	public boolean attributeExists(TagAttribute target) {

		for(int i = 0;i < this.attributes.size();i++) {
			TagAttribute attribute = (TagAttribute)this.attributes.elementAt(i);
			// target is typed TagAttribute, so TagAttribute.equals(TagAttribute) is chosen and
			// namespace, name and value must all match.
			if(target.equals(attribute))
				return true;
		}
		
		return false;
	}
	
	public int getAttributeIndex(TagAttribute target) {
		
		for(int i = 0;i < this.attributes.size();i++) {
			TagAttribute attribute = (TagAttribute)this.attributes.elementAt(i);
			if(target.equals(attribute))
				return i;
		}
		
		return -1;
	}
	
	/**
	 * Finds the first entry with that name and then looks up its position by content, which gives
	 * that same entry's index, or -1 if no entry has the name.
	 */
	public int getAttributeIndex(String name) {
		TagAttribute attribute = getAttribute(name);
		return attribute != null ? getAttributeIndex(attribute) : -1;
	}
	
	public Vector getAttributes(String name) {
		
		Vector list = new Vector();
		
		for(int i = 0;i < this.attributes.size();i++) {
			TagAttribute attribute = (TagAttribute)this.attributes.elementAt(i);
			if(name.equals(attribute.getName()))
				list.addElement(attribute);
		}
		
		return list;
	}
	
	public void addAttribute(final TagAttribute attribute) {
		this.attributes.addElement(attribute);
	}
	
	public void addAttribute(String key, String value) {
		this.attributes.addElement(new TagAttribute(key, value));
	}
	
	public void addAttribute(String key, int value) {
		this.attributes.addElement(new TagAttribute(key, Integer.toString(value)));
	}
	
	public void setAttributeCount(int count) {
		// Vector.setSize pads with null entries when growing and drops trailing entries when
		// shrinking.
		this.attributes.setSize(count);
	}
	
	public void setAttribute(int index, final TagAttribute attribute) {
		this.attributes.setElementAt(attribute, index);
	}
	
	/**
	 * Replaces the first entry with the same name; if none exists, the list is left unchanged.
	 */
	public void setAttribute(final TagAttribute attribute) {
		
		int index = getAttributeIndex(attribute.getName());
		if(index >= 0)
			setAttribute(index, attribute);
	}
	
	/**
	 * Unlike setAttribute, a missing key is appended as a new TagAttribute before its value is
	 * set.
	 */
	public void setAttributeValue(String key, String value) {
		
		TagAttribute attribute = getAttribute(key);
		if(attribute == null) {
			attribute = new TagAttribute(key);
			this.attributes.addElement(attribute);
		}
		
		attribute.setString(value);
	}
	
	public void removeAllAttributes() {
		this.attributes.removeAllElements();
	}
	
	public void removeAttribute(int index) {
		this.attributes.removeElementAt(index);
	}
	
	/**
	 * Vector.removeElement uses equals(Object), which these attribute classes do not override, so
	 * only this exact object is removed.
	 */
	public void removeAttribute(final TagAttribute attribute) {
		this.attributes.removeElement(attribute);
	}
	
	public TagAttribute removeAttribute(String name) {
		
		TagAttribute attribute = getAttribute(name);
		if(attribute != null)
			removeAttribute(attribute);
		
		return attribute;
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException {
		super.readExternal(input);
		
		// Entries are appended to the current list; an entry that is not a TagAttribute still uses
		// up one of the count but is dropped.
		int count = input.readInt();
		
		for(int i = 0;i < count;i++) {
			Object attribute = StreamReader.readExternal(input);
			if(attribute instanceof TagAttribute)
				this.attributes.addElement(attribute);
		}
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		
		int count = this.attributes.size();
		
		output.writeInt(count);
		
		for(int i = 0;i < count;i++)
			StreamWriter.writeExternal(output, this.attributes.elementAt(i));
	}
}

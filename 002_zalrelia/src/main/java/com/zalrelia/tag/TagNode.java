package com.zalrelia.tag;

import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * An XML element: a TagAttributes (local name, namespace prefix, text and attributes) that also
 * holds child nodes.
 *
 * Paths name a value below this node: "\\a\\b" is the text of child b of child a, "\\a.x" is
 * attribute x of child a and "\\.x" is attribute x of this node. A leading "\\" may be left out.
 * Getters return the default when the value is missing or does not parse; setters create the
 * missing nodes and attributes.
 */
public class TagNode extends TagAttributes {

	private Vector nodes;

	public TagNode() {
		this.nodes = new Vector();
	}

	public TagNode(String name) {
		super(name);
		this.nodes = new Vector();
	}

	public TagNode(String name, String value) {
		super(name, value);
		this.nodes = new Vector();
	}

	@Override
	public void finalize() {
		super.finalize();

		if(this.nodes != null) {
			this.nodes.removeAllElements();
			this.nodes = null;
		}
	}

	public int getNodeCount() {
		return this.nodes.size();
	}

	public TagNode getNode(int index) {
		return (TagNode)this.nodes.elementAt(index);
	}

	/**
	 * Returns the first child with this local name, or null.
	 */
	public TagNode getNode(String name) {

		for(int i = 0;i < this.nodes.size();i++) {
			TagNode node = (TagNode)this.nodes.elementAt(i);
			if(name.equals(node.getName()))
				return node;
		}

		return null;
	}

	/**
	 * Searches this node and then its descendants, depth first, for the first node whose attribute
	 * has the given value.
	 */
	public TagNode getNode(String attributeName, String attributeValue) {

		if(attributeValue.equals(getAttributeValue(attributeName)))
			return this;

		for(int i = 0;i < this.nodes.size();i++) {
			TagNode node = ((TagNode)this.nodes.elementAt(i)).getNode(attributeName, attributeValue);
			if(node != null)
				return node;
		}

		return null;
	}

	public Vector getNodes() {
		return this.nodes;
	}

	/**
	 * Returns a new list of the children with this local name.
	 */
	public Vector getNodes(String name) {

		Vector list = new Vector();

		for(int i = 0;i < this.nodes.size();i++) {
			TagNode node = (TagNode)this.nodes.elementAt(i);
			if(name.equals(node.getName()))
				list.addElement(node);
		}

		return list;
	}

	public void addNode(TagNode node) {
		this.nodes.addElement(node);
	}

	public void addNode(String name, String value) {
		this.nodes.addElement(new TagNode(name, value));
	}

	public void addNode(String name, boolean value) {
		addNode(name, String.valueOf(value));
	}

	public void addNode(TagValuable value) {
		addNode(value.getTagNode());
	}

	/**
	 * Adds the value's node under the given name.
	 */
	public void addNode(String name, TagValuable value) {
		TagNode node = value.getTagNode();
		node.setFullName(name);
		addNode(node);
	}

	public void removeAllNodes() {
		this.nodes.removeAllElements();
	}

	/**
	 * Returns the attribute or node the path names, or null. With create set, missing nodes and
	 * attributes are added on the way.
	 */
	private SimpleAttribute find(String path, boolean create) {

		TagNode node = this;
		String attribute = null;
		String[] names = path.split("\\\\");
		for(int i = 0;i < names.length;i++) {
			String name = names[i];
			if(i == names.length - 1) {
				int index = name.indexOf('.');
				if(index >= 0) {
					attribute = name.substring(index + 1);
					name = name.substring(0, index);
				}
			}
			if(name.length() <= 0)
				continue;

			TagNode child = node.getNode(name);
			if(child == null) {
				if(!create)
					return null;
				child = new TagNode(name);
				node.addNode(child);
			}
			node = child;
		}

		if(attribute == null)
			return node;

		TagAttribute value = node.getAttribute(attribute);
		if(value == null && create) {
			value = new TagAttribute(attribute);
			node.addAttribute(value);
		}
		return value;
	}

	public String getString(String path, String defaultValue) {
		SimpleAttribute value = find(path, false);
		String text = value != null ? value.getString() : null;
		return text != null ? text : defaultValue;
	}

	public boolean setString(String path, String value) {
		find(path, true).setString(value);
		return true;
	}

	public byte[] getBytes(String path, byte[] defaultValue) {
		SimpleAttribute value = find(path, false);
		byte[] bytes = value != null ? value.getBytes() : null;
		return bytes != null ? bytes : defaultValue;
	}

	public boolean setBytes(String path, byte[] value) {
		find(path, true).setBytes(value);
		return true;
	}

	public boolean getBoolean(String path, boolean defaultValue) {
		String text = getString(path, null);
		if(text != null) {
			text = text.trim();
			if(text.equalsIgnoreCase("true") || text.equals("1"))
				return true;
			if(text.equalsIgnoreCase("false") || text.equals("0"))
				return false;
		}
		return defaultValue;
	}

	public boolean setBoolean(String path, boolean value) {
		return setString(path, String.valueOf(value));
	}

	public byte getByte(String path, byte defaultValue) {
		return (byte)getLong(path, defaultValue);
	}

	public boolean setByte(String path, byte value) {
		return setString(path, String.valueOf(value));
	}

	public short getShort(String path, short defaultValue) {
		return (short)getLong(path, defaultValue);
	}

	public boolean setShort(String path, short value) {
		return setString(path, String.valueOf(value));
	}

	public int getInteger(String path, int defaultValue) {
		return (int)getLong(path, defaultValue);
	}

	public boolean setInteger(String path, int value) {
		return setString(path, String.valueOf(value));
	}

	public long getLong(String path, long defaultValue) {
		try {
			return Long.parseLong(getString(path, null).trim());
		} catch(Exception e) {
			return defaultValue;
		}
	}

	public boolean setLong(String path, long value) {
		return setString(path, String.valueOf(value));
	}

	public float getFloat(String path, float defaultValue) {
		return (float)getDouble(path, defaultValue);
	}

	public boolean setFloat(String path, float value) {
		return setString(path, String.valueOf(value));
	}

	public double getDouble(String path, double defaultValue) {
		try {
			return Double.parseDouble(getString(path, null).trim());
		} catch(Exception e) {
			return defaultValue;
		}
	}

	public boolean setDouble(String path, double value) {
		return setString(path, String.valueOf(value));
	}

	/**
	 * The node as XML text: start tag with attributes, text, children, end tag; an empty node is
	 * closed in its start tag.
	 */
	public String getFullDescription() {
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(getFullName());
		for(int i = 0;i < getAttributeCount();i++) {
			TagAttribute attribute = getAttribute(i);
			String value = attribute.getString();
			sb.append(' ').append(attribute.getFullName())
			.append("=\"").append(escape(value != null ? value : "")).append('"');
		}
		String text = getString();
		if((text == null || text.length() <= 0) && this.nodes.size() <= 0)
			return sb.append("/>").toString();

		sb.append('>');
		if(text != null)
			sb.append(escape(text));
		for(int i = 0;i < this.nodes.size();i++)
			sb.append(getNode(i).getFullDescription());
		sb.append("</").append(getFullName()).append('>');
		return sb.toString();
	}

	private static String escape(String text) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0;i < text.length();i++) {
			char c = text.charAt(i);
			switch(c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException {
		super.readExternal(input);

		int count = input.readInt();

		for(int i = 0;i < count;i++) {
			Object node = StreamReader.readExternal(input);
			if(node instanceof TagNode)
				this.nodes.addElement(node);
		}
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);

		int count = this.nodes.size();

		output.writeInt(count);

		for(int i = 0;i < count;i++)
			StreamWriter.writeExternal(output, this.nodes.elementAt(i));
	}
}

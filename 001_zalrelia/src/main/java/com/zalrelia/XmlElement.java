package com.zalrelia;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Element of an XML tree: an attribute whose value is the element text, with attributes and child
 * elements of its own. A path names children from this element, separated by backslashes, and may
 * end with ".attribute": "\\.name" is the attribute name of this element, "\\count.error" the
 * attribute error of the child count, "\\url" the text of the child url.
 */
public class XmlElement extends Attribute
{
	private Vector	attributes = new Vector();

	private Vector	children = new Vector();

	public XmlElement()
	{
		super();
	}

	public XmlElement(String name)
	{
		super(name);
	}

	public XmlElement(String name, String text)
	{
		super(name, text);
	}

	public void addAttribute(Attribute attribute)
	{
		attributes.addElement(attribute);
	}

	public Enumeration getAttributes()
	{
		return attributes.elements();
	}

	/**
	 * The index of the attribute with that full name (prefix:name), or -1.
	 */
	private int indexOfAttribute(String name)
	{
		for (int i = 0; i < attributes.size(); ++i)
		{
			if (name.equals(((Attribute)attributes.elementAt(i)).getFullName()))
				return i;
		}

		return -1;
	}

	/**
	 * The value of the attribute with that full name, or null.
	 */
	public String getAttribute(String name)
	{
		int		i = indexOfAttribute(name);

		return i >= 0 ? ((Attribute)attributes.elementAt(i)).getValue() : null;
	}

	/**
	 * Sets the attribute, in place of the one with that name; an attribute without a value is
	 * not written.
	 */
	public void setAttribute(String name, String value)
	{
		int		i = indexOfAttribute(name);

		if (i >= 0)
			attributes.setElementAt(new Attribute(name, value), i);
		else
			attributes.addElement(new Attribute(name, value));
	}

	/**
	 * The element text, the value of the element.
	 */
	public String getText()
	{
		return getValue();
	}

	/**
	 * Replaces the element text; null or empty clears it.
	 */
	public void setText(String text)
	{
		setValueBytes(text != null && text.length() > 0 ? text.getBytes() : null);
	}

	public void addChild(XmlElement element)
	{
		children.addElement(element);
	}

	public void removeChild(XmlElement element)
	{
		children.removeElement(element);
	}

	public int getElementCount()
	{
		return children.size();
	}

	public Enumeration getChildren()
	{
		return children.elements();
	}

	/**
	 * The first child of that name, or null.
	 */
	public XmlElement getChild(String name)
	{
		Enumeration	e = getChildren(name);

		return e.hasMoreElements() ? (XmlElement)e.nextElement() : null;
	}

	/**
	 * Puts the element in place of the child with its name, or adds it.
	 */
	public void setChild(XmlElement element)
	{
		int		i = children.indexOf(getChild(element.getName()));

		if (i >= 0)
			children.setElementAt(element, i);
		else
			children.addElement(element);
	}

	/**
	 * Replaces the content, text and children, with the element.
	 */
	public void setContent(XmlElement element)
	{
		children.removeAllElements();
		setValueBytes(null);
		children.addElement(element);
	}

	/**
	 * The first child with that name whose attribute of the match's name has the match's value.
	 */
	public XmlElement findChild(String name, Attribute match)
	{
		Enumeration	e = getChildren(name);

		while (e.hasMoreElements())
		{
			XmlElement	element = (XmlElement)e.nextElement();
			int			i = element.indexOfAttribute(match.getFullName());

			if (i >= 0 && match.isSameAs((Attribute)element.attributes.elementAt(i)))
				return element;
		}

		return null;
	}

	/**
	 * The text of the child of that name, or null.
	 */
	public String getChildValue(String name)
	{
		XmlElement	element = getChild(name);

		return element != null ? element.getText() : null;
	}

	/**
	 * Sets the text of the child of that name, adding the child; null or empty removes it.
	 */
	public void setChildValue(String name, String text)
	{
		XmlElement	element = getChild(name);

		if (text == null || text.length() <= 0)
			children.removeElement(element);
		else if (element != null)
			element.setText(text);
		else
			children.addElement(new XmlElement(name, text));
	}

	/**
	 * The element as XML text: its attributes with a value, then its children or its text.
	 */
	public String toXmlString()
	{
		StringBuffer	buffer = new StringBuffer("<" + getFullName());

		for (int i = 0; i < attributes.size(); ++i)
		{
			Attribute	attribute = (Attribute)attributes.elementAt(i);

			// values are kept as read, in XML form; only a '"' read inside '...' needs an entity
			if (attribute.hasName() && !attribute.isValueEmpty())
				buffer.append(" " + attribute.getFullName() + "=\"" + attribute.getValue().replace("\"", "&quot;") + "\"");
		}

		String	text = getText();

		if (children.size() > 0)
		{
			buffer.append(">");
			for (int i = 0; i < children.size(); ++i)
				buffer.append(((XmlElement)children.elementAt(i)).toXmlString());
			buffer.append("</" + getFullName() + ">");
		}
		else if (text != null)
			buffer.append(">" + text + "</" + getFullName() + ">");
		else
			buffer.append("/>");

		return buffer.toString();
	}

	public Enumeration getChildren(String name)
	{
		Vector	found = new Vector();

		for (int i = 0; i < children.size(); ++i)
		{
			XmlElement	element = (XmlElement)children.elementAt(i);

			if (name.equals(element.getName()))
				found.addElement(element);
		}

		return found.elements();
	}

	/**
	 * The first element along the path, or null.
	 */
	public XmlElement findElement(String path)
	{
		XmlElement		element = this;
		StringTokenizer	tokens = new StringTokenizer(path, "\\");

		while (element != null && tokens.hasMoreTokens())
		{
			Enumeration	e = element.getChildren(tokens.nextToken());

			element = e.hasMoreElements() ? (XmlElement)e.nextElement() : null;
		}

		return element;
	}

	/**
	 * The attribute value or element text the path names, or null.
	 */
	public String lookupValue(String path)
	{
		int		slash = path.lastIndexOf('\\');
		int		dot = path.lastIndexOf('.');

		if (dot <= slash)
		{
			XmlElement	element = findElement(path);

			return element != null ? element.getValue() : null;
		}

		XmlElement	element = findElement(path.substring(0, dot));
		if (element == null)
			return null;

		return element.getAttribute(path.substring(dot + 1));
	}
}

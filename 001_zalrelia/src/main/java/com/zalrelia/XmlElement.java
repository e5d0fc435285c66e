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

	public void addChild(XmlElement element)
	{
		children.addElement(element);
	}

	public int getElementCount()
	{
		return children.size();
	}

	public Enumeration getChildren()
	{
		return children.elements();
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

		String	name = path.substring(dot + 1);

		for (int i = 0; i < element.attributes.size(); ++i)
		{
			Attribute	attribute = (Attribute)element.attributes.elementAt(i);

			if (name.equals(attribute.getName()))
				return attribute.getValue();
		}

		return null;
	}
}

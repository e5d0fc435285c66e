/*
 * Parses and writes a small XML subset as a tree of tags, using the element, attribute and child
 * storage it inherits. parse reads a start tag with its attributes. It then reads either nothing,
 * for a self-closing tag, or text and nested tags up to the matching end tag, recursing for each
 * child. It needs a stream that supports mark and reset. writeTo prints the tree indented with
 * tabs, and buildXml returns it as one string. Both skip attributes that lack a name or a value.
 * The typed getters look a value up by path and fall back to a default when it is missing, empty
 * or unparsable.
 */
package com.zalrelia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;

public class SimpleTag extends XmlElement
{
	public SimpleTag()
	{
		super();
	}

	public SimpleTag(String name)
	{
		super(name);
	}

	public SimpleTag(String name, String text)
	{
		super(name, text);
	}

	/**
	 * Both lookups cast the found element to SimpleTag, so they expect trees built from SimpleTag
	 * nodes, as parse builds them.
	 */
	public SimpleTag getChild(String searchString)
	{
		return (SimpleTag)findElement(searchString);
	}

	public SimpleTag getChildElement(String searchString)
	{
		return (SimpleTag)findElement(searchString);
	}

	public String getString(String searchString)
	{
		return lookupValue(searchString);
	}

	public String getStringWithDefault(String searchString, String defaultValue)
	{
		String attributeValue = lookupValue(searchString);

		if (attributeValue == null || attributeValue.length() <= 0)
			attributeValue = defaultValue;

		return attributeValue;
	}

	/**
	 * Any non-empty value other than "true" in some letter case gives false, even when the default
	 * is true.
	 */
	public boolean getBoolean(String searchString, boolean defaultValue)
	{
		boolean boolValue = defaultValue;
		String attributeValue = lookupValue(searchString);

		if (attributeValue != null && attributeValue.length() > 0)
		{
			if (attributeValue.equalsIgnoreCase("true"))
				boolValue = true;
			else
				boolValue = false;
		}

		return boolValue;
	}

	/**
	 * The number getters print the parse error and return the default, so "abc" or "300" for a
	 * byte both give defaultValue.
	 */
	public byte getByte(String searchString, byte defaultValue)
	{
		byte			byteValue = defaultValue;
		String	attributeValue = lookupValue(searchString);

		try
		{
			if (attributeValue != null && attributeValue.length() > 0)
				byteValue = Byte.parseByte(attributeValue);
		}
		catch (Exception e)
		{
			System.out.println("SimpleTag.getByte : " + e.getMessage());
		}

		return byteValue;
	}

	public int getInteger(String searchString, int defaultValue)
	{
		int	intValue = defaultValue;
		String	attributeValue = lookupValue(searchString);

		try
		{
			if (attributeValue != null && attributeValue.length() > 0)
				intValue = Integer.parseInt(attributeValue);
		}
		catch (Exception e)
		{
			System.out.println("SimpleTag.getInteger : " + e.getMessage());
		}

		return intValue;
	}

	public long getLong(String searchString, long defaultValue)
	{
		long	longValue = defaultValue;
		String	attributeValue = lookupValue(searchString);

		try
		{
			if (attributeValue != null && attributeValue.length() > 0)
				longValue = Long.parseLong(attributeValue);
		}
		catch (Exception e)
		{
			System.out.println("SimpleTag.getLong : " + e.getMessage());
		}

		return longValue;
	}

	public float getFloat(String searchString, float defaultValue)
	{
		float	floatValue = defaultValue;
		String	attributeValue = lookupValue(searchString);

		try
		{
			if (attributeValue != null && attributeValue.length() > 0)
				floatValue = Float.parseFloat(attributeValue);
		}
		catch (Exception e)
		{
			System.out.println("SimpleTag.getFloat : " + e.getMessage());
		}

		return floatValue;
	}

	/**
	 * Returns with the stream positioned on the first character that is neither whitespace nor a
	 * name character, normally '/' or '>'.
	 */
	private void parseChildren(InputStream is) throws IOException
	{
		int		i;

		// reads the attributes of a start tag, skipping whitespace between them
		while (true)
		{
			is.mark(1);

			i = is.read();

			if (i == -1)
				throw new IOException("unexpected end of stream");

			if (!StringUtils.isWhitespace(i))
			{
				if (!NameReader.isNameChar(i))
				{
					is.reset();
					break;
				}

				// The name character is pushed back so that readAttribute reads the whole name.
				is.reset();

				ParsedAttribute	attr = new ParsedAttribute();

				attr.readAttribute(is);

				addAttribute(attr);
			}
		}
	}

	/**
	 * Returns true for a self-closing tag such as <a x="1"/> and false for <a>, so parse knows
	 * whether content follows.
	 */
	private boolean parseStartTag(InputStream is) throws IOException
	{
		int		i;
		boolean	bRet = false;

		i = is.read();
		if (i != '<')
			throw new IOException("lesser mark needed");

		setFullName(NameReader.readName(is));

		parseChildren(is);

		i = is.read();
		if (i == '/')
		{
			bRet = true;
			i = is.read();
		}

		if (i != '>')
			throw new IOException("greater mark needed");

		return bRet;
	}

	/**
	 * The end tag must carry this element's name and close with '>'. Otherwise an IOException is
	 * raised.
	 */
	private void parseEndTag(InputStream is) throws IOException
	{
		int		i;
		String	name;

		i = is.read();
		if (i != '<')
			throw new IOException("lesser mark needed");

		i = is.read();
		if (i != '/')
			throw new IOException("right slash mark needed");

		name = NameReader.readName(is);
		if (name != null && name.length() > 0)
		{
			if (name.equals(getName()))
			{
				i = is.read();
				if (i != '>')
					throw new IOException("greater mark needed");
			}
			else
				throw new IOException("invalid end of tag");
		}
		else
			throw new IOException("null name");
	}

	/**
	 * Text before, between and after child tags is gathered into one value, which is set only when
	 * it is non-empty. Whitespace at the start of the content is skipped, but trailing whitespace
	 * is kept.
	 */
	public void parse(InputStream is) throws IOException
	{
		// a self-closing start tag has no content
		if (!parseStartTag(is))
		{
			int						i;
			ByteArrayOutputStream	os = new ByteArrayOutputStream();

			StringUtils.skipWhitespace(is);

			while (true)
			{
				// mark(2) lets the byte after '<' be peeked and both bytes be pushed back, so the
				// child's parse or parseEndTag starts at '<'.
				is.mark(2);

				i = is.read();

				if (i == -1)
					throw new IOException("unexpected end of stream");

				if (i != '<')
					os.write(i);
				else
				{
					i = is.read();
					is.reset();

					if (i != '/')
					{
						SimpleTag	widget = new SimpleTag();

						widget.parse(is);

						addChild(widget);
					}
					else
					{
						os.close();

						if (os.size() > 0)
							setValue(os.toString());

						parseEndTag(is);

						break;
					}
				}
			}
		}
	}

	public void writeTo(PrintWriter writer, int indentCount) throws IOException
	{
		Enumeration	enumeration;

		for (int i = 0; i < indentCount; ++i)
			writer.print("\t");

		writer.print("<" + getFullName());

		enumeration = getAttributes();
		while (enumeration.hasMoreElements())
		{
			Attribute	attribute = (Attribute)enumeration.nextElement();

			if (!attribute.hasName() || attribute.isValueEmpty())
				continue;

			writer.print(" " + attribute.getFullName() + "=\"" + attribute.getValue() + "\"");
		}

		// An element with children writes them on their own lines one tab deeper and does not
		// write its own text. An element without children writes its text inline, or becomes a
		// self-closing tag when it has no text.
		if (getElementCount() != 0)
		{
			writer.println(">");

			enumeration = getChildren();
			while (enumeration.hasMoreElements())
			{
				SimpleTag	widget = (SimpleTag)enumeration.nextElement();

				widget.writeTo(writer, indentCount + 1);
			}

			for (int i = 0; i < indentCount; ++i)
				writer.print("\t");

			writer.println("</" + getFullName() + ">");
		}
		else
		{
			String	text = getValue();
	
			if (text != null && text.length() > 0)
			{
				writer.print(">");
				writer.print(text);
				writer.println("</" + getFullName() + ">");
			}
			else
				writer.println("/>");
		}
	}

  public String toXmlString()
  {
    return SimpleTag.buildXml(this);
  }

	/**
	 * Uses the same layout as writeTo but without indentation or line breaks, for example <a
	 * x="1"><b>t</b></a>.
	 */
	public static String buildXml(SimpleTag searchElement)
	{
		StringBuffer	outputBuffer = new StringBuffer();

		outputBuffer.append("<" + searchElement.getFullName());

		Enumeration	enumeration = searchElement.getAttributes();
		while (enumeration.hasMoreElements())
		{
			Attribute	attribute = (Attribute)enumeration.nextElement();

			if (!attribute.hasName() || attribute.isValueEmpty())
				continue;

			outputBuffer.append(" " + attribute.getFullName() + "=\"" + attribute.getValue() + "\"");
		}

		if (searchElement.getElementCount() != 0)
		{
			outputBuffer.append(">");

			enumeration = searchElement.getChildren();
			while (enumeration.hasMoreElements())
			{
				SimpleTag	widget = (SimpleTag)enumeration.nextElement();

				outputBuffer.append(SimpleTag.buildXml(widget));
			}

			outputBuffer.append("</" + searchElement.getFullName() + ">");
		}
		else
		{
			String	text = searchElement.getValue();

			if (text != null && text.length() > 0)
			{
				outputBuffer.append(">");
				outputBuffer.append(text);
				outputBuffer.append("</" + searchElement.getFullName() + ">");
			}
			else
				outputBuffer.append("/>");
		}

		return outputBuffer.toString();
	}
}

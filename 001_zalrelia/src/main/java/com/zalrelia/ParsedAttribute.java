/*
 * Fills an Attribute from text of the form name="value" or name='value' read from a stream. The
 * name goes through NameReader and setFullName, then an equals sign must follow with no space, and
 * then a quoted value. Any other shape raises IOException.
 */
package com.zalrelia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ParsedAttribute extends Attribute
{
	public ParsedAttribute()
	{
		super();
	}

	public ParsedAttribute(String name)
	{
		super(name);
	}

	public ParsedAttribute(String name, String value)
	{
		super(name, value);
	}

	private void readQuotedValue(InputStream is) throws IOException
	{
		int		i = is.read();
		int		compchar;

		// Only the quote character that opened the value can close it, so 'a"b' yields the value
		// a"b.
		if (i == '"' || i == '\'')
			compchar = i;
		else
			throw new IOException("quotation mark needed");

		ByteArrayOutputStream	os = new ByteArrayOutputStream();

		while (true)
		{
			i = is.read();
			
			if (i == -1)
				throw new IOException("unexpected end of stream");
			else if (i == compchar)
				break;

			os.write(i);
		}

		os.close();

		// An empty quoted value leaves any earlier value in place, because setValue ignores empty
		// text.
		setValue(os.toString());
	}

	public void readAttribute(InputStream is) throws IOException
	{
		setFullName(NameReader.readName(is));

		int	i = is.read();
		if (i != '=')
			throw new IOException("equal mark needed");

		readQuotedValue(is);
	}
}

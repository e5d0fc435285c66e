/*
 * Holds one name/value pair with an optional prefix, and keeps the value as raw bytes encoded with
 * the platform default charset. Text is converted to bytes when it comes in and back to text when
 * it goes out, so getValue and toString decode with that same charset. setFullName splits the
 * prefix from the name at the first colon, and getFullName joins them again. matches compares by
 * name and decoded text, while isSameAs compares the prefix, the name and the bytes one by one.
 */
package com.zalrelia;

public class Attribute implements java.io.Serializable, Cloneable
{
	private	String	prefix;

	private String	name;

	private byte[]	value;

	public Attribute()
	{
		super();
	}

	public Attribute(String str)
	{
		name = str;
	}

	public Attribute(String str, String text)
	{
		name = str;

		// Null or empty text leaves value null, so isValueEmpty returns true and getValue returns
		// null.
		if (text != null && text.length() > 0)
			value = text.getBytes();
	}

	public void finalize()
	{
		name = null;
		value = null;
	}

	public boolean hasName()
	{
		if (name != null && name.length() > 0)
			return true;
		else
			return false;
	}

	public boolean isValueEmpty()
	{
		if (value != null && value.length > 0)
			return false;
		else
			return true;
	}

	public String getName()
	{
		return name;
	}

	public String getFullName()
	{
		return (prefix != null ? prefix + ":" : "") + name;
	}

	public String getValue()
	{
		if (value != null && value.length > 0)
			return new String(value);
		else
			return null;
	}

	public byte[] getValueBytes()
	{
		return value;
	}

	public void setName(String str)
	{
		name = str;
	}

	public void setFullName(String str)
	{
		// Splits at the first colon. "ns:id" gives prefix "ns" and name "id". ":id" sets only the
		// name, to "id", and keeps the old prefix. A string with no colon changes only the name.
		int	i = str.indexOf(':');

		if (i >= 0)
		{
			if (i > 0)
				prefix = str.substring(0, i);

			name = str.substring(i + 1);
		}
		else
			name = str;
	}

	public void setValue(String text)
	{
		// Null or empty text leaves the current value in place rather than clearing it.
		if (text != null && text.length() > 0)
			value = text.getBytes();
	}

	public void setValueBytes(byte[] bytes)
	{
		value = bytes;
	}

	public boolean matches(String searchName, String searchValue)
	{
		if (searchName == null || name == null)
			return false;

		if (!searchName.equals(name))
			return false;

		if (searchValue == null || value == null)
			return false;

		if (!searchValue.equals(new String(value)))
			return false;

		return true;
	}

	public boolean isSameAs(Attribute compareAttr)
	{
		// The prefixes are compared only when both sides have one, so an unprefixed attribute can
		// match a prefixed one with the same name and bytes.
		if (prefix != null && compareAttr.prefix != null && !prefix.equals(compareAttr.prefix))
			return false;

		if (name == null || compareAttr.name == null || !name.equals(compareAttr.name))
			return false;

		if (value == null || compareAttr.value == null)
			return false;

		int i;

		for (i = 0; i < value.length && i < compareAttr.value.length; ++i)
		{
			if (value[i] != compareAttr.value[i])
				return false;
		}

		if (value.length == compareAttr.value.length)
			return true;
		else
			return false;
	}

	public String toString()
	{
		return (prefix != null ? prefix + ":" : "") + name + "=" + (value != null ? new String(value) : "");
	}
}

/*
 * Adds an int type to SimpleAttribute, and the copy constructor copies it. When the object is
 * externalized, the type is written after the inherited fields. The numeric readers parse the
 * inherited string value, and the narrower ones cast from the long or double reader.
 */
package com.zalrelia.tag;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A SimpleAttribute with a type (1 is a header, 2 a parameter) and typed readers of its value.
 * Each reader returns its default when the value is missing or does not parse.
 */
public class ValuableAttribute extends SimpleAttribute {

	private int type;

	/**
	 * With no argument, type stays at 0, which is neither the header nor the parameter kind.
	 */
	public ValuableAttribute() {
	}

	public ValuableAttribute(int type) {
		this.type = type;
	}

	public ValuableAttribute(int type, String name) {
		super(name);
		this.type = type;
	}

	public ValuableAttribute(int type, String name, String value) {
		super(name, value);
		this.type = type;
	}

	public ValuableAttribute(ValuableAttribute source) {
		super(source);
		this.type = source.type;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * The cast keeps only the low bits, so "300" gives 44 rather than the default, because parsing
	 * as a long succeeds.
	 */
	public byte getByte(byte defaultValue) {
		return (byte)getLong(defaultValue);
	}

	public short getShort(short defaultValue) {
		return (short)getLong(defaultValue);
	}

	public int getInteger(int defaultValue) {
		return (int)getLong(defaultValue);
	}

	/**
	 * Any exception from getting, trimming or parsing the value returns defaultValue. The trim
	 * lets " 12 " read as 12.
	 */
	public long getLong(long defaultValue) {
		try {
			return Long.parseLong(getString().trim());
		} catch(Exception e) {
			return defaultValue;
		}
	}

	public float getFloat(float defaultValue) {
		return (float)getDouble(defaultValue);
	}

	public double getDouble(double defaultValue) {
		try {
			return Double.parseDouble(getString().trim());
		} catch(Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Reads type after the inherited fields, the same order writeExternal uses. Changing one side
	 * alone misaligns the stream.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException {
		super.readExternal(input);
		this.type = input.readInt();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		output.writeInt(this.type);
	}
}

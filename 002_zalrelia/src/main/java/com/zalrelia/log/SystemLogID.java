/*
 * Log type 0x027 in bits 48–59, with three option values.
 */
package com.zalrelia.log;

//**********************************************************
//SystemLogID.java
//**********************************************************
public interface SystemLogID extends LogTypeID
{

	//******************************************************
	//public data member

	public static final long SYSTEM=((long)0x027 <<TYPE_SHIFT);

	public static final long TIME=1L;
	public static final long MEMORY=2L;
	/**
	 * These are plain numbers rather than single bits: HARDDISK, 3, has the same bits as
	 * TIME|MEMORY.
	 */
	public static final long HARDDISK=3L;

}

/*
 * Log type 0x021 in bits 48–59, with five option bits valued 1 through 16.
 */
package com.zalrelia.log;

//**********************************************************
//SessionLogID.java
//**********************************************************
public interface SessionLogID extends LogTypeID
{

	//******************************************************
	//public data member

	public static final long SESSION=((long)0x021 <<TYPE_SHIFT);

	/**
	 * Each option is a distinct power of two, so any set ORs into the low five bits without
	 * overlap; SESSION_READER|SESSION_WRITER is 6.
	 */
	public static final long SESSION_TRANSACTOR=1L;
	public static final long SESSION_READER=2L;
	public static final long SESSION_WRITER=4L;
	public static final long SESSION_RECEIVER=8L;
	public static final long SESSION_TRANSMITTER=16L;

}

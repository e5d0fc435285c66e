/*
 * Bit flags for the mode passed to SimpleLog.initialize; LOG_ALL sets the low four bits, and
 * LOG_EXCEPTION sets only bit zero.
 */
package com.zalrelia.log;

//**********************************************************
//LogMode.java
//**********************************************************
public class LogMode
{

	//******************************************************
	//public data member

	public static final int LOG_NONE=0;

	public static final int LOG_EXCEPTION=(1<<0);

	public static final int LOG_ALL=0x0f;

}

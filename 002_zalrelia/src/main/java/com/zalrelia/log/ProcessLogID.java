package com.zalrelia.log;

//**********************************************************
//ProcessLogID.java
//**********************************************************
public interface ProcessLogID extends LogTypeID
{

	//******************************************************
	//public data member

	public static final long PROCESS=((long)0x01d <<TYPE_SHIFT);

}

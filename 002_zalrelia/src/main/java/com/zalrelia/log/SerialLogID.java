package com.zalrelia.log;

//**********************************************************
//SerialLogID.java
//**********************************************************
public interface SerialLogID extends LogTypeID
{

	//******************************************************
	//public data member

	public static final long SERIAL=((long)0x020 <<TYPE_SHIFT);

}

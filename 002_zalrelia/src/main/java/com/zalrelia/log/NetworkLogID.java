package com.zalrelia.log;

//**********************************************************
//NetworkLogID.java
//**********************************************************
public interface NetworkLogID extends LogTypeID
{

	//******************************************************
	//public data member

	public static final long NETWORK=((long)0x018 <<TYPE_SHIFT);

}

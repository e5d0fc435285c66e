package com.zalrelia.log;

//**********************************************************
//PacketLogID.java
//**********************************************************
public interface PacketLogID extends LogTypeID
{

	//******************************************************
	//public data member

	public static final long PACKET=((long)0x01a <<TYPE_SHIFT);

}

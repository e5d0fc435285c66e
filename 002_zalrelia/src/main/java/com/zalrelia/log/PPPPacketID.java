package com.zalrelia.log;

//**********************************************************
//PPPPacketID.java
//**********************************************************
public interface PPPPacketID extends LogTypeID
{

	//******************************************************
	//public data member

	public static final long PPP_PACKET=((long)0x01c <<TYPE_SHIFT);

}

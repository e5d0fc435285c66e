/*
 * Holds the three bind-type byte codes and turns a code into a label for dumps; any other byte,
 * negative ones included, maps to "reserved".
 */
package com.zalrelia.packet.smias;

/**
 * 绑定类型定义
 */
public class SMIASBindType
{


	// 定义

	public static final byte BIND_SEND = (byte) 0x00;  // 发送端

	public static final byte BIND_RECEIVE = (byte) 0x01;  // 接收端

	public static final byte BIND_TRANSCEIVER = (byte) 0x02;  // 收发端


	// Public Functions

	public static String toString(byte bind_type)
	{
		switch (bind_type)
		{
			case BIND_SEND:
				return "send";
			case BIND_RECEIVE:
				return "receive";
			case BIND_TRANSCEIVER:
				return "transceiver";
			default:
				return "reserved";
		}
	}

}

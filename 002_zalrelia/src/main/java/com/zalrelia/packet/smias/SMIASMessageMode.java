/*
 * Reads the bit flags in a message_mode byte: toString lists the flags that are set, and three
 * predicates each test a single bit.
 */
package com.zalrelia.packet.smias;

/**
 * 短消息模式定义
 */
public class SMIASMessageMode
{


	// Public Functions

	public static String toString(byte message_mode)
	{
		// Each set bit adds a tag with a trailing slash, so 0x09 gives "DR/UDHI/" and 0 gives an
		// empty string. Bits above 0x08 are ignored.
		String string = "";

		if ((message_mode & 0x01) == 0x01)  // 状态报告
		{
			string += "DR/";
		}
		if ((message_mode & 0x02) == 0x02)  // 控制短消息
		{
			string += "SMC/";
		}
		if ((message_mode & 0x04) == 0x04)  // SIM卡短消息
		{
			string += "SIM/";
		}
		if ((message_mode & 0x08) == 0x08)  // 消息头部信息指示
		{
			string += "UDHI/";
		}

		return string;
	}


	/**
	 * True exactly when bit 0 is set, the same test SMIASDeliver uses to choose the status-report
	 * layout.
	 */
	public static boolean isRegisteredDelivery(byte message_mode)
	{
		if ((message_mode & 0x01) == 0x01)
		{
			return true;
		}
		return false;
	}


	public static boolean isControlMessage(byte message_mode)
	{
		if ((message_mode & 0x02) == 0x02)
		{
			return true;
		}
		return false;
	}


	public static boolean isSIMCardMessage(byte message_mode)
	{
		if ((message_mode & 0x04) == 0x04)
		{
			return true;
		}
		return false;
	}
}

/*
 * Turns a Submit message-type number into an English label through a single static method.
 */
package com.zalrelia.packet.smgp;

/**
 *短消息类型辅助类
 */
public class SubmitMsgType
{
	/**
	 * 转换短消息类型值为String
	 *
	 **/
	public static String toString(int msgType)
	{
		// Covers 0 to 15, the range listed on SMGPSubmit.msg_type; anything else, including
		// negative values and 16 or more, gives "reserve".
		switch(msgType)
		{
			case 0:
				return "normal short message";
			case 1:
				return "web subscribe result";
			case 2:
				return "web unsubscribe result";
			case 3:
				return "terminal subscribe result";
			case 4:
				return "terminal unsubscribe result";
			case 5:
				return "subscribe bill notification";
			case 6:
				return "web subscribe notification";
			case 7:
				return "web unsubscribe notification";
			case 8:
				return "terminal subscribe notification";
			case 9:
				return "terminal unsubscribe notification";
			case 10:
				return "web IOD notification";
			case 11:
				return "terminal IDO notification";
			case 12:
				return "broadcast request";
			case 13:
				return "relation synchronize";
			case 14:
				return "broadcast request result";
			case 15:
				return "relation synchronize result";
				
			default:
				return "reserve";
		}
	}
}

/*
 * Turns a fee-user-type byte into a display label: codes 0 to 3 are named and every other value
 * gives "reserved".
 */
package com.zalrelia.packet.smias;

/**
 * 计费用户类型定义
 */
public class SMIASFeeUserType
{


	// Public Functions

	public static String toString(byte fee_user_type)
	{
		switch (fee_user_type)
		{
			case 0:
				return "charge destination";
			case 1:
				return "charge source";
			case 2:
				return "charge SP";
			case 3:
				return "charge others";
			default:
				return "reserved";
		}
	}

}

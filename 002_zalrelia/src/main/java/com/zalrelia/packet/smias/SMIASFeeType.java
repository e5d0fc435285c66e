/*
 * Turns a fee-type byte into a display label: codes 0 to 5 get names, and every other value,
 * negatives included, gives "reserved".
 */
package com.zalrelia.packet.smias;

/**
 * 计费类型定义
 */
public class SMIASFeeType
{


	// Public Functions

	public static String toString(byte fee_type)
	{
		switch (fee_type)
		{
			case 0:
				return "billing";
			case 1:
				return "free";
			case 2:
				return "every piece";
			case 3:
				return "monthly payment";
			case 4:
				return "upper limited";
			case 5:
				return "self charge";
			default:
				return "reserved";
		}
	}

}

package com.zalrelia.packet.smias;

/**
 * SMIAS 查询 类型 定义
 */
public class SMIASQueryType
{
	/**
	 * Gives a label for any byte and never returns null. Values other than 0 and 1 map to
	 * "reserved".
	 */
	public static String toString(byte query_type)
	{
		switch (query_type)
		{
			case 0 :
				return "total";

			case 1 :
				return "service";

			// others is reserved
			default :
				return "reserved";
		}
	}
}

/*
 * Builds and decodes 64-bit message ids that pack the current time, a 22-bit gateway code and a
 * 16-bit counter. The code is fixed by the constructor. nextSequence stores each id it makes, so
 * currentSequence can return it, or 0 before the first call.
 */
package com.zalrelia.packet.cmpp;

import com.zalrelia.SimpleSequence;
import com.zalrelia.coder.NamingCoder;

import java.util.Calendar;

/**
 * 生成和解析 CMPP Msg_Id
 */
public class CMPPSequence extends SimpleSequence
{
	private int code;
	private long sequence;
	
	public CMPPSequence(int code)
	{
		this.code = code;
	}
	
	public CMPPSequence(String name)
	{
		try
		{
			// A numeric name is used directly as the code; anything else is encoded by NamingCoder
			// and cast to int.
			code = Integer.parseInt(name);
		}
		catch (Exception exception)
		{
			code = (int)NamingCoder.encode(name);
		}
	}
	
	public long nextSequence()
	{
		// From the top, the bits hold month (4 bits, from bit 60), day (5), hour (5), minute (6),
		// second (6), code (22) and counter (16). Months 8 to 12 set bit 63, so those ids are
		// negative longs.
		long value = 0;
		reset();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getMilliseconds());
		/** 月份 */
		value |= (long)(calendar.get(Calendar.MONTH) + 1);
		value <<= 5;
		/** 日期 */
		value |= (long)calendar.get(Calendar.DAY_OF_MONTH);
		value <<= 5;
		/** 小时 */
		value |= (long)calendar.get(Calendar.HOUR_OF_DAY);
		value <<= 6;
		/** 分钟 */
		value |= (long)calendar.get(Calendar.MINUTE);
		value <<= 6;
		/** 秒 */
		value |= (long)calendar.get(Calendar.SECOND);
		value <<= 22;
		/** 网关标识 */
		value |= (long)(code & 0x3FFFFF);
		value <<= 16;
		/** 自增序列 */
		value |= (long)(super.nextLong() & 0xFFFF);
		sequence = value;
		return(value);
	}
	
	public long currentSequence() { return(sequence); }
	
	public static String toString(long msg_id)
	{
		// Fields are peeled off from the low end with unsigned shifts, so negative ids decode too.
		// For example, March 5 14:07:09 with code 1234 and counter 42 gives "03-05 14:07:09
		// [1234/42]".
		int sequence = (int)(msg_id & 0xFFFF);
		msg_id >>>= 16;
		int code = (int)(msg_id & 0x3FFFFF);
		msg_id >>>= 22;
		int second = (int)(msg_id & 0x3F);
		msg_id >>>= 6;
		int minute = (int)(msg_id & 0x3F);
		msg_id >>>= 6;
		int hour_of_day = (int)(msg_id & 0x1F);
		msg_id >>>= 5;
		int date = (int)(msg_id & 0x1F);
		msg_id >>>= 5;
		int month = (int)(msg_id & 0x1F);
		StringBuffer buffer = new StringBuffer();
		if (month <= 9) buffer.append((char)('0'));
		buffer.append(month);
		buffer.append('-');
		if (date <= 9) buffer.append((char)('0'));
		buffer.append(date);
		buffer.append(' ');
		if (hour_of_day <= 9) buffer.append((char)('0'));
		buffer.append(hour_of_day);
		buffer.append(':');
		if (minute <= 9) buffer.append((char)('0'));
		buffer.append(minute);
		buffer.append(':');
		if (second <= 9) buffer.append((char)('0'));
		buffer.append(second);
		buffer.append(" [");
		buffer.append(code);
		buffer.append('/');
		buffer.append(sequence);
		buffer.append(']');
		return(buffer.toString());
	}
}

/*
 * Log code for SMIAS packets: type 0x024 in bits 48–59 plus seventeen option bits, 0 through 16,
 * mostly in request and response pairs after SMIAS_NACK_RESPONSE at bit 0.
 * SMIAS_PACKET|SMIAS_SUBMIT equals 0x0024000000000020, and AND with OPTION_MASK leaves 0x20.
 */
package com.zalrelia.log;

public interface SMIASPacketID extends LogTypeID
{
	public static final long SMIAS_PACKET=((long)0x024 <<TYPE_SHIFT);

	public static final long SMIAS_NACK_RESPONSE=(1L<<0);
	public static final long SMIAS_CONNECT=(1L<<1);
	public static final long SMIAS_CONNECT_RESPONSE=(1L<<2);
	public static final long SMIAS_TERMINATE=(1L<<3);
	public static final long SMIAS_TERMINATE_RESPONSE=(1L<<4);
	public static final long SMIAS_SUBMIT=(1L<<5);
	public static final long SMIAS_SUBMIT_RESPONSE=(1L<<6);
	public static final long SMIAS_DELIVER=(1L<<7);
	public static final long SMIAS_DELIVER_RESPONSE=(1L<<8);
	public static final long SMIAS_QUERY=(1L<<9);
	public static final long SMIAS_QUERY_RESPONSE=(1L<<10);
	public static final long SMIAS_CANCEL=(1L<<11);
	public static final long SMIAS_CANCEL_RESPONSE=(1L<<12);
	public static final long SMIAS_ACTIVETEST=(1L<<13);
	public static final long SMIAS_ACTIVETEST_RESPONSE=(1L<<14);
	public static final long SMIAS_FORWARD=(1L<<15);
	public static final long SMIAS_FORWARD_RESPONSE=(1L<<16);
}

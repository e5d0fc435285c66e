/*
 * Log code for SMGP packets: type 0x023 in bits 48–59 and fifteen single-bit options, written as
 * decimal powers of two from 1 up to 16384.
 */
package com.zalrelia.log;

public interface SMGPPacketID extends LogTypeID
{
	public static final long SMGP_PACKET=((long)0x023 <<TYPE_SHIFT);

	public static final long SMGP_LOGIN=1L;
	public static final long SMGP_LOGIN_RESPONSE=2L;
	public static final long SMGP_SUBMIT=4L;
	public static final long SMGP_SUBMIT_RESPONSE=8L;
	public static final long SMGP_DELIVER=16L;
	public static final long SMGP_DELIVER_RESPONSE=32L;
	public static final long SMGP_ACTIVETEST=64L;
	public static final long SMGP_ACTIVETEST_RESPONSE=128L;
	public static final long SMGP_FORWARD=256L;
	public static final long SMGP_FORWARD_RESPONSE=512L;
	public static final long SMGP_EXIT=1024L;
	public static final long SMGP_EXIT_RESPONSE=2048L;
	public static final long SMGP_QUERY=4096L;
	public static final long SMGP_QUERY_RESPONSE=8192L;
	/**
	 * SMGP_TLV is bit 14, the highest option here, so every option fits inside ALL_OPTIONS, the
	 * low 48 bits.
	 */
	public static final long SMGP_TLV=16384L;
}

package com.zalrelia.packet.cngp;

import com.zalrelia.packet.TLVParameter;

/**
 * The optional parameter for the congestion state (tag 0x0428).
 */
public class CNGPCongestionState extends TLVParameter
{
	/**
	 * The default constructor.
	 */
	public CNGPCongestionState()
	{
		// 1064 is the tag 0x0428 written in decimal.
		super(1064);
	}
}

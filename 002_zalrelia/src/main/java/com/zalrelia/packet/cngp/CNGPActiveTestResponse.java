package com.zalrelia.packet.cngp;

import com.zalrelia.packet.BufferException;

import java.io.PrintWriter;

/**
 * The packet for the CNGPActiveTestResponse.
 */
public class CNGPActiveTestResponse extends CNGPPacket
{
	/**
	 * The default constructor.
	 */
	public CNGPActiveTestResponse()
	{
		// The response has no body either. All four pack and unpack methods are empty, so only the
		// header is sent. This constructor leaves the sequence ID at 0.
		super(CNGPCommandID.ACTIVETEST_RESPONSE, 0);
	}

	/**
	 * The initialization constructor.
	 *
	 * @param sequence_id	packet sequence ID
	 */
	public CNGPActiveTestResponse(int sequence_id)
	{
		// The command ID is always ACTIVETEST_RESPONSE; the caller supplies only the sequence ID.
		super(CNGPCommandID.ACTIVETEST_RESPONSE, sequence_id);
	}

	/**
	 * The copy constructor.
	 *
	 * @param packet		input packet for copy
	 */
	public CNGPActiveTestResponse(CNGPPacket packet)
	{
		super(packet);
	}

	/**
	 * Composes the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void pack() throws BufferException
	{
	}

	/**
	 * Parses the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void unpack() throws BufferException
	{
	}

	/**
	 * Composes the optional parameters in the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void packParameters() throws BufferException
	{
	}

	/**
	 * Parses the optional parameters in the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void unpackParameters() throws BufferException
	{
	}

	/**
	 * Writes the catenated values of the packet parameters.
	 *
	 * @param pw			the writer for dump
	 */
	public void dump(PrintWriter pw)
	{
		// Prints one fixed line, as there are no body fields to show.
		pw.println("CNGPActiveTestResponse.dump : no parameters !");
	}
}

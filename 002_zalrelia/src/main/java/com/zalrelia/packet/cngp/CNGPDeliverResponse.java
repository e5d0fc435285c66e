package com.zalrelia.packet.cngp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * The packet for the DeliverResponse.
 */
public class CNGPDeliverResponse extends CNGPPacket
{
	private static final String CLASS_NAME = "CNGPDeliverResponse";

	/**
	 * The fixed field of SME message ID.
	 */
	public byte[]			msg_id;

	/**
	 * The default constructor.
	 */
	public CNGPDeliverResponse()
	{
		// The body is only the 10-byte msg_id. There are no optional parameters, so both parameter
		// methods do nothing.
		super(CNGPCommandID.DELIVER_RESPONSE, 0);
	}

	/**
	 * The initialization constructor.
	 *
	 * @param sequence_id	packet sequence ID
	 */
	public CNGPDeliverResponse(int sequence_id)
	{
		super(CNGPCommandID.DELIVER_RESPONSE, sequence_id);
	}

	/**
	 * The copy constructor.
	 *
	 * @param packet		input packet for copy
	 */
	public CNGPDeliverResponse(CNGPPacket packet)
	{
		super(packet);
	}

	/**
	 * Returns true if this packet is valid.
	 *
	 * @return				true if this packet is valid
	 */
	public boolean isValid()
	{
		// msg_id must be exactly 10 bytes, the width pack writes and unpack reads.
		if (msg_id == null || msg_id.length != 10)
		{
			if (LogRequests.isRequested(2814749767106592L))
				SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_id !").end();

			return false;
		}
		// super.isValid() is not called here, so only msg_id decides the result.
		return true;
	}

	/**
	 * Composes the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void pack() throws BufferException
	{
		// A fixed 10-byte field; unpack reads back the same width.
		addBytes(10, msg_id);
	}

	/**
	 * Parses the message buffer. Throws <code>BufferException</code> if there is any error.
	 *
	 * @throws BufferException		for error
	 */
	public void unpack() throws BufferException
	{
		msg_id			= getBytes(10);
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
	 * The object implements the writeExternal method to save its contents by calling the methods of DataOutput for its primitive values. Or calling the writeObject method of ObjectOutput for objects, strings, and arrays.
	 *
	 * @param		stream the stream to write the object to
	 * @exception	java.io.IOException Includes any I/O exceptions that may occur
	 */
	public void writeExternal(ObjectOutput stream) throws IOException
	{
		// The order must match readExternal: superclass state first, then msg_id.
		super.writeExternal(stream);
		StreamWriter.writeExternal(stream, msg_id);
	}

	/**
	 * The object implements the readExternal method to restore its contents by calling the methods of DataInput for primitive types and readObject for objects, strings and arrays. The readExternal method must read the values in the same sequence and with the same types as were written by writeExternal. The readExternal method must reconstruct the class and each of its superclass.
	 *
	 * @param		stream the stream to read data from in order to restore the object
	 * @exception	java.io.IOException If any of the usual Input/Output related exceptions occur
	 */
	public void readExternal(ObjectInput stream) throws IOException
	{
		super.readExternal(stream);
		msg_id = (byte[])StreamReader.readExternal(stream);
	}

	/**
	 * Writes the catenated values of the packet parameters.
	 *
	 * @param pw			the writer for dump
	 */
	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("CNGPDeliverResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_id = 0x").append(Hex.toString(msg_id)).append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}

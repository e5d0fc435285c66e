/*
 * Names the MM7 request, response and error element names and classifies a name by role: whether
 * it is a request or a response, and which side sends or receives it. Each test compares the
 * exact, case-sensitive name against a fixed set. The transceiver and validity checks combine the
 * narrower ones.
 */
package com.zalrelia.tag.mm7;

public class MM7Command
	{
	public static final String SUBMIT_REQUEST							= "SubmitReq";
	public static final String CANCEL_REQUEST							= "CancelReq";
	public static final String REPLACE_REQUEST						= "ReplaceReq";

	public static final String DELIVERY_REQUEST						= "DeliverReq";
	public static final String DELIVERY_REPORT_REQUEST		= "DeliveryReportReq";
	public static final String READ_REPLY_REQUEST					= "ReadReplyReq";

	public static final String SUBMIT_RESPONSE						= "SubmitRsp";
	public static final String CANCEL_RESPONSE						= "CancelRsp";
	public static final String REPLACE_RESPONSE						= "ReplaceRsp";

	public static final String DELIVERY_RESPONSE					= "DeliverRsp";
	public static final String DELIVERY_REPORT_RESPONSE		= "DeliveryReportRsp";
	public static final String READ_REPLY_RESPONSE				= "ReadReplyRsp";

	public static final String RS_ERROR_RESPONSE					= "RSErrorRsp";
	public static final String VASP_ERROR_RESPONSE				= "VASPErrorRsp";

	public MM7Command()
		{
		}

	/**
	 * True for every response constant plus "Fault". A null command throws NullPointerException
	 * here and in every other check, since equals is called on it.
	 */
	public static boolean isResponse(String command)
		{
		if (command.equals(SUBMIT_RESPONSE))
		  return true;
		if (command.equals(CANCEL_RESPONSE))
			return true;
		if (command.equals(REPLACE_RESPONSE))
			return true;
		if (command.equals(DELIVERY_RESPONSE))
			return true;
		if (command.equals(DELIVERY_REPORT_RESPONSE))
			return true;
		if (command.equals(READ_REPLY_RESPONSE))
			return true;
		if (command.equals(RS_ERROR_RESPONSE))
			return true;
		if (command.equals(VASP_ERROR_RESPONSE))
			return true;
		if (command.equals("Fault"))
			return true;
		return false;
		}

	public static boolean isRequest(String command)
		{
		if (command.equals(SUBMIT_REQUEST))
		  return true;
		if (command.equals(CANCEL_REQUEST))
			return true;
		if (command.equals(REPLACE_REQUEST))
			return true;
		if (command.equals(DELIVERY_REQUEST))
			return true;
		if (command.equals(DELIVERY_REPORT_REQUEST))
			return true;
		if (command.equals(READ_REPLY_REQUEST))
			return true;
		return false;
		}

	/**
	 * Accepts the six request names and the nine response names, counting "Fault". Anything else,
	 * such as "submitreq" in lower case, gives false.
	 */
	public static boolean isValid(String command)
		{
		return isRequest(command) || isResponse(command);
		}

	/**
	 * Gives the same result as isValid for every input.
	 */
	public static boolean isMessage(String command)
		{
		return isValid(command);
		}

	/**
	 * Requests the transmitting side sends: submit, cancel and replace.
	 */
	public static boolean isTransmitterOutput(String command)
		{
		if (command.equals(SUBMIT_REQUEST))
		  return true;
		if (command.equals(CANCEL_REQUEST))
			return true;
		if (command.equals(REPLACE_REQUEST))
			return true;
		return false;
		}

	/**
	 * Replies a transmitter can receive: the three matching responses, both error responses and
	 * "Fault".
	 */
	public static boolean isTransmitterInput(String command)
		{
		if (command.equals(SUBMIT_RESPONSE))
		  return true;
		if (command.equals(CANCEL_RESPONSE))
			return true;
		if (command.equals(REPLACE_RESPONSE))
			return true;
		if (command.equals(RS_ERROR_RESPONSE))
			return true;
		if (command.equals(VASP_ERROR_RESPONSE))
			return true;
		if (command.equals("Fault"))
			return true;
		return false;
		}

	/**
	 * Replies the receiving side sends back. The error responses and "Fault" appear here too, so
	 * "RSErrorRsp" counts as both transmitter input and receiver output.
	 */
	public static boolean isReceiverOutput(String command)
		{
		if (command.equals(DELIVERY_RESPONSE))
		  return true;
		if (command.equals(DELIVERY_REPORT_RESPONSE))
			return true;
		if (command.equals(READ_REPLY_RESPONSE))
			return true;
		if (command.equals(RS_ERROR_RESPONSE))
			return true;
		if (command.equals(VASP_ERROR_RESPONSE))
			return true;
		if (command.equals("Fault"))
			return true;
		return false;
		}

	/**
	 * Requests the receiving side gets: delivery, delivery report and read reply.
	 */
	public static boolean isReceiverInput(String command)
		{
		if (command.equals(DELIVERY_REQUEST))
		  return true;
		if (command.equals(DELIVERY_REPORT_REQUEST))
			return true;
		if (command.equals(READ_REPLY_REQUEST))
			return true;
		return false;
		}

	/**
	 * Union of both input sets. For example, "DeliverReq" passes through isReceiverInput and
	 * "SubmitRsp" through isTransmitterInput.
	 */
	public static boolean isTransceiverInput(String command)
		{
		return isTransmitterInput(command) || isReceiverInput(command);
		}

	public static boolean isTransceiverOutput(String command)
		{
		return isTransmitterOutput(command) || isReceiverOutput(command);
		}
	}

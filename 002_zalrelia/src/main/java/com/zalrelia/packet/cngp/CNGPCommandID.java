package com.zalrelia.packet.cngp;

/**
 * All types of CNGP commands.
 */
public class CNGPCommandID
{
	/**
	 * Every response ID is its request ID with this top bit set, e.g. SUBMIT 0x00000002 becomes
	 * SUBMIT_RESPONSE 0x80000002. As an int this bit is the sign, so all response IDs are
	 * negative.
	 */
	public static final int			RESPONSE_MASK				= 0x80000000;

	/**
	 * Equal to the mask itself, i.e. the response bit over ID 0, and no request has ID 0.
	 */
	public static final int			NACK_RESPONSE				= 0x80000000;

	public static final int			LOGIN							= 0x00000001;
	public static final int			LOGIN_RESPONSE				= 0x80000001;

	public static final int			SUBMIT						= 0x00000002;
	public static final int			SUBMIT_RESPONSE			= 0x80000002;

	public static final int			DELIVER						= 0x00000003;
	public static final int			DELIVER_RESPONSE			= 0x80000003;

	public static final int			ACTIVETEST					= 0x00000004;
	public static final int			ACTIVETEST_RESPONSE		= 0x80000004;

	public static final int			FORWARD						= 0x00000005;
	public static final int			FORWARD_RESPONSE			= 0x80000005;

	public static final int			EXIT							= 0x00000006;
	public static final int			EXIT_RESPONSE				= 0x80000006;

	/**
	 * Returns <code>true</code> if the input command ID is a response of a request.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command ID is a response of a request.
	 */
	public static boolean isResponse(int command_id)
	{
		// The responses are listed one by one rather than tested with RESPONSE_MASK, so an unknown
		// ID with the top bit set is not a response.
		switch (command_id)
		{
			case NACK_RESPONSE:
			case LOGIN_RESPONSE:
			case SUBMIT_RESPONSE:
			case DELIVER_RESPONSE:
			case ACTIVETEST_RESPONSE:
			case FORWARD_RESPONSE:
			case EXIT_RESPONSE:
				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the input command ID is a request.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command ID is a request.
	 */
	public static boolean isRequest(int command_id)
	{
		// 0 and any unlisted ID give false.
		switch (command_id)
		{
			case LOGIN:
			case SUBMIT:
			case DELIVER:
			case ACTIVETEST:
			case FORWARD:
			case EXIT:
				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the input command ID is valid.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command ID is valid.
	 */
	public static boolean isValid(int command_id)
	{
		// True for exactly the thirteen constants above. 0, which toCommand returns for unknown
		// names, is not valid.
		return isRequest(command_id) || isResponse(command_id);
	}

	/**
	 * Returns <code>true</code> if the input command id is for a message.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command id is for a message.
	 */
	public static boolean isMessage(int command_id)
	{
		// LOGIN, ACTIVETEST and EXIT, their responses, and NACK_RESPONSE are not messages.
		switch (command_id)
		{
			/* transmitter output */
			case SUBMIT:
			case FORWARD:

			/* transmitter input */
			case SUBMIT_RESPONSE:

			/* receiver output */
			case DELIVER_RESPONSE:
			case FORWARD_RESPONSE:

			/* receiver input */
			case DELIVER:

				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the input command id is for transmitter output.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command id is for transmitter output.
	 */
	public static boolean isTransmitterOutput(int command_id)
	{
		// ACTIVETEST, EXIT and their responses appear in all four direction sets, so either side
		// may send or receive them. Only the message commands are split by direction.
		switch (command_id)
		{
			case SUBMIT:
			case ACTIVETEST:
			case FORWARD:
			case EXIT:
			case ACTIVETEST_RESPONSE:
			case EXIT_RESPONSE:
				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the input command id is for transmitter input.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command id is for transmitter input.
	 */
	public static boolean isTransmitterInput(int command_id)
	{
		switch (command_id)
		{
			case SUBMIT_RESPONSE:
			case ACTIVETEST:
			case FORWARD_RESPONSE:
			case EXIT:
			case ACTIVETEST_RESPONSE:
			case EXIT_RESPONSE:
				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the input command id is for receiver output.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command id is for receiver output.
	 */
	public static boolean isReceiverOutput(int command_id)
	{
		switch (command_id)
		{
			case DELIVER_RESPONSE:
			case ACTIVETEST:
			case FORWARD_RESPONSE:
			case EXIT:
			case ACTIVETEST_RESPONSE:
			case EXIT_RESPONSE:
				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the input command id is for receiver input.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command id is for receiver input.
	 */
	public static boolean isReceiverInput(int command_id)
	{
		switch (command_id)
		{
			case DELIVER:
			case ACTIVETEST:
			case FORWARD:
			case EXIT:
			case ACTIVETEST_RESPONSE:
			case EXIT_RESPONSE:
				return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the input command id is for the transceiver input.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command id is for the transceiver input.
	 */
	public static boolean isTransceiverInput(int command_id)
	{
		// A transceiver takes the union of both input sets; an ID in both lists still gives true
		// once.
		return isTransmitterInput(command_id) || isReceiverInput(command_id);
	}

	/**
	 * Returns <code>true</code> if the input command id is for the transceiver output.
	 *
	 * @param command_id	Command ID
	 * @return				<code>true</code> if the input command id is for the transceiver output.
	 */
	public static boolean isTransceiverOutput(int command_id)
	{
		return isTransmitterOutput(command_id) || isReceiverOutput(command_id);
	}

	/**
	 * Returns the name string of the input command ID.
	 *
	 * @param command_id	Command ID
	 * @return				the name string of the input command ID.
	 */
	public static String toString(int command_id)
	{
		// Names are lower case, with "_response" for replies. toCommand accepts exactly these
		// strings, so the two must change together.
		switch (command_id)
		{
			case NACK_RESPONSE:
				return "nack_response";

			case LOGIN:
				return "login";
			case LOGIN_RESPONSE:
				return "login_response";

			case SUBMIT:
				return "submit";
			case SUBMIT_RESPONSE:
				return "submit_response";

			case DELIVER:
				return "deliver";
			case DELIVER_RESPONSE:
				return "deliver_response";

			case ACTIVETEST:
				return "activetest";
			case ACTIVETEST_RESPONSE:
				return "activetest_response";

			case FORWARD:
				return "forward";
			case FORWARD_RESPONSE:
				return "forward_response";

			case EXIT:
				return "exit";
			case EXIT_RESPONSE:
				return "exit_response";

			// Unknown IDs, including 0, give "reserved", which toCommand does not recognise.
			default:
				return "reserved";
		}
	}

	/**
	 * Converts the name string of the input command to a command id.
	 *
	 * @param command		Command name string
	 * @return				the command ID of the input command string
	 */
	public static int toCommand(String command)
	{
		// The name must not be null, since equals is called on it. Matching is exact and
		// case-sensitive.
		if (command.equals("nack_response"))
			return NACK_RESPONSE;
		else if (command.equals("login"))
			return LOGIN;
		else if (command.equals("login_response"))
			return LOGIN_RESPONSE;
		else if (command.equals("exit"))
			return EXIT;
		else if (command.equals("exit_response"))
			return EXIT_RESPONSE;
		else if (command.equals("submit"))
			return SUBMIT;
		else if (command.equals("submit_response"))
			return SUBMIT_RESPONSE;
		else if (command.equals("deliver"))
			return DELIVER;
		else if (command.equals("deliver_response"))
			return DELIVER_RESPONSE;
		else if (command.equals("activetest"))
			return ACTIVETEST;
		else if (command.equals("activetest_response"))
			return ACTIVETEST_RESPONSE;
		else if (command.equals("forward"))
			return FORWARD;
		else if (command.equals("forward_response"))
			return FORWARD_RESPONSE;
		// Any unknown name gives 0. It matches no constant, so isValid(0) is false.
		return 0;
	}
}

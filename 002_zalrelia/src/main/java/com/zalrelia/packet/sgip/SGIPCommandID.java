/*
 * Holds the SGIP command ids and classifies them. The classifiers say whether an id is a request,
 * a response, a message, or one that a transmitter, receiver or transceiver link sends or accepts.
 * toString and toCommand convert between ids and lower-case names.
 */
package com.zalrelia.packet.sgip;

public class SGIPCommandID {

	/**
	 * Top bit of the id; each response id is this mask ORed with its request id, so BIND
	 * 0x00000001 gives BIND_RESPONSE 0x80000001, which is negative as a Java int.
	 */
	public static final int RESPONSE_MASK = 0x80000000;

	/*
	 * request CMD_ID
	 */
	public static final int BIND = 0x00000001;
	public static final int UNBIND = 0x00000002;
	public static final int SUBMIT = 0x00000003;
	public static final int DELIVER = 0x00000004;
	public static final int REPORT = 0x00000005;

	/*
	 * response CMD_ID
	 */
	public static final int BIND_RESPONSE = (RESPONSE_MASK | BIND);
	public static final int UNBIND_RESPONSE = (RESPONSE_MASK | UNBIND);
	public static final int SUBMIT_RESPONSE = (RESPONSE_MASK | SUBMIT);
	public static final int DELIVER_RESPONSE = (RESPONSE_MASK | DELIVER);
	public static final int REPORT_RESPONSE = (RESPONSE_MASK | REPORT);

	public static boolean isRequest(int command_id) {
		switch (command_id) {
		case BIND:
		case UNBIND:
		case SUBMIT:
		case DELIVER:
		case REPORT:
			return (true);
		default:
			return (false);
		}
	}

	public static boolean isResponse(int command_id) {
		switch (command_id) {
		case BIND_RESPONSE:
		case UNBIND_RESPONSE:
		case SUBMIT_RESPONSE:
		case DELIVER_RESPONSE:
		case REPORT_RESPONSE:
			return (true);
		default:
			return (false);
		}
	}

	/**
	 * True only for one of the ten ids declared above; any other value, 0 included, is invalid.
	 */
	public static boolean isValid(int command_id) {
		if (false == isRequest(command_id) && false == isResponse(command_id)) {
			return (false);
		}
		return (true);
	}

	/**
	 * Submit, deliver and report in both directions count as messages; bind and unbind do not.
	 */
	public static boolean isMessage(int command_id) {
		switch (command_id) {
		case SUBMIT:
		case SUBMIT_RESPONSE:
		case DELIVER:
		case DELIVER_RESPONSE:
		case REPORT:
		case REPORT_RESPONSE:
			return (true);
		default:
			return (false);
		}
	}

	/**
	 * A transmitter sends submit and takes part in unbind either way; bind ids are in none of the
	 * four link sets.
	 */
	public static boolean isTransmitterOutput(int command_id) {
		switch (command_id) {
		case UNBIND:
		case UNBIND_RESPONSE:
		case SUBMIT:
			return (true);
		default:
			return (false);
		}
	}

	/**
	 * A transmitter takes in only submit responses besides the unbind pair.
	 */
	public static boolean isTransmitterInput(int command_id) {
		switch (command_id) {
		case UNBIND:
		case UNBIND_RESPONSE:
		case SUBMIT_RESPONSE:
			return (true);
		default:
			return (false);
		}
	}

	/**
	 * A receiver answers deliver and report, so it sends only their responses besides the unbind
	 * pair.
	 */
	public static boolean isReceiverOutput(int command_id) {
		switch (command_id) {
		case UNBIND:
		case UNBIND_RESPONSE:
		case DELIVER_RESPONSE:
		case REPORT_RESPONSE:
			return (true);
		default:
			return (false);
		}
	}

	/**
	 * A receiver takes in deliver and report requests besides the unbind pair.
	 */
	public static boolean isReceiverInput(int command_id) {
		switch (command_id) {
		case UNBIND:
		case UNBIND_RESPONSE:
		case DELIVER:
		case REPORT:
			return (true);
		default:
			return (false);
		}
	}

	/**
	 * A transceiver accepts the union of both input sets, for example both SUBMIT_RESPONSE and
	 * DELIVER.
	 */
	public static boolean isTransceiverInput(int command_id) {
		return (isTransmitterInput(command_id) || isReceiverInput(command_id));
	}

	public static boolean isTransceiverOutput(int command_id) {
		return (isTransmitterOutput(command_id) || isReceiverOutput(command_id));
	}

	/**
	 * Unknown ids print as "reserved" rather than failing.
	 */
	public static String toString(int command_id) {
		switch (command_id) {
		case BIND:
			return ("bind");
		case UNBIND:
			return ("unbind");
		case SUBMIT:
			return ("submit");
		case DELIVER:
			return ("deliver");
		case REPORT:
			return ("report");
		case BIND_RESPONSE:
			return ("bind_response");
		case UNBIND_RESPONSE:
			return ("unbind_response");
		case SUBMIT_RESPONSE:
			return ("submit_response");
		case DELIVER_RESPONSE:
			return ("deliver_response");
		case REPORT_RESPONSE:
			return ("report_response");
		default:
			return ("reserved");
		}
	}

	/**
	 * Reverse of toString with exact, case-sensitive matching; an unknown name, "reserved"
	 * included, returns 0, which isValid rejects, and a null name throws NullPointerException.
	 */
	public static int toCommand(String command) {
		if (command.equals("bind"))
			return (BIND);
		else if (command.equals("unbind"))
			return (UNBIND);
		else if (command.equals("submit"))
			return (SUBMIT);
		else if (command.equals("deliver"))
			return (DELIVER);
		else if (command.equals("report"))
			return (REPORT);
		else if (command.equals("bind_response"))
			return (BIND_RESPONSE);
		else if (command.equals("unbind_response"))
			return (UNBIND_RESPONSE);
		else if (command.equals("submit_response"))
			return (SUBMIT_RESPONSE);
		else if (command.equals("deliver_response"))
			return (DELIVER_RESPONSE);
		else if (command.equals("report_response"))
			return (REPORT_RESPONSE);
		else
			return (0);
	}

}

package com.zalrelia.packet.mpcp;

/**
 * Defines the values for command IDs.
 */
public class MPCPCommandID {
  /** Defines a mask to check response. */
  public static final int RESPONSE_MASK = 0x80000000;

  /** Responses NACK (Negative ACKnowledgement). */
  public static final int NACK_RESPONSE = 0x80000000;

  /** Requests to login to a server. */
  public static final int LOGIN = 0x00000001;

  /** Responses to the LOGIN request. */
  public static final int LOGIN_RESPONSE = 0x80000001;

  /** Requests to logout from a server. */
  public static final int LOGOUT = 0x00000002;

  /** Responses to the LOGOUT request. */
  public static final int LOGOUT_RESPONSE = 0x80000002;

  /** Requests to submit a message. */
  public static final int SUBMIT = 0x00000003;

  /** Responses to the SUBMIT request. */
  public static final int SUBMIT_RESPONSE = 0x80000003;

  /** Requests to deliver a message. */
  public static final int DELIVER = 0x00000004;

  /** Responses to the DELIVER request. */
  public static final int DELIVER_RESPONSE = 0x80000004;

  /** Requests to check if the connection is active. */
  public static final int ACTIVETEST = 0x00000008;

  /** Responses to the ACTIVETEST request. */
  public static final int ACTIVETEST_RESPONSE = 0x80000008;

  /**
   * Returns true when command_id is a response.
   */
  public static boolean isResponse (int command_id) {
    // Responses are listed one by one instead of being tested against RESPONSE_MASK. An unlisted
    // ID with the top bit set is not a response. For example, SUBMIT 0x00000003 pairs with
    // SUBMIT_RESPONSE 0x80000003, and NACK_RESPONSE is the bare mask with no matching request.
    switch (command_id) {
      case NACK_RESPONSE:
      case LOGIN_RESPONSE:
      case LOGOUT_RESPONSE:
      case SUBMIT_RESPONSE:
      case DELIVER_RESPONSE:
      case ACTIVETEST_RESPONSE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true when command_id is a request.
   */
  public static boolean isRequest (int command_id) {
    switch (command_id) {
      case LOGIN:
      case LOGOUT:
      case SUBMIT:
      case DELIVER:
      case ACTIVETEST:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true when command_id is valid.
   */
  public static boolean isValid (int command_id) {
    // Any ID outside both lists is invalid, including the 0 that toCommand returns for unknown
    // names.
    return isRequest(command_id) || isResponse(command_id);
  }

  /**
   * Returns true when command_id is used for message.
   */
  public static boolean isMessage (int command_id) {
    switch (command_id) {
      case SUBMIT:
      case SUBMIT_RESPONSE:
      case DELIVER:
      case DELIVER_RESPONSE:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true when command_id is used for PDU receiver.
   */
  public static boolean isReceiverOutput (int command_id) {
    // A receiver sends DELIVER_RESPONSE but never DELIVER or SUBMIT. LOGOUT and ACTIVETEST, with
    // their responses, are allowed in both directions for every role. LOGIN and LOGIN_RESPONSE
    // belong to none of the role sets.
    switch (command_id) {
      case LOGOUT_RESPONSE:
      case DELIVER_RESPONSE:
      case ACTIVETEST_RESPONSE:
      case ACTIVETEST:
      case LOGOUT:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true when command_id is used for PDU transmitter.
   */
  public static boolean isTransmitterOutput (int command_id) {
    // A transmitter sends SUBMIT but no DELIVER_RESPONSE, the mirror of the receiver set.
    switch (command_id) {
      case LOGOUT_RESPONSE:
      case ACTIVETEST_RESPONSE:
      case SUBMIT:
      case LOGOUT:
      case ACTIVETEST:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true when command_id is used for PDU receiver.
   */
  public static boolean isReceiverInput (int command_id) {
    switch (command_id) {
      case LOGOUT_RESPONSE:
      case DELIVER:
      case ACTIVETEST_RESPONSE:
      case ACTIVETEST:
      case LOGOUT:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true when command_id is used for PDU transmitter.
   */
  public static boolean isTransmitterInput (int command_id) {
    switch (command_id) {
      case LOGOUT_RESPONSE:
      case SUBMIT_RESPONSE:
      case ACTIVETEST_RESPONSE:
      case ACTIVETEST:
      case LOGOUT:
        return true;
      default:
        return false;
    }
  }

  /**
   * Returns true when command_id is used for PDU transceiver.
   */
  public static boolean isTransceiverOutput (int command_id) {
    // A transceiver allows the union of the transmitter and receiver sets.
    return isTransmitterOutput(command_id) || isReceiverOutput(command_id);
  }

  /**
   * Returns true when command_id is used for PDU transceiver.
   */
  public static boolean isTransceiverInput (int command_id) {
    return isTransmitterInput(command_id) || isReceiverInput(command_id);
  }

  /**
   * Returns string.
   */
  public static String toString (int command_id) {
    // These names must match toCommand exactly. equals is case-sensitive, so "LOGIN" and "submit"
    // must keep their differing case.
    switch (command_id) {
      case NACK_RESPONSE: return "nack_response";
      case LOGIN: return "LOGIN";
      case LOGIN_RESPONSE: return "LOGIN_response";
      case LOGOUT: return "LOGOUT";
      case LOGOUT_RESPONSE: return "LOGOUT_response";
      case SUBMIT: return "submit";
      case SUBMIT_RESPONSE: return "submit_response";
      case DELIVER: return "deliver";
      case DELIVER_RESPONSE: return "deliver_response";
      case ACTIVETEST: return "activetest";
      case ACTIVETEST_RESPONSE: return "activetest_response";
      default: return "reserved";
    }
  }

  /**
   * Returns command ID.
   */
  public static int toCommand (String command) {
    // An unknown name returns 0, which isValid rejects. A null name throws NullPointerException.
    if (command.equals("nack_response")) { return NACK_RESPONSE; }
    else if (command.equals("LOGIN")) { return LOGIN; }
    else if (command.equals("LOGIN_response")) { return LOGIN_RESPONSE; }
    else if (command.equals("LOGOUT")) { return LOGOUT; }
    else if (command.equals("LOGOUT_response")) { return LOGOUT_RESPONSE; }
    else if (command.equals("submit")) { return SUBMIT; }
    else if (command.equals("submit_response")) { return SUBMIT_RESPONSE; }
    else if (command.equals("deliver")) { return DELIVER; }
    else if (command.equals("deliver_response")) { return DELIVER_RESPONSE; }
    else if (command.equals("activetest")) { return ACTIVETEST; }
    else if (command.equals("activetest_response")) { return ACTIVETEST_RESPONSE; }
    else { return 0; }
  }
}

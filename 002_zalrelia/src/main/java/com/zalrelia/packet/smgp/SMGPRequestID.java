/*
 * Defines the command code of each request and its response, and classifies any code by role. A
 * response code is its request code with the top bit set, so each pair differs only by
 * RESPONSE_MASK. The is* methods answer from fixed case lists: whether a code is a request, a
 * response or message traffic, and whether a transmitter, receiver or transceiver sends or
 * receives it. toString and toCommand convert between codes and their lower-case names.
 */
package com.zalrelia.packet.smgp;

public class SMGPRequestID {

    /**
     * Only the top (sign) bit is set, so every response code built from it is a negative int, e.g.
     * LOGIN_RESPONSE is 0x80000001.
     */
    public final static int RESPONSE_MASK = (int) 0x80000000;

    public final static int LOGIN = (int) 0x00000001;
    public final static int LOGIN_RESPONSE = LOGIN | RESPONSE_MASK;

    public final static int SUBMIT = (int) 0x00000002;
    public final static int SUBMIT_RESPONSE = SUBMIT | RESPONSE_MASK;

    public final static int DELIVER = (int) 0x00000003;
    public final static int DELIVER_RESPONSE = DELIVER | RESPONSE_MASK;

    public final static int ACTIVETEST = (int) 0x00000004;
    public final static int ACTIVETEST_RESPONSE = ACTIVETEST | RESPONSE_MASK;

    public final static int FORWARD = (int) 0x00000005;
    public final static int FORWARD_RESPONSE = FORWARD | RESPONSE_MASK;

    public final static int EXIT = (int) 0x00000006;
    public final static int EXIT_RESPONSE = EXIT | RESPONSE_MASK;

    public final static int QUERY = (int) 0x00000007;
    /**
     * Example: QUERY 0x00000007 | 0x80000000 gives 0x80000007.
     */
    public final static int QUERY_RESPONSE = QUERY | RESPONSE_MASK;

    /**
     * True only for the six response codes listed; every other value, including the plain request
     * codes, gives false.
     */
    public static boolean isResponse(int request_id) {
        switch (request_id) {
            case LOGIN_RESPONSE:
            case SUBMIT_RESPONSE:
            case DELIVER_RESPONSE:
            case ACTIVETEST_RESPONSE:
            case EXIT_RESPONSE:
            case QUERY_RESPONSE:
                return true;
        }
        return false;
    }

    /**
     * Counterpart of isResponse for the six request codes listed.
     */
    public static boolean isRequest(int request_id) {
        switch (request_id) {
            case LOGIN:
            case SUBMIT:
            case DELIVER:
            case ACTIVETEST:
            case EXIT:
            case QUERY:
                return true;
        }
        return false;
    }

    /**
     * Union of isRequest and isResponse; SMGPPacket.isValid applies this check to every packet's
     * command.
     */
    public static boolean isValid(int request_id) {
        return SMGPRequestID.isRequest(request_id) || SMGPRequestID.isResponse(request_id);
    }

    /**
     * Picks out the submit, deliver and forward codes and their responses.
     */
    public static boolean isMessage(int request_id) {
        switch (request_id) {
            case SUBMIT:
            case SUBMIT_RESPONSE:
            case DELIVER:
            case DELIVER_RESPONSE:
            case FORWARD:
            case FORWARD_RESPONSE:
                return true;
        }
        return false;
    }

    /**
     * Transmitter send set: SUBMIT and QUERY, plus ACTIVETEST and EXIT and their responses. Those
     * four shared codes also appear in every input and output set below.
     */
    public static boolean isTransmitterOutput(int request_id) {
        switch (request_id) {
            case SUBMIT:
            case ACTIVETEST:
            case ACTIVETEST_RESPONSE:
            case EXIT:
            case EXIT_RESPONSE:
            case QUERY:
                return true;
        }
        return false;
    }

    /**
     * Transmitter receive set: the responses to SUBMIT and QUERY, plus the shared ACTIVETEST and
     * EXIT codes.
     */
    public static boolean isTransmitterInput(int request_id) {
        switch (request_id) {
            case SUBMIT_RESPONSE:
            case ACTIVETEST:
            case ACTIVETEST_RESPONSE:
            case EXIT:
            case EXIT_RESPONSE:
            case QUERY_RESPONSE:
                return true;
        }
        return false;
    }

    /**
     * A transceiver accepts whatever a transmitter or a receiver accepts; e.g. DELIVER is true
     * here through isReceiverInput.
     */
    public static boolean isTransceiverInput(int request_id) {
        return SMGPRequestID.isTransmitterInput(request_id) || SMGPRequestID.isReceiverInput(request_id);
    }

    public static boolean isTransceiverOutput(int request_id) {
        return SMGPRequestID.isTransmitterOutput(request_id) || SMGPRequestID.isReceiverOutput(request_id);
    }

    /**
     * Receiver receive set: DELIVER plus the shared ACTIVETEST and EXIT codes in both directions.
     */
    public static boolean isReceiverInput(int request_id) {
        switch (request_id) {
            case DELIVER:
            case ACTIVETEST:
            case ACTIVETEST_RESPONSE:
            case EXIT:
            case EXIT_RESPONSE:
                return true;
        }
        return false;
    }

    /**
     * Receiver send set: only DELIVER_RESPONSE beyond the shared ACTIVETEST and EXIT codes.
     */
    public static boolean isReceiverOutput(int request_id) {
        switch (request_id) {
            case DELIVER_RESPONSE:
            case ACTIVETEST:
            case ACTIVETEST_RESPONSE:
            case EXIT:
            case EXIT_RESPONSE:
                return true;
        }
        return false;
    }

    /**
     * Unlisted codes, including 0, give "reserved"; the twelve names match the strings toCommand
     * accepts.
     */
    public static String toString(int request_id) {
        String msg;
        switch (request_id) {
            case LOGIN:
                msg = "login";
                break;
            case LOGIN_RESPONSE:
                msg = "login_response";
                break;
            case SUBMIT:
                msg = "submit";
                break;
            case SUBMIT_RESPONSE:
                msg = "submit_response";
                break;
            case DELIVER:
                msg = "deliver";
                break;
            case DELIVER_RESPONSE:
                msg = "deliver_response";
                break;
            case EXIT:
                msg = "exit";
                break;
            case EXIT_RESPONSE:
                msg = "exit_response";
                break;
            case QUERY:
                msg = "query";
                break;
            case QUERY_RESPONSE:
                msg = "query_response";
                break;
            case ACTIVETEST:
                msg = "activetest";
                break;
            case ACTIVETEST_RESPONSE:
                msg = "activetest_response";
                break;
            default:
                msg = "reserved";
        }
        return msg;
    }

    /**
     * Reverse of toString for the same twelve names. Matching is case-sensitive and unknown names
     * return 0. A null argument throws NullPointerException at the first equals call.
     */
    public static int toCommand(String command) {
        if (command.equals("login"))
            return LOGIN;
        if (command.equals("login_response"))
            return LOGIN_RESPONSE;
        if (command.equals("exit"))
            return EXIT;
        if (command.equals("exit_response"))
            return EXIT_RESPONSE;
        if (command.equals("submit"))
            return SUBMIT;
        if (command.equals("submit_response"))
            return SUBMIT_RESPONSE;
        if (command.equals("deliver"))
            return DELIVER;
        if (command.equals("deliver_response"))
            return DELIVER_RESPONSE;
        if (command.equals("query"))
            return QUERY;
        if (command.equals("query_response"))
            return QUERY_RESPONSE;
        if (command.equals("activetest"))
            return ACTIVETEST;
        if (command.equals("activetest_response"))
            return ACTIVETEST_RESPONSE;
        return 0x00000000;
    }
}

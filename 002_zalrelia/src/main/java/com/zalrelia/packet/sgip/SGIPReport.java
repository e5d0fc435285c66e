/*
 * Carries a report on an earlier submitted message: the submit node id, time stamp and sequence
 * id, whether it is a submit or deliver report, the user number, a state and an error code. pack
 * and unpack move these fields through the inherited buffer helpers in one fixed order, and
 * writeExternal and readExternal do the same for object streams after the superclass part. isValid
 * checks the coded fields before deferring to the superclass, and dump prints them with readable
 * names.
 */
package com.zalrelia.packet.sgip;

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

public class SGIPReport extends SGIPPacket {
    private static final String CLASS_NAME = "SGIPReport";

    // Body
    public int submit_node_id;
    public int submit_time_stamp;
    public int submit_sequence_id;
    public byte report_type;
    /**
     * May be null; otherwise isValid wants at most 21 characters starting with "86", the same
     * width that pack and unpack use.
     */
    public String user_number;
    public byte state;
    public byte error_code;
    public String reserve;

    // Extra
    public String sp_number;

    public SGIPReport() {
        super(5, 0);
    }

    public SGIPReport(int sequence_id) {
        super(5, sequence_id);
    }

    public SGIPReport(SGIPPacket packet) {
        super(packet);
    }

    public void finalize() {
        super.finalize();

        user_number = null;
        reserve = null;
    }

    /**
     * Stops at the first failed check and logs the reason only if that log request is on. The
     * fields are signed bytes, so wire values above 127 read as negative and fail the lower
     * bounds. For example, state 1 with error_code 5 fails, while state 2 with error_code 5 goes
     * on to the superclass.
     */
    public boolean isValid() {
        final String METHOD_NAME = "isValid";

        if (report_type < 0 || report_type > 1) {
            if (LogRequests.isRequested(9570149208162560L)) {
                SimpleLog.log(CLASS_NAME, METHOD_NAME)
                        .message("invalid report_type !")
                        .end();
            }
            return false;
        }
        if ((user_number != null) && (user_number.length() > 21 || !user_number.startsWith("86"))) {
            if (LogRequests.isRequested(9570149208162560L)) {
                SimpleLog.log(CLASS_NAME, METHOD_NAME)
                        .message("invalid user_number !")
                        .end();
            }
            return false;
        }
        if (state < 0 || state > 2) {
            if (LogRequests.isRequested(9570149208162560L)) {
                SimpleLog.log(CLASS_NAME, METHOD_NAME)
                        .message("invalid state !")
                        .end();
            }
            return false;
        }
        if (state != 2 && error_code != 0) {
            if (LogRequests.isRequested(9570149208162560L)) {
                SimpleLog.log(CLASS_NAME, METHOD_NAME)
                        .message("invalid error_code !")
                        .end();
            }
            return false;
        }

        return super.isValid();
    }

    /**
     * Writes the three integers, report_type, user_number in a 21-wide field, state, error_code
     * and reserve in an 8-wide field; unpack must read the same order and widths or every later
     * field shifts.
     */
    public void pack() throws BufferException {
        addInteger(submit_node_id);
        addInteger(submit_time_stamp);
        addInteger(submit_sequence_id);
        addByte(report_type);
        addString(user_number, 21);
        addByte(state);
        addByte(error_code);
        addString(reserve, 8);
    }

    public void unpack() throws BufferException {
        submit_node_id = getInteger();
        submit_time_stamp = getInteger();
        submit_sequence_id = getInteger();
        report_type = getByte();
        user_number = getCString(21);
        state = getByte();
        error_code = getByte();
        reserve = getCString(8);
    }

    /**
     * Superclass state goes first, then the body in the order readExternal reads it back.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        out.writeInt(submit_node_id);
        out.writeInt(submit_time_stamp);
        out.writeInt(submit_sequence_id);
        out.writeByte(report_type);
        StreamWriter.writeExternal(out, user_number);
        out.writeByte(state);
        out.writeByte(error_code);
        StreamWriter.writeExternal(out, reserve);
    }

    public void readExternal(ObjectInput in) throws IOException {
        super.readExternal(in);

        submit_node_id = in.readInt();
        submit_time_stamp = in.readInt();
        submit_sequence_id = in.readInt();
        report_type = in.readByte();
        user_number = (String) StreamReader.readExternal(in);
        state = in.readByte();
        error_code = in.readByte();
        reserve = (String) StreamReader.readExternal(in);
    }

    /**
     * Builds the text in one buffer and prints it once; node id and time stamp show in hex, the
     * sequence id in decimal, and each coded byte is followed by its name.
     */
    public void dump(PrintWriter pw) {
        StringBuffer buff = new StringBuffer();
        buff.append(CLASS_NAME).append(".dump : show parameters !");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tsubmit_node_id = 0x").append(Hex.toString(submit_node_id));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tsubmit_time_stamp = 0x").append(Hex.toString(submit_time_stamp));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tsubmit_sequence_id = ").append(submit_sequence_id);
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\treport_type = ").append(report_type).append(" (").append(SGIPReportType.toString(report_type)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tuser_number = \"").append(user_number).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tstate = ").append(state).append(" (").append(SGIPReportState.toString(state)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        // The byte widens to int for SGIPResult, so a negative error_code maps to "reserved".
        buff.append("\terror_code = ").append(error_code).append(" (").append(SGIPResult.toString(error_code)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\treserve = \"").append(reserve).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        pw.print(buff.toString());
    }
}

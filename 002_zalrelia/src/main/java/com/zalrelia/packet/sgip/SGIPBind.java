/*
 * Holds an SGIP bind body and moves it between three forms: the fixed-width wire layout through
 * pack and unpack, Java object streams through writeExternal and readExternal, and a text dump.
 * isValid checks the login type and the lengths of the name and password, then hands over to the
 * header checks in SGIPPacket. For the stream form, the superclass writes and reads the header
 * before the body. Each pair of methods must keep the same field order as its partner.
 */
package com.zalrelia.packet.sgip;

import com.zalrelia.Environment;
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
 * Bind packet with command id 1. Body fields are declared in the same order they go on the wire:
 * login type (1), login name (16), login password (16), reserve (8).
 */
public class SGIPBind extends SGIPPacket {
    /**
     * Tag used in log lines and at the head of the dump output.
     */
    private static final String CLASS_NAME = "SGIPBind";

    // Body
    public byte login_type;
    public String login_name;
    public String login_password;
    public String reserve;

    /**
     * Starts with sequence id 0 and command id BIND.
     */
    public SGIPBind() {
        super(SGIPCommandID.BIND, 0);
    }

    public SGIPBind(int sequence_id) {
        super(SGIPCommandID.BIND, sequence_id);
    }

    /**
     * Passes an existing SGIPPacket to the superclass. The body fields keep their defaults until
     * unpack or readExternal fills them.
     */
    public SGIPBind(SGIPPacket packet) {
        super(packet);
    }

    /**
     * Runs the superclass finalize first, then drops the string references. login_type is a
     * primitive and is left as it is.
     */
    public void finalize() {
        super.finalize();

        login_name = null;
        login_password = null;
        reserve = null;
    }

    public boolean isValid() {
        // Passed with CLASS_NAME to SimpleLog, so each rejection names this method.
        final String METHOD_NAME = "isValid";

        // Only 1 to 7 are accepted, the values SGIPBindType names.
        if (login_type < 1 || login_type > 7) {
            // The message is built only when LogRequests reports this request id as enabled. The
            // return value is false either way.
            if (LogRequests.isRequested(9570149208162305L)) {
                SimpleLog.log(CLASS_NAME, METHOD_NAME)
                        .message("invalid login_type !")
                        .end();
            }
            return false;
        }
        // Null passes; otherwise the name and password must fit the 16 bytes pack gives them.
        if (login_name != null && login_name.length() > 16) {
            if (LogRequests.isRequested(9570149208162305L)) {
                SimpleLog.log(CLASS_NAME, METHOD_NAME)
                        .message("login_name length exceed !")
                        .end();
            }
            return false;
        }
        // Same rule as the name: null passes, and more than 16 characters fails.
        if (login_password != null && login_password.length() > 16) {
            if (LogRequests.isRequested(9570149208162305L)) {
                SimpleLog.log(CLASS_NAME, METHOD_NAME)
                        .message("login_password length exceed !")
                        .end();
            }
            return false;
        }

        // The body checks have passed, so the result now depends on the header checks in
        // SGIPPacket.
        return super.isValid();
    }

    /**
     * unpack must read the fields back in exactly this order and these widths.
     */
    public void pack() throws BufferException {
        // The declared widths add up to a body of 1 + 16 + 16 + 8 = 41 bytes.
        addByte(login_type);
        addString(login_name, 16);
        addString(login_password, 16);
        addString(reserve, 8);
    }

    public void unpack() throws BufferException {
        login_type = getByte();
        // Each string comes from a fixed 16-byte or 8-byte slot, which keeps the later reads
        // aligned with pack.
        login_name = getCString(16);
        login_password = getCString(16);
        reserve = getCString(8);
    }

    /**
     * The header is written first by super, then the body in the same order readExternal expects.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        // login_type goes out as a raw byte. The strings go through StreamWriter, and readExternal
        // reverses this with StreamReader.
        out.writeByte(login_type);
        StreamWriter.writeExternal(out, login_name);
        StreamWriter.writeExternal(out, login_password);
        StreamWriter.writeExternal(out, reserve);
    }

    public void readExternal(ObjectInput in) throws IOException {
        super.readExternal(in);

        login_type = in.readByte();
        // Each cast expects StreamReader to return a String, matching what writeExternal wrote at
        // this position.
        login_name = (String) StreamReader.readExternal(in);
        login_password = (String) StreamReader.readExternal(in);
        reserve = (String) StreamReader.readExternal(in);
    }

    public void dump(PrintWriter pw) {
        StringBuffer buff = new StringBuffer();
        buff.append(CLASS_NAME).append(".dump : show parameters !");
        buff.append(Environment.LINE_SEPARATOR);
        // Shows the raw number followed by its SGIPBindType name.
        buff.append("\tlogin_type = ").append(login_type).append(" (").append(SGIPBindType.toString(login_type)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tlogin_name = \"").append(login_name).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        // The password value is never printed. A set password shows as ********, and an unset one
        // shows as null inside the quotes.
        buff.append("\tlogin_password = \"").append(login_password != null ? "********" : null).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\treserve = \"").append(reserve).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        pw.print(buff.toString());
    }
}

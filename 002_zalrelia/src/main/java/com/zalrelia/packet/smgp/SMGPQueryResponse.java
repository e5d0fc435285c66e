/*
 * Carries the reply to a query: it repeats the query time, type and code and adds eight int
 * fields. isValid applies the same limits as SMGPQuery to the three repeated fields and then the
 * command check of SMGPPacket; the int fields are not checked. The int fields pass through pack,
 * unpack, writeExternal, readExternal and dump in one order, MT_TLMsg first and MO_FL last. A new
 * field must therefore be added at the same position in all five.
 */
package com.zalrelia.packet.smgp;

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

public class SMGPQueryResponse extends SMGPPacket {

    private final static String CLASS_NAME = "SMGPQueryResponse";

    public String query_time;
    public byte query_type;
    public String query_code;
    /**
     * writeInt stores each of these eight ints as four bytes in serialization; none has a range
     * check.
     */
    public int MT_TLMsg;
    public int MT_TLUsr;
    public int MT_Scs;
    public int MT_WT;
    public int MT_FL;
    public int MO_Scs;
    public int MO_WT;
    public int MO_FL;

    public SMGPQueryResponse() {
        super(SMGPRequestID.QUERY_RESPONSE, 0);
    }

    public SMGPQueryResponse(int sequence_id) {
        super(SMGPRequestID.QUERY_RESPONSE, sequence_id);
    }

    public SMGPQueryResponse(SMGPPacket packet) {
        super(packet);
    }

    /**
     * Drops the string references; the int fields need no clearing.
     */
    public void finalize() {
        super.finalize();
        this.query_time = null;
        this.query_code = null;
    }

    public boolean isValid() {
        // Same 8-character rule as in SMGPQuery, since pack writes query_time unpadded and unpack
        // reads 8 bytes back.
        if ((this.query_time == null) || (this.query_time.length() != 8)) {
            if (LogRequests.isRequested(9851624184881152L)) {
                SimpleLog.log(CLASS_NAME, "isValid")
                        .message("invalid query_time !")
                        .end();
            }
            return false;
        }
        // Accepts only the two type values SMGPQueryType names, 0 and 1.
        if ((this.query_type != 0) && (this.query_type != 1)) {
            if (LogRequests.isRequested(9851624184881152L)) {
                SimpleLog.log(CLASS_NAME, "isValid")
                        .message("invalid query_type !")
                        .end();
            }
            return false;
        }
        // Null passes; otherwise the code may have at most 10 characters, the width of the code
        // field in the body.
        if ((this.query_code != null) && (this.query_code.length() > 10)) {
            if (LogRequests.isRequested(9851624184881152L)) {
                SimpleLog.log(CLASS_NAME, "isValid")
                        .message("invalid query_code !")
                        .end();
            }
            return false;
        }
        // Reached only when all three field checks pass.
        return super.isValid();
    }

    /**
     * Writes the repeated query fields, then the eight ints; the body order must equal unpack's
     * read order.
     */
    public void pack() throws BufferException {
        this.addString(this.query_time);
        this.addByte(this.query_type);
        this.addString(this.query_code, 10); // query_code (10 bytes)
        this.addInteger(this.MT_TLMsg);
        this.addInteger(this.MT_TLUsr);
        this.addInteger(this.MT_Scs);
        this.addInteger(this.MT_WT);
        this.addInteger(this.MT_FL);
        this.addInteger(this.MO_Scs);
        this.addInteger(this.MO_WT);
        this.addInteger(this.MO_FL);
    }

    public void unpack() throws BufferException {
        // Reads fixed widths: 8 bytes of time, one type byte and a 10-byte code, then the ints in
        // the same order pack wrote them.
        this.query_time = this.getString(8); // query_time (8 bytes)
        this.query_type = this.getByte();
        this.query_code = this.getCString(10); // query_code (10 bytes)
        this.MT_TLMsg = this.getInteger();
        this.MT_TLUsr = this.getInteger();
        this.MT_Scs = this.getInteger();
        this.MT_WT = this.getInteger();
        this.MT_FL = this.getInteger();
        this.MO_Scs = this.getInteger();
        this.MO_WT = this.getInteger();
        this.MO_FL = this.getInteger();
    }

    /**
     * No optional parameters follow the fixed body, so both hooks stay empty.
     */
    public void packParameters() throws BufferException {
    }

    public void unpackParameters() throws BufferException {
    }

    // serialization

    public void writeExternal(ObjectOutput stream) throws IOException {
        // Base state comes first, then the same field order readExternal expects; a mismatch would
        // assign values to the wrong fields.
        super.writeExternal(stream);
        StreamWriter.writeExternal(stream, this.query_time);
        stream.writeByte(this.query_type);
        StreamWriter.writeExternal(stream, this.query_code);
        stream.writeInt(this.MT_TLMsg);
        stream.writeInt(this.MT_TLUsr);
        stream.writeInt(this.MT_Scs);
        stream.writeInt(this.MT_WT);
        stream.writeInt(this.MT_FL);
        stream.writeInt(this.MO_Scs);
        stream.writeInt(this.MO_WT);
        stream.writeInt(this.MO_FL);
    }

    public void readExternal(ObjectInput stream) throws IOException {
        super.readExternal(stream);
        // Strings come back from StreamReader as objects and are cast, so the value written at
        // this position must be a String or null.
        this.query_time = (String) StreamReader.readExternal(stream);
        this.query_type = stream.readByte();
        this.query_code = (String) StreamReader.readExternal(stream);
        this.MT_TLMsg = stream.readInt();
        this.MT_TLUsr = stream.readInt();
        this.MT_Scs = stream.readInt();
        this.MT_WT = stream.readInt();
        this.MT_FL = stream.readInt();
        this.MO_Scs = stream.readInt();
        this.MO_WT = stream.readInt();
        this.MO_FL = stream.readInt();
    }

    /**
     * Prints every field on its own line, strings in quotes and the type with its SMGPQueryType
     * label.
     */
    public void dump(PrintWriter pw) {
        StringBuffer msg = new StringBuffer();
        msg.append(CLASS_NAME).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
        msg.append("\tquery_time = \"").append(this.query_time).append("\"")
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tquery_type = ").append(this.query_type).append(" (")
                .append(SMGPQueryType.toString(this.query_type)).append(")")
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tquery_code = \"").append(this.query_code).append("\"")
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMT_TLMsg = ").append(this.MT_TLMsg)
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMT_TLUsr = ").append(this.MT_TLUsr)
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMT_Scs = ").append(this.MT_Scs)
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMT_WT = ").append(this.MT_WT)
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMT_FL = ").append(this.MT_FL)
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMO_Scs = ").append(this.MO_Scs)
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMO_WT = ").append(this.MO_WT)
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tMO_FL = ").append(this.MO_FL)
                .append(Environment.LINE_SEPARATOR);
        pw.print(msg.toString());
    }
}

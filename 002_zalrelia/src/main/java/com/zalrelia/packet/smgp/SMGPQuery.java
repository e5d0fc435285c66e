/*
 * Builds and parses a query request: an 8-character query time, a query type byte, an optional
 * query code of at most 10 characters and an 8-character reserved string. isValid enforces those
 * limits before SMGPPacket's command check. pack relies on them because it writes the time and
 * reserved strings at their own length. unpack reads fixed widths of 8, 1, 10 and 8 bytes,
 * writeExternal and readExternal mirror the field order, and dump prints each field with the
 * type's label.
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

public class SMGPQuery extends SMGPPacket {

    private final static String CLASS_NAME = "SMGPQuery";

    public String query_time;
    public byte query_type;
    public String query_code;
    /**
     * Preset 8-character value, so pack writes the reserved field at full width without the caller
     * setting it.
     */
    public String reserve = "19751204";   // 8 bytes


    public SMGPQuery() {
        super(SMGPRequestID.QUERY, 0);
    }

    public SMGPQuery(int sequence_id) {
        super(SMGPRequestID.QUERY, sequence_id);
    }

    public SMGPQuery(SMGPPacket packet) {
        super(packet);
    }

    public void finalize() {
        super.finalize();
        this.query_time = null;
        this.query_code = null;
        this.reserve = null;
    }

    public boolean isValid() {
        // Exactly 8 characters are required because pack adds query_time without padding while
        // unpack always reads 8 bytes.
        if ((this.query_time == null) || (this.query_time.length() != 8)) {
            if (LogRequests.isRequested(9851624184877056L)) {
                SimpleLog.log(CLASS_NAME, "isValid")
                        .message("invalid query_time !")
                        .end();
            }
            return false;
        }
        // Only types 0 and 1 pass, the two values SMGPQueryType names; any other byte is rejected.
        if ((this.query_type != 0) && (this.query_type != 1)) {
            if (LogRequests.isRequested(9851624184877056L)) {
                SimpleLog.log(CLASS_NAME, "isValid")
                        .message("invalid query_type !")
                        .end();
            }
            return false;
        }
        // A null code is allowed; a code longer than 10 characters is rejected because the body
        // reserves a fixed 10 bytes for it.
        if ((this.query_code != null) && (this.query_code.length() > 10)) {
            if (LogRequests.isRequested(9851624184877056L)) {
                SimpleLog.log(CLASS_NAME, "isValid")
                        .message("invalid query_code !")
                        .end();
            }
            return false;
        }
        return super.isValid();
    }

    public void pack() throws BufferException {
        this.addString(this.query_time);
        this.addByte(this.query_type);
        this.addString(this.query_code, 10); // query_code (10 bytes)
        this.addString(this.reserve); // reserved (8 bytes)
    }

    public void unpack() throws BufferException {
        this.query_time = this.getString(8); // query_time (8 bytes)
        this.query_type = this.getByte();
        this.query_code = this.getCString(10); // query_code (10 bytes)
        this.reserve = this.getString(8); // reserved (8 bytes)
    }

    /**
     * No optional parameters follow the fixed body, so both hooks are empty.
     */
    public void packParameters() throws BufferException {
    }

    public void unpackParameters() throws BufferException {
    }

    // serialization

    public void writeExternal(ObjectOutput stream) throws IOException {
        // Order must match readExternal exactly: base state, time, type byte, code, reserved.
        super.writeExternal(stream);
        StreamWriter.writeExternal(stream, this.query_time);
        stream.writeByte(this.query_type);
        StreamWriter.writeExternal(stream, this.query_code);
        StreamWriter.writeExternal(stream, this.reserve);
    }

    public void readExternal(ObjectInput stream) throws IOException {
        super.readExternal(stream);
        this.query_time = (String) StreamReader.readExternal(stream);
        this.query_type = stream.readByte();
        this.query_code = (String) StreamReader.readExternal(stream);
        this.reserve = (String) StreamReader.readExternal(stream);
    }

    /**
     * Prints query_type both as a number and through SMGPQueryType, e.g. 1 (service).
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
        msg.append("\treserved = \"").append(this.reserve).append("\"")
                .append(Environment.LINE_SEPARATOR);
        pw.print(msg.toString());
    }
}

/*
 * Models the reply to a login request: a status code, a 16-byte server authenticator and a version
 * byte. isValid checks the authenticator length, then defers to SMGPPacket's command check. pack
 * and unpack write and read the three fields in one fixed order. writeExternal and readExternal
 * keep that same order after the base class's state, and dump prints the fields for logs. No
 * optional parameters are carried, so the parameter hooks do nothing.
 */
package com.zalrelia.packet.smgp;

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

public class SMGPLoginResponse extends SMGPPacket {

    private final static String CLASS_NAME = "SMGPLoginResponse";

    public int status;
    public byte[] authenticator_server;
    /**
     * Stays 19 unless unpack or readExternal overwrites it.
     */
    public byte version = 19;

    public SMGPLoginResponse() {
        super(SMGPRequestID.LOGIN_RESPONSE, 0);
    }

    public SMGPLoginResponse(int sequence_id) {
        super(SMGPRequestID.LOGIN_RESPONSE, sequence_id);
    }

    public SMGPLoginResponse(SMGPPacket packet) {
        super(packet);
    }

    public void finalize() {
        super.finalize();
        this.authenticator_server = null;
    }

    /**
     * A null authenticator or one that is not 16 bytes is rejected first. unpack always reads
     * exactly 16 bytes back, so any other length would shift the version byte that follows.
     */
    public boolean isValid() {
        if ((this.authenticator_server == null) || (this.authenticator_server.length != 16)) {
            if (LogRequests.isRequested(9851624184872962L)) {
                SimpleLog.log(CLASS_NAME, "isValid")
                        .message("invalid authenticator_server length !")
                        .end();
            }
            return false;
        }
        return super.isValid();
    }

    public void pack() throws BufferException {
        this.addInteger(this.status);
        // Writes the array as it stands; only isValid enforces the 16-byte length.
        this.addBytes(this.authenticator_server);
        this.addByte(this.version);
    }

    public void unpack() throws BufferException {
        this.status = this.getInteger();
        this.authenticator_server = this.getBytes(16);
        this.version = this.getByte();
    }

    /**
     * Empty because this reply has no optional parameters to encode or decode.
     */
    public void packParameters() throws BufferException {
    }

    public void unpackParameters() throws BufferException {
    }

    // serialization

    public void writeExternal(ObjectOutput stream) throws IOException {
        // Base state goes first so readExternal can restore it with super.readExternal before the
        // three fields, which must stay in this order on both sides.
        super.writeExternal(stream);
        stream.writeInt(this.status);
        StreamWriter.writeExternal(stream, this.authenticator_server);
        stream.writeByte(this.version);
    }

    public void readExternal(ObjectInput stream) throws IOException {
        super.readExternal(stream);
        this.status = stream.readInt();
        this.authenticator_server = (byte[]) StreamReader.readExternal(stream);
        this.version = stream.readByte();
    }

    public void dump(PrintWriter pw) {
        StringBuffer msg = new StringBuffer();
        msg.append(CLASS_NAME).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
        msg.append("\tstatus = ").append(this.status).append(" (")
                .append(SMGPStatus.toString(this.status)).append(")")
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tauthenticator_server = 0x").append(Hex.toString(this.authenticator_server))
                .append(Environment.LINE_SEPARATOR);
        msg.append("\tversion = 0x").append(Hex.toString(this.version))
                .append(Environment.LINE_SEPARATOR);
        pw.print(msg.toString());
    }

}

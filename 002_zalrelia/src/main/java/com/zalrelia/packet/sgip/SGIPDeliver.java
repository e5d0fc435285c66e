/*
 * Holds the body of an SGIP deliver packet and converts it two ways: pack and unpack move it to
 * and from the wire buffer through the inherited add and get methods, while writeExternal and
 * readExternal carry it through object streams after the superclass's own fields. Each pair must
 * read in the order it writes, so a new field needs matching changes in all four methods and in
 * dump. The caller fills the public fields before pack, or unpack fills them after a packet is
 * read.
 */
package com.zalrelia.packet.sgip;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * Deliver packet with command id 4, a message from a user to the SP. Body fields are declared in
 * the same order they go on the wire.
 */
public class SGIPDeliver extends SGIPPacket {
    /**
     * Used in this class only as the heading of dump's output.
     */
    private static final String CLASS_NAME = "SGIPDeliver";

    // Body
    public String user_number;
    public String sp_number;
    public byte tp_pid;
    public byte tp_udhi;
    public byte message_coding;
    /**
     * The count of bytes in message_content; it sits before the content on the wire because unpack
     * needs it to size the content read.
     */
    public int message_length;
    public byte[] message_content;
    public String reserve;

    public SGIPDeliver() {
        super(SGIPCommandID.DELIVER, 0);
    }

    public SGIPDeliver(int sequence_id) {
        super(SGIPCommandID.DELIVER, sequence_id);
    }

    public SGIPDeliver(SGIPPacket packet) {
        super(packet);
    }

    public void finalize() {
        super.finalize();

        user_number = null;
        sp_number = null;
        message_content = null;
        reserve = null;
    }

    /**
     * The order and fixed string widths set the wire layout. unpack must read the fields back in
     * exactly this order.
     */
    public void pack() throws BufferException {
        // user_number and sp_number take 21 bytes each and reserve takes 8, and unpack reads the
        // same widths with getCString.
        addString(user_number, 21);
        addString(sp_number, 21);
        addByte(tp_pid);
        addByte(tp_udhi);
        addByte(message_coding);
        addInteger(message_length);
        addBytes(message_content);
        addString(reserve, 8);
    }

    /**
     * Mirrors pack field by field; exactly message_length content bytes are taken.
     */
    public void unpack() throws BufferException {
        user_number = getCString(21);
        sp_number = getCString(21);
        tp_pid = getByte();
        tp_udhi = getByte();
        message_coding = getByte();
        // The length is read first because it sizes the next read: a value of 5 takes the next 5
        // bytes as content, and the 8-byte reserve follows.
        message_length = getInteger();
        message_content = getBytes(message_length);
        reserve = getCString(8);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // Header fields go first, so readExternal calls super.readExternal before reading these
        // fields in the same order.
        super.writeExternal(out);

        StreamWriter.writeExternal(out, user_number);
        StreamWriter.writeExternal(out, sp_number);
        out.writeByte(tp_pid);
        out.writeByte(tp_udhi);
        out.writeByte(message_coding);
        out.writeInt(message_length);
        // Strings and the content array are written through StreamWriter, and readExternal reads
        // them back through StreamReader with a cast.
        StreamWriter.writeExternal(out, message_content);
        StreamWriter.writeExternal(out, reserve);
    }

    public void readExternal(ObjectInput in) throws IOException {
        super.readExternal(in);

        user_number = (String) StreamReader.readExternal(in);
        sp_number = (String) StreamReader.readExternal(in);
        tp_pid = in.readByte();
        tp_udhi = in.readByte();
        message_coding = in.readByte();
        message_length = in.readInt();
        message_content = (byte[]) StreamReader.readExternal(in);
        reserve = (String) StreamReader.readExternal(in);
    }

    public void dump(PrintWriter pw) {
        StringBuffer buff = new StringBuffer();
        buff.append(CLASS_NAME).append(".dump : show parameters !");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tuser_number = \"").append(user_number).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tsp_number = \"").append(sp_number).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        // Byte fields are printed in hex; message_coding also shows its SGIPMessageCoding label.
        buff.append("\ttp_pid = 0x").append(Hex.toString(tp_pid));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\ttp_udhi = 0x").append(Hex.toString(tp_udhi));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmessage_coding = ").append(message_coding).append(" (").append(SGIPMessageCoding.toString(message_coding)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmessage_length = ").append(message_length);
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmessage_content = 0x").append(Hex.toString(message_content));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\treserve = \"").append(reserve).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        // The whole text is built first and then printed in one call.
        pw.print(buff.toString());
    }
}

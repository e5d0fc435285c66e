/*
 * Holds an SGIP submit body, which has a variable list of user numbers and content of variable
 * length. It converts the body between the fixed-width wire layout (pack, unpack), Java object
 * streams (writeExternal, readExternal) and a text dump. user_count decides how many numbers pack,
 * unpack and dump handle, while the stream form records the array length separately. priority is a
 * superclass field, yet its byte sits inside the wire body.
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
 * Submit packet with command id 3. Body fields are declared in the same order they go on the wire;
 * the priority byte between mo_relate_to_mt_flag and expire_time is the inherited priority.
 */
public class SGIPSubmit extends SGIPPacket {
    /**
     * Tag that heads the dump output.
     */
    private static final String CLASS_NAME = "SGIPSubmit";

    // Body
    public String sp_number;
    public String charge_number;
    /**
     * A signed byte. unpack rejects negative values, so a packet carries at most 127 numbers.
     */
    public byte user_count;
    /**
     * pack and dump use only the first user_count entries, while the stream form keeps the whole
     * array.
     */
    public String[] user_number;
    public String corporation_id;
    public String service_type;
    public byte fee_type;
    public String fee_value;
    public String given_value;
    public byte agent_flag;
    public byte mo_relate_to_mt_flag;
    public String expire_time;
    public String schedule_time;
    public byte report_flag;
    public byte tp_pid;
    public byte tp_udhi;
    public byte message_coding;
    public byte message_type;
    /**
     * Written just before the content in both the wire and stream forms. unpack uses it to size
     * message_content.
     */
    public int message_length;
    public byte[] message_content;
    public String reserve;

    /**
     * Starts with sequence id 0 and command id SUBMIT.
     */
    public SGIPSubmit() {
        super(SGIPCommandID.SUBMIT, 0);
    }

    public SGIPSubmit(int sequence_id) {
        super(SGIPCommandID.SUBMIT, sequence_id);
    }

    /**
     * Passes an existing SGIPPacket to the superclass. The body fields keep their defaults until
     * unpack or readExternal fills them.
     */
    public SGIPSubmit(SGIPPacket packet) {
        super(packet);
    }

    /**
     * Runs the superclass finalize first, then drops every reference field. The byte and int
     * fields are left as they are.
     */
    public void finalize() {
        super.finalize();

        sp_number = null;
        charge_number = null;
        user_number = null;
        corporation_id = null;
        service_type = null;
        fee_value = null;
        given_value = null;
        expire_time = null;
        schedule_time = null;
        message_content = null;
        reserve = null;
    }

    /**
     * The order and fixed string widths set the wire layout; user_count numbers of 21 bytes each
     * follow the count. unpack must read the fields back in exactly this order.
     */
    public void pack() throws BufferException {
        addString(sp_number, 21);
        addString(charge_number, 21);
        addByte(user_count);
        // Precondition: user_number holds at least user_count entries, or the loop throws
        // ArrayIndexOutOfBoundsException. For example, two users take 2 × 21 = 42 bytes here.
        for (int i = 0; i < user_count; i++) {
            addString(user_number[i], 21);
        }
        addString(corporation_id, 5);
        addString(service_type, 10);
        addByte(fee_type);
        addString(fee_value, 6);
        addString(given_value, 6);
        addByte(agent_flag);
        addByte(mo_relate_to_mt_flag);
        // priority is inherited from SGIPPacket, but its byte is written in the body at this
        // position, and unpack reads it back at the same place.
        addByte(priority);
        addString(expire_time, 16);
        addString(schedule_time, 16);
        addByte(report_flag);
        addByte(tp_pid);
        addByte(tp_udhi);
        addByte(message_coding);
        addByte(message_type);
        // The length goes ahead of the content, so that unpack knows how many bytes to take.
        addInteger(message_length);
        addBytes(message_content);
        addString(reserve, 8);
    }

    /**
     * Mirrors pack field by field; exactly message_length content bytes are taken.
     */
    public void unpack() throws BufferException {
        sp_number = getCString(21);
        charge_number = getCString(21);
        user_count = getByte();
        // getByte is signed, so a wire value of 200 reads as -56. It is rejected here before it
        // can size the array.
        if (user_count < 0) throw new BufferException("invalid user_count(" + user_count + ")");
        // A count of 0 gives an empty array, not null.
        user_number = new String[user_count];
        for (int i = 0; i < user_count; i++) {
            user_number[i] = getCString(21);
        }
        corporation_id = getCString(5);
        service_type = getCString(10);
        fee_type = getByte();
        fee_value = getCString(6);
        given_value = getCString(6);
        agent_flag = getByte();
        mo_relate_to_mt_flag = getByte();
        // Read as unsigned, unlike the other single-byte fields, so values from 128 to 255 stay
        // positive.
        priority = getUnsignedByte();
        expire_time = getCString(16);
        schedule_time = getCString(16);
        report_flag = getByte();
        tp_pid = getByte();
        tp_udhi = getByte();
        message_coding = getByte();
        message_type = getByte();
        message_length = getInteger();
        message_content = getBytes(message_length);
        reserve = getCString(8);
    }

    /**
     * The header is written first by super, then the body in the same order readExternal expects.
     * The number array goes out as its own count followed by its entries.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);

        StreamWriter.writeExternal(out, sp_number);
        StreamWriter.writeExternal(out, charge_number);
        // user_count and the actual array length are both stored, and they may differ.
        out.writeByte(user_count);
        // A null array is written as length 0 with no entries.
        int length = user_number != null ? user_number.length : 0;
        out.writeInt(length);
        for (int i = 0; i < length; i++) {
            StreamWriter.writeExternal(out, user_number[i]);
        }
        StreamWriter.writeExternal(out, corporation_id);
        StreamWriter.writeExternal(out, service_type);
        out.writeByte(fee_type);
        StreamWriter.writeExternal(out, fee_value);
        StreamWriter.writeExternal(out, given_value);
        out.writeByte(agent_flag);
        out.writeByte(mo_relate_to_mt_flag);
        StreamWriter.writeExternal(out, expire_time);
        StreamWriter.writeExternal(out, schedule_time);
        out.writeByte(report_flag);
        out.writeByte(tp_pid);
        out.writeByte(tp_udhi);
        out.writeByte(message_coding);
        out.writeByte(message_type);
        out.writeInt(message_length);
        StreamWriter.writeExternal(out, message_content);
        StreamWriter.writeExternal(out, reserve);
    }

    /**
     * Must read in the same order writeExternal writes, starting with the header.
     */
    public void readExternal(ObjectInput in) throws IOException {
        super.readExternal(in);

        sp_number = (String) StreamReader.readExternal(in);
        charge_number = (String) StreamReader.readExternal(in);
        user_count = in.readByte();
        int length = in.readInt();
        // A length of 0 restores user_number as null. So an empty array from unpack comes back as
        // null after a round trip through the stream.
        user_number = length > 0 ? new String[length] : null;
        for (int i = 0; i < length; i++) {
            user_number[i] = (String) StreamReader.readExternal(in);
        }
        corporation_id = (String) StreamReader.readExternal(in);
        service_type = (String) StreamReader.readExternal(in);
        fee_type = in.readByte();
        fee_value = (String) StreamReader.readExternal(in);
        given_value = (String) StreamReader.readExternal(in);
        agent_flag = in.readByte();
        mo_relate_to_mt_flag = in.readByte();
        expire_time = (String) StreamReader.readExternal(in);
        schedule_time = (String) StreamReader.readExternal(in);
        report_flag = in.readByte();
        tp_pid = in.readByte();
        tp_udhi = in.readByte();
        message_coding = in.readByte();
        message_type = in.readByte();
        // message_length is restored exactly as written, not worked out again from the content
        // array.
        message_length = in.readInt();
        message_content = (byte[]) StreamReader.readExternal(in);
        reserve = (String) StreamReader.readExternal(in);
    }

    public void dump(PrintWriter pw) {
        StringBuffer buff = new StringBuffer();
        buff.append(CLASS_NAME).append(".dump : show parameters !");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tsp_number = \"").append(sp_number).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tcharge_number = \"").append(charge_number).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tuser_count = ").append(user_count);
        buff.append(Environment.LINE_SEPARATOR);
        // Indexes by user_count, so the array must hold at least that many entries.
        for (int i = 0; i < user_count; i++) {
            buff.append("\tuser_number[").append(i).append("] = \"").append(user_number[i]).append("\"");
            buff.append(Environment.LINE_SEPARATOR);
        }
        buff.append("\tcorporation_id = \"").append(corporation_id).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tservice_type = \"").append(service_type).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        // Each coded byte is shown as its number followed by the name from the matching SGIP
        // lookup class.
        buff.append("\tfee_type = ").append(fee_type).append(" (").append(SGIPFeeType.toString(fee_type)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tfee_value = \"").append(fee_value).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tgiven_value = \"").append(given_value).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tagent_flag = ").append(agent_flag).append(" (").append(SGIPAgentFlag.toString(agent_flag)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmo_relate_to_mt_flag = ").append(mo_relate_to_mt_flag).append(" (").append(SGIPMORelateToMTFlag.toString(mo_relate_to_mt_flag)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        // priority comes from the superclass field and is printed as a plain number.
        buff.append("\tpriority = ").append(priority);
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\texpire_time = \"").append(expire_time).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tschedule_time = \"").append(schedule_time).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\treport_flag = ").append(report_flag).append(" (").append(SGIPReportFlag.toString(report_flag)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        // tp_pid and tp_udhi are printed in hex after a 0x prefix.
        buff.append("\ttp_pid = 0x").append(Hex.toString(tp_pid));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\ttp_udhi = 0x").append(Hex.toString(tp_udhi));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmessage_coding = ").append(message_coding).append(" (").append(SGIPMessageCoding.toString(message_coding)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmessage_type = ").append(message_type).append(" (").append(SGIPMessageType.toString(message_type)).append(")");
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmessage_length = ").append(message_length);
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\tmessage_content = 0x").append(Hex.toString(message_content));
        buff.append(Environment.LINE_SEPARATOR);
        buff.append("\treserve = \"").append(reserve).append("\"");
        buff.append(Environment.LINE_SEPARATOR);
        pw.print(buff.toString());
    }
}

/*
 * Models a version-3 deliver packet on top of SMGPDeliver, adding link, source-terminal,
 * submit-message-type and deal-result fields plus an 8-character reserve string. Encoding happens
 * in two stages. pack and unpack extend the inherited fixed body with the reserve field, while
 * packParameters and unpackParameters carry the other added fields as tagged TLV parameters.
 * writeExternal and readExternal stream the same extra fields for Java serialization and must stay
 * in step with each other. dump prints either the message fields or the status-report fields,
 * chosen by is_report.
 */
package com.zalrelia.packet.smgp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.StreamReader;
import com.zalrelia.StreamWriter;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.TLVParameter;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class SMGP3Deliver extends SMGPDeliver
{
    private static final String CLASS_NAME = "SMGP3Deliver";

    /**
     * Fixed-width body field; every constructor presets it so that pack always has an 8-character
     * value to write.
     */
    public String reserve;
    /**
     * Sent as an optional TLV parameter only when non-empty; isValid rejects values longer than 20
     * characters.
     */
    public String link_id;
    /**
     * Also decides whether deal_result is sent: only the values 0x0D and 0x0F add the deal-result
     * parameter.
     */
    public byte submit_msg_type;
    public byte deal_result;
    public byte src_term_type;
    /**
     * Optional TLV string; packParameters skips it when null or empty.
     */
    public String src_term_pseudo;

    /**
     * Passes 0 as the sequence id; use the int constructor when a specific id is needed.
     */
    public SMGP3Deliver()
    {
        super (0);
        reserve = "19751204";
    }
    public SMGP3Deliver(int sequence_id)
    {
        super (sequence_id);
        reserve = "19751204";
    }
    /**
     * Builds from an existing generic packet through the superclass copy constructor, then sets
     * reserve to the same default the other constructors use.
     */
    public SMGP3Deliver(SMGPPacket packet)
    {
        super (packet);
        reserve = "19751204";
    }
    /**
     * Runs the superclass cleanup first, then drops the string references this subclass holds.
     */
    public void finalize()
    {
        super.finalize();
        reserve = null;
        link_id = null;
        src_term_pseudo = null;
    }
    /**
     * Checks the v3 fields before delegating to SMGPDeliver's checks. A 21-character link_id
     * returns false at once without running the superclass checks, while a null link_id passes.
     */
    public boolean isValid()
    {
        if (link_id != null && link_id.length() > 20)
        {
            // The numeric argument selects a LogRequests category, and the message is built only
            // when that category is enabled.
            if (LogRequests.isRequested (9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").
                    message("invalid link_id !").end();
            return false;
        }
        if (src_term_type < 0 || src_term_type > 1)
            if (LogRequests.isRequested (9851624184872964L))
                SimpleLog.log(CLASS_NAME, "isValid").
                    message("invalid src_term_type !").end();
        return super.isValid();
    }
    /**
     * Appends reserve as an 8-character field after everything the superclass writes; unpack reads
     * it back from the same position, so the two must change together.
     */
    public void pack () throws BufferException
    {
        super.pack();
        addString (reserve, 8);
    }
    public void unpack () throws BufferException
    {
        super.unpack();
        // Must run after super.unpack so that the read position is just past the inherited body.
        reserve = getString (8);
    }
    /**
     * Adds tp_pid, tp_udhi, src_term_type and submit_msg_type every time, link_id and
     * src_term_pseudo only when non-null and non-empty, and deal_result only for submit_msg_type
     * 0x0D or 0x0F. Example: with link_id "", src_term_pseudo null and submit_msg_type 1, exactly
     * four parameters are added.
     */
    public void packParameters () throws BufferException
    {
        SMGPTpPid tp_pid_obj = new SMGPTpPid();
        tp_pid_obj.addByte (tp_pid);
        addParameter (tp_pid_obj);
        SMGPTpUdhi tp_udhi_obj = new SMGPTpUdhi();
        tp_udhi_obj.addByte (tp_udhi);
        addParameter (tp_udhi_obj);
        if (link_id != null && link_id.length() > 0)
        {
            SMGPLinkID link_id_obj = new SMGPLinkID();
            link_id_obj.addString (link_id);
            addParameter (link_id_obj);
        }
        SMGPSrcTermType src_term_type_obj = new SMGPSrcTermType();
        src_term_type_obj.addByte (src_term_type);
        addParameter (src_term_type_obj);
        if (src_term_pseudo != null && src_term_pseudo.length() > 0)
        {
            SMGPSrcTermPseudo src_term_pseudo_obj = new SMGPSrcTermPseudo();
            src_term_pseudo_obj.addString (src_term_pseudo);
            addParameter (src_term_pseudo_obj);
        }
        SMGPSubmitMsgType submit_msg_type_obj = new SMGPSubmitMsgType();
        submit_msg_type_obj.addByte (submit_msg_type);
        addParameter (submit_msg_type_obj);
        // For any other message type, deal_result stays in the object but is not put on the wire.
        if (submit_msg_type == 0x0D || submit_msg_type == 0x0F)
        {
            SMGPDealResult deal_result_obj = new SMGPDealResult();
            deal_result_obj.addByte (deal_result);
            addParameter (deal_result_obj);
        }
    }
    /**
     * After super.unpackParameters runs, each known tag is looked up. A missing tag leaves the
     * field's current value untouched, so on a freshly built object that field stays 0 or null.
     */
    public void unpackParameters () throws BufferException
    {
        super.unpackParameters();
        TLVParameter obj = null;
        obj = getParameter (0x0001);
        if (obj != null)
            tp_pid = obj.getByte();
        obj = getParameter (0x0002);
        if (obj != null)
            tp_udhi = obj.getByte();
        obj = getParameter (0x0003);
        if (obj != null)
            link_id = obj.getString();
        obj = getParameter (0x000D);
        if (obj != null)
            src_term_type = obj.getByte();
        obj = getParameter (0x000E);
        if (obj != null)
            src_term_pseudo = obj.getString();
        obj = getParameter (0x000B);
        if (obj != null)
            submit_msg_type = obj.getByte();
        obj = getParameter (0x000C);
        if (obj != null)
            deal_result = obj.getByte();
    }
    /**
     * Writes after the superclass state in a fixed order: bytes directly and strings through
     * StreamWriter. readExternal must read them in exactly this order and with matching calls, or
     * every later field is misread.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal (out);
        out.writeByte (tp_pid);
        out.writeByte (tp_udhi);
        StreamWriter.writeExternal (out, link_id);
        out.writeByte (src_term_type);
        StreamWriter.writeExternal (out, src_term_pseudo);
        out.writeByte (submit_msg_type);
        out.writeByte (deal_result);
    }
    /**
     * Mirror of writeExternal: each readByte or StreamReader call must match the corresponding
     * write in both position and kind.
     */
    public void readExternal(ObjectInput in)
        throws IOException
    {
        super.readExternal (in);
        tp_pid = in.readByte();
        tp_udhi = in.readByte();
        // StreamReader hands back an object, which is cast back to String here.
        link_id = (String)StreamReader.readExternal (in);
        src_term_type = in.readByte();
        src_term_pseudo = (String)StreamReader.readExternal (in);
        submit_msg_type = in.readByte();
        deal_result = in.readByte();
    }
    /**
     * Collects the whole listing in one buffer and prints it with a single call, so the dump
     * reaches pw as one block.
     */
    public void dump (PrintWriter pw)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SMGP3Deliver.dump : show parameters !").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tmsg_id = 0x").
            append(Hex.toString (msg_id)).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tis_report = ").
            append(is_report).
            append(" (").
            append(SMGPIsReport.toString (is_report)).
            append(")").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tmsg_fmt = ").
            append(msg_fmt).
            append(" (").
            append(com.zalrelia.packet.smgp.SMGPMessageFormat.toString (msg_fmt)).
            append(")").
            append(Environment.LINE_SEPARATOR);
        sb.append("\treceive_time = \"").
            append(receive_time).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tsrc_term_id = \"").
            append(src_term_id).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tdest_term_id = \"").
            append(dest_term_id).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        // A delivered message lists its body in hex together with every v3 TLV field. Any non-zero
        // value is treated as a status report and lists only the report fields.
        if (is_report == 0) // 消息
        {
            sb.append("\tmsg_length = ").
                append(msg_length).
                append(Environment.LINE_SEPARATOR);
            sb.append("\tmsg_content = 0x").
                append(Hex.toString (msg_content)).
                append(Environment.LINE_SEPARATOR);
            sb.append("\ttp_pid = ").
                append(tp_pid).
                append(Environment.LINE_SEPARATOR);
            sb.append("\ttp_udhi = ").
                append(tp_udhi).
                append(Environment.LINE_SEPARATOR);
            sb.append("\tlink_id = \"").
                append(link_id).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            sb.append("\tsrc_term_type = ").
                append(src_term_type).
                append(Environment.LINE_SEPARATOR);
            sb.append("\tsrc_term_pseudo = \"").
                append(src_term_pseudo).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            sb.append("\tsubmit_msg_type = ").
                append(submit_msg_type).
                append(Environment.LINE_SEPARATOR);
            sb.append("\tdeal_result = ").
                append(deal_result).
                append(Environment.LINE_SEPARATOR);
        }
        else // 状态报告
        {
            sb.append("\tid = 0x").
                append(Hex.toString (id)).
                append(Environment.LINE_SEPARATOR);
            sb.append("\tsub = \"").
                append(sub).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            sb.append("\tdlvrd = \"").
                append(dlvrd).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            sb.append("\tsubmit_date = \"").
                append(submit_date).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            sb.append("\tdone_date = \"").
                append(done_date).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            sb.append("\tstat = \"").
                append(stat).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            sb.append("\terr = \"").
                append(err).
                append("\"").
                append(Environment.LINE_SEPARATOR);
            // The report text is printed in hex, like msg_content, rather than quoted.
            sb.append("\ttxt = 0x").
                append(Hex.toString (text)).
                append(Environment.LINE_SEPARATOR);
        }
        pw.print(sb.toString());
    }
}

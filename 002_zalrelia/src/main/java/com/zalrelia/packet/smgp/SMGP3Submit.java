/*
 * Models a version-3 submit packet on top of SMGPSubmit, adding a link id, message source,
 * charging and destination terminal types and pseudo ids, a submit message type, a deal result and
 * an mservice id. All of these travel as TLV parameters: packParameters adds them under fixed
 * parameter classes, and unpackParameters reads them back by tag code, together with pk_total and
 * pk_number. isValid range-checks the added fields before the inherited checks run. writeExternal
 * and readExternal stream the fields in a shared order for Java serialization, and dump prints
 * every inherited and added field.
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

public class SMGP3Submit extends SMGPSubmit
{
    private static final String CLASS_NAME = "SMGP3Submit";

    /**
     * Optional; isValid limits it to 20 characters, and packParameters omits it when null or
     * empty.
     */
    public String link_id;
    /**
     * When present it must be exactly 8 characters to pass isValid, so an empty string fails; null
     * is accepted and simply not sent.
     */
    public String msg_src;
    /**
     * isValid accepts 0 to 3.
     */
    public byte charge_user_type;
    /**
     * isValid accepts 0 or 1; dest_term_type follows the same rule.
     */
    public byte charge_term_type;
    public String charge_term_pseudo;
    public byte dest_term_type;
    public String dest_term_pseudo;
    /**
     * The values 0x0D and 0x0F also cause deal_result to be packed.
     */
    public byte submit_msg_type;
    public byte deal_result;
    public String mservice_id;

    /**
     * Passes 0 as the sequence id.
     */
    public SMGP3Submit()
    {
        super (0);
    }
    public SMGP3Submit(int sequence_id)
    {
        super (sequence_id);
    }
    /**
     * Copies from a generic packet through the superclass constructor; unlike SMGP3Deliver, this
     * class sets no field defaults in any constructor.
     */
    public SMGP3Submit(SMGPPacket packet)
    {
        super (packet);
    }
    /**
     * Runs the superclass cleanup first, then drops the references to the strings this class adds.
     */
    public void finalize()
    {
        super.finalize();
        msg_src = null;
        link_id = null;
        mservice_id = null;
        dest_term_pseudo = null;
        charge_term_pseudo = null;
    }
    /**
     * Returns false at the first failing v3 check, so the superclass checks run only when all five
     * pass. Example: a charge_user_type of 4 fails its 0 to 3 range check and never reaches
     * super.isValid. The type fields are signed bytes, so a value of 0x80 or above reads as
     * negative and is rejected by the < 0 test.
     */
    public boolean isValid()
    {
        if (msg_src != null && msg_src.length() != 8)
        {
            // Every failure in this method uses the same log category number, and the message is
            // built only when LogRequests reports that category enabled.
            if (LogRequests.isRequested (9851624184872964L))
                SimpleLog.log(CLASS_NAME, "isValid").
                    message("invalid msg_src !").end();
            return false;
        }
        if (link_id != null && link_id.length() > 20)
        {
            if (LogRequests.isRequested (9851624184872964L))
                SimpleLog.log(CLASS_NAME, "isValid").
                    message("invalid link_id !").end();
            return false;
        }
        if (charge_user_type < 0 || charge_user_type > 3)
        {
            if (LogRequests.isRequested (9851624184872964L))
                SimpleLog.log(CLASS_NAME, "isValid").
                    message("invalid charge_user_type !").end();
            return false;
        }
        if (charge_term_type < 0 || charge_term_type > 1)
        {
            if (LogRequests.isRequested (9851624184872964L))
                SimpleLog.log(CLASS_NAME, "isValid").
                    message("invalid charge_term_type !").end();
            return false;
        }
        if (dest_term_type < 0 || dest_term_type > 1)
        {
            if (LogRequests.isRequested (9851624184872964L))
                SimpleLog.log(CLASS_NAME, "isValid").
                    message("invalid dest_term_type !").end();
            return false;
        }
        return super.isValid();
    }
    /**
     * Adds tp_udhi, pk_total, pk_number, tp_pid, charge_user_type, charge_term_type,
     * dest_term_type and submit_msg_type every time. link_id, msg_src, charge_term_pseudo,
     * dest_term_pseudo and mservice_id are added only when non-null and non-empty, and deal_result
     * only for submit_msg_type 0x0D or 0x0F. The method therefore makes between 8 and 14
     * addParameter calls.
     */
    public void packParameters () throws BufferException
    {
        SMGPTpUdhi tp_udhi_obj = new SMGPTpUdhi();
        tp_udhi_obj.addByte (tp_udhi);
        addParameter (tp_udhi_obj);
        // pk_total and pk_number are inherited fields and are sent even when they are zero.
        SMGPPkTotal pk_total_obj = new SMGPPkTotal();
        pk_total_obj.addByte (pk_total);
        addParameter (pk_total_obj);
        SMGPPkNumber pk_number_obj = new SMGPPkNumber();
        pk_number_obj.addByte (pk_number);
        addParameter (pk_number_obj);
        SMGPTpPid tp_pid_obj = new SMGPTpPid();
        tp_pid_obj.addByte (tp_pid);
        addParameter (tp_pid_obj);
        if (link_id != null && link_id.length() > 0)
        {
            SMGPLinkID link_id_obj = new SMGPLinkID();
            link_id_obj.addString (link_id);
            addParameter (link_id_obj);
        }
        // Empty strings are skipped here, but isValid rejects an empty msg_src, so an object
        // holding "" fails validation rather than quietly sending nothing.
        if (msg_src != null && msg_src.length() > 0)
        {
            SMGPMsgSrc msg_src_obj = new SMGPMsgSrc();
            msg_src_obj.addString (msg_src);
            addParameter (msg_src_obj);
        }
        SMGPChargeUserType charge_user_type_obj = new SMGPChargeUserType();
        charge_user_type_obj.addByte (charge_user_type);
        addParameter (charge_user_type_obj);
        SMGPChargeTermType charge_term_type_obj = new SMGPChargeTermType();
        charge_term_type_obj.addByte (charge_term_type);
        addParameter (charge_term_type_obj);
        if (charge_term_pseudo != null && charge_term_pseudo.length() > 0)
        {
            SMGPChargeTermPseudo charge_term_pseudo_obj=new SMGPChargeTermPseudo();
            charge_term_pseudo_obj.addString (charge_term_pseudo);
            addParameter (charge_term_pseudo_obj);
        }
        SMGPDestTermType dest_term_type_obj = new SMGPDestTermType();
        dest_term_type_obj.addByte (dest_term_type);
        addParameter (dest_term_type_obj);
        if (dest_term_pseudo != null && dest_term_pseudo.length() > 0)
        {
            SMGPDestTermPseudo dest_term_pseudo_obj = new SMGPDestTermPseudo();
            dest_term_pseudo_obj.addString (dest_term_pseudo);
            addParameter (dest_term_pseudo_obj);
        }
        SMGPSubmitMsgType submit_msg_type_obj = new SMGPSubmitMsgType();
        submit_msg_type_obj.addByte (submit_msg_type);
        addParameter (submit_msg_type_obj);
        // As in SMGP3Deliver, only these two values carry deal_result.
        if (submit_msg_type == 0x0D || submit_msg_type == 0x0F)
        {
            SMGPDealResult deal_result_obj = new SMGPDealResult();
            deal_result_obj.addByte (deal_result);
            addParameter (deal_result_obj);
        }
        if (mservice_id != null && mservice_id.length() > 0)
        {
            SMGPMserviceId mservice_id_obj = new SMGPMserviceId();
            mservice_id_obj.addString (mservice_id);
            addParameter (mservice_id_obj);
        }
    }
    /**
     * Runs super.unpackParameters first, then fills each field from its tag when that tag is
     * present. A missing tag leaves the current value, so a fresh object keeps 0 or null there.
     * This method also restores pk_total and pk_number, which packParameters sends through their
     * own parameter classes.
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
        obj = getParameter (0x0010);
        if (obj != null)
            msg_src = obj.getString();
        obj = getParameter (0x0004);
        if (obj != null)
            charge_user_type = obj.getByte();
        obj = getParameter (0x0005);
        if (obj != null)
            charge_term_type = obj.getByte();
        obj = getParameter (0x0006);
        if (obj != null)
            charge_term_pseudo = obj.getString();
        obj = getParameter (0x0007);
        if (obj != null)
            dest_term_type = obj.getByte();
        obj = getParameter (0x0008);
        if (obj != null)
            dest_term_pseudo = obj.getString();
        // pk_total and pk_number are read from tags 0x0009 and 0x000A.
        obj = getParameter (0x0009);
        if (obj != null)
            pk_total = obj.getByte();
        obj = getParameter (0x000A);
        if (obj != null)
            pk_number = obj.getByte();
        obj = getParameter (0x000B);
        if (obj != null)
            submit_msg_type = obj.getByte();
        obj = getParameter (0x000C);
        if (obj != null)
            deal_result = obj.getByte();
        obj = getParameter (0x0012);
        if (obj != null)
            mservice_id = obj.getString();
    }
    /**
     * Appends the v3 fields after the superclass state: bytes directly and strings through
     * StreamWriter. readExternal must consume them in exactly this order, because swapping any two
     * shifts every field that follows.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal (out);
        StreamWriter.writeExternal (out, link_id);
        StreamWriter.writeExternal (out, msg_src);
        out.writeByte (charge_user_type);
        out.writeByte (charge_term_type);
        StreamWriter.writeExternal (out, charge_term_pseudo);
        out.writeByte (dest_term_type);
        StreamWriter.writeExternal (out, dest_term_pseudo);
        out.writeByte (submit_msg_type);
        out.writeByte (deal_result);
        StreamWriter.writeExternal (out, mservice_id);
    }
    /**
     * Mirror of writeExternal: keep each read in step with its write in both position and kind,
     * either a byte or a StreamReader string.
     */
    public void readExternal(ObjectInput in)
        throws IOException
    {
        super.readExternal (in);
        link_id = (String)StreamReader.readExternal (in);
        msg_src = (String)StreamReader.readExternal (in);
        charge_user_type = in.readByte();
        charge_term_type = in.readByte();
        charge_term_pseudo = (String)StreamReader.readExternal (in);
        dest_term_type = in.readByte();
        dest_term_pseudo = (String)StreamReader.readExternal (in);
        submit_msg_type = in.readByte();
        deal_result = in.readByte();
        mservice_id = (String)StreamReader.readExternal (in);
    }
    /**
     * Lists the fields in a fixed order into one buffer and prints it with a single call. Coded
     * fields such as msg_type, need_report, fee_type and msg_fmt show their helper's toString text
     * beside the raw value.
     */
    public void dump (PrintWriter pw)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("SMGP3Submit.dump : show parameters !").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tmsg_type = ").
            append(msg_type).
            append(" (").
            append(com.zalrelia.packet.smgp.SMGPMessageType.toString (msg_type)).
            append(")").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tneed_report = ").
            append(need_report).
            append(" (").
            append(SMGPNeedReport.toString (need_report)).
            append(")").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tpriority = ").
            append(priority).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tservice_id = \"").
            append(service_id).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tfee_type = \"").
            append(fee_type).
            append("\"").
            append(" (").
            append(com.zalrelia.packet.smgp.SMGPFeeType.toString (fee_type)).
            append(")").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tfixed_fee = \"").
            append(fixed_fee).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tfee_code = \"").
            append(fee_code).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tmsg_fmt = ").
            append(msg_fmt).
            append(" (").
            append(SMGPMessageFormat.toString (msg_fmt)).
            append(")").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tvalid_time = \"").
            append(valid_time).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tat_time = \"").
            append(at_time).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tsrc_term_id = \"").
            append(src_term_id).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tcharge_term_id = \"").
            append(charge_term_id).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tdest_term_id_count = ").
            append(dest_term_id_count).
            append(Environment.LINE_SEPARATOR);
        // Prints only the first dest_term_id_count entries, so dest_term_id must hold at least
        // that many or the indexing throws ArrayIndexOutOfBoundsException. Example: a count of 2
        // prints dest_term_id[0] and dest_term_id[1].
        for (int i=0; i < dest_term_id_count; i++)
        {
            sb.append("\tdest_term_id[").
                append(i).
                append("] = \"").
                append(dest_term_id[i]).
                append("\"").
                append(Environment.LINE_SEPARATOR);
        }
        sb.append("\tmsg_length = ").
            append(msg_length).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tmsg_content = 0x").
            append(Hex.toString (msg_content)).
            append(Environment.LINE_SEPARATOR);
        sb.append("\treserve = \"").
            append(reserve).
            append("\"").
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
        sb.append("\tmsg_src = \"").
            append(msg_src).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tcharge_user_type = ").
            append(charge_user_type).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tcharge_term_type = ").
            append(charge_term_type).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tcharge_term_pseudo = \"").
            append(charge_term_pseudo).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tdest_term_type = ").
            append(dest_term_type).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tdest_term_pseudo = \"").
            append(dest_term_pseudo).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        sb.append("\tpk_total = ").
            append(pk_total).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tpk_number = ").
            append(pk_number).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tsubmit_msg_type = ").
            append(submit_msg_type).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tdeal_result = ").
            append(deal_result).
            append(Environment.LINE_SEPARATOR);
        sb.append("\tmservice_id = \"").
            append(mservice_id).
            append("\"").
            append(Environment.LINE_SEPARATOR);
        pw.print(sb.toString());
    }
}

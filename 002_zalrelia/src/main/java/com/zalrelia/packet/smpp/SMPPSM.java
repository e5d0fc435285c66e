/*
 * Models the body of a short-message packet. pack appends the fields in wire order to the buffer
 * inherited from the parent class, unpack reads them back in the same order, and isValid checks
 * length limits before deferring to the parent. When bit 0x04 of esm_class is set, the message is
 * treated as a delivery receipt: pack rebuilds short_message from the receipt fields, and unpack
 * parses those fields back out of the message text. writeExternal and readExternal serialize the
 * fields in one fixed order that must stay identical in both methods. dump prints every field, and
 * prints the receipt fields only for receipts.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Decimal;
import com.zalrelia.Environment;
import com.zalrelia.Extractor;
import com.zalrelia.Hex;
import com.zalrelia.ReportTime;
import com.zalrelia.SimpleTime;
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
 * Short message packet (submit_sm / deliver_sm body), with the delivery receipt fields
 * used when esm_class marks the message as a receipt.
 */
public class SMPPSM extends SMPPDataSM {
    /** Name of class  */
    private static final String CLASS_NAME = "SMPPSM";

    public byte protocol_id;
    public String schedule_delivery_time;
    public String validity_period;
    public byte replace_if_present_flag;
    public byte sm_default_msg_id;
    /**
     * isValid requires this to be 0 to 254 and equal to the length of short_message, with a null
     * array counting as 0; pack writes it as a single byte.
     */
    public int sm_length;
    public byte[] short_message;
    /** Delivery receipt fields, carried as "key:value " pairs in the short message. */
    public String id;
    public String sub;
    public String dlvrd;
    public String submit_date;
    public String done_date;
    public String stat;
    public String err;
    /**
     * pack copies at most the first 20 bytes of this into the receipt text, and unpack always sets
     * it to null.
     */
    public byte[] text;

    /**
     * Intialize a SMPP Packet !
     * @param command_id - Command identifier to initialize
     * @param sequence_id - Sequence number to set
     */
    public SMPPSM(int command_id, int sequence_id) {
        super(command_id, sequence_id);
    }

    /**
     * Intialize a SMPP Packet !
     * @param packet - SMPP Packet to intialize
     */
    public SMPPSM(SMPPPacket packet) {
        super(packet);
    }

    /**
     * Finalize.
     */
    @Override
    public void finalize() {
        // The parent is finalized first, then this class drops its own references; the byte fields
        // and sm_length are left as they are.
        super.finalize();

        schedule_delivery_time = null;
        validity_period = null;
        short_message = null;
        id = null;
        sub = null;
        dlvrd = null;
        submit_date = null;
        done_date = null;
        stat = null;
        err = null;
        text = null;
    }

    /**
     * Packet is valid or not.
     * @return TRUE if the packet is valid else FALSE
     */
    @Override
    public boolean isValid() {
        // Each check returns false at the first failure, and it logs only when the log request is
        // enabled. A null service_type passes, while a non-null one may have at most 5 characters.
        if (service_type != null && service_type.length() > 5) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid service_type !").end();
            return false;
        }
        // source and destination are dereferenced without a null check, so both must be set before
        // isValid is called.
        if (!source.isValid()) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid source !").end();
            return false;
        }
        if (!destination.isValid()) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid destination !").end();
            return false;
        }
        // Both time strings are optional, but when present they must be exactly 16 characters
        // long.
        if (schedule_delivery_time != null && schedule_delivery_time.length() != 16) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid schedule_delivery_time !").end();
            return false;
        }
        if (validity_period != null && validity_period.length() != 16) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid validity_period !").end();
            return false;
        }
        // The upper limit is 254, so for example sm_length 255 fails even though the unsigned byte
        // read in unpack can hold it.
        if ((sm_length < 0) || (sm_length > 254)) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid sm_length !").end();
            return false;
        }
        // This keeps the length field and the array consistent: sm_length 3 with a 3-byte array
        // passes, and a null array needs sm_length 0.
        if (sm_length != ((short_message == null) ? (0) : (short_message.length))) {
            if (LogRequests.isRequested(10414574138294272L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid short_message !").end();
            return false;
        }

        // The parent's checks run only after all of the local checks pass.
        return super.isValid();
    }

    /**
     * Load the packet data after that to send.
     */
    @Override
    public void pack() throws BufferException {
        /**  service_type  */
        addCString(service_type);

        /**  source_addr_ton , source_addr_npi , source_addr  */
        source.pack(this);

        /**  dest_addr_ton , dest_addr_npi , destination_addr  */
        destination.pack(this);

        /**  esm_class  */
        addByte(esm_class);

        /**  protocol_id  */
        addByte(protocol_id);

        /**  priority_flag  */
        addByte(priority);

        /**  schedule_delivery_time  */
        addCString(schedule_delivery_time);

        /**  validity_period  */
        addCString(validity_period);

        /**  registered_delivery  */
        addByte(registered_delivery);

        /**  replace_if_present_flag  */
        addByte(replace_if_present_flag);

        /**  data_coding  */
        addByte(data_coding);

        /**  sm_default_msg_id  */
        addByte(sm_default_msg_id);

        /**  sm_length  */
        addByte(sm_length);

        /**  short_message  */
        if (short_message != null && short_message.length > 0)
            addBytes(short_message);

        /** Not a delivery receipt: nothing more to do */
        if ((esm_class & 0x04) == 0)
            return;

        /** Delivery receipt: build the report text, filling missing fields with defaults */

        StringBuffer report = new StringBuffer();

        // A non-empty id is passed through Hex.parseLong before it is appended, and a missing id
        // gets a fixed placeholder.
        if (id != null && id.length() > 0)
            report.append("id:").append(Hex.parseLong(id)).append(" ");
        else
            report.append("id:00000000 ");

        // Defaults are assigned back to the fields, not just appended, so after pack the object
        // holds them and a later pack reuses them.
        if(sub == null || sub.length() <= 0)
            sub = "001";
        report.append("sub:").append(sub).append(" ");

        if(dlvrd == null || dlvrd.length() <= 0)
            dlvrd = "001";
        report.append("dlvrd:").append(dlvrd).append(" ");

        // Missing dates default to the current time in the receipt format, so two packs of the
        // same object without preset dates get the first call's time.
        if(submit_date == null || submit_date.length() <= 0)
            submit_date = ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
        report.append("submit date:").append(submit_date).append(" ");

        if(done_date == null || done_date.length() <= 0)
            done_date  = ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
        report.append("done date:").append(done_date).append(" ");

        if(stat == null || stat.length() <= 0)
            stat = "UNKNOWN";
        report.append("stat:").append(stat).append(" ");

        if(err == null || err.length() <= 0)
            err = "000";
        report.append("err:").append(err).append(" ");

        report.append("text:");

        // getBytes with no argument uses the platform default charset, the same one unpack uses to
        // decode with new String.
        byte[] bytes = report.toString().getBytes();

        // The message is always the report bytes plus 20 bytes. For example, a 100-byte report
        // with a 5-byte text gives a 120-byte array whose last 15 bytes stay zero, while text
        // longer than 20 bytes is cut to its first 20.
        short_message = new byte[bytes.length + 20];
        System.arraycopy(bytes, 0, short_message, 0, bytes.length);
        if (text != null)
            System.arraycopy(text, 0, short_message, bytes.length, (text.length > 20) ? (20) : (text.length));
        
        // data_coding is reset and sm_length is set to the rebuilt length, so dump, isValid and
        // writeExternal see values that match the new array.
        data_coding = 0x00;
        sm_length = short_message.length;
    }

    /**
     * Parse a decimal receipt id that may exceed the signed 32-bit range.
     */
    private static int parseReceiptId(String value) {
        // Long.parseLong accepts values above the int range, and the cast keeps their low 32 bits,
        // so "4294967295" becomes -1. Input that is not a decimal long, including null, goes to
        // Decimal.parseInteger instead.
        try {
            return (int) Long.parseLong(value);
        } catch (NumberFormatException e) {
            return Decimal.parseInteger(value);
        }
    }

    /**
     * Parse the data.
     */
    @Override
    public void unpack() throws BufferException {
        /**  service_type  */
        service_type = getCString();

        /**  source_addr_ton , source_addr_npi , source_addr  */
        source.unpack(this);

        /**  dest_addr_ton , dest_addr_npi , destination_addr  */
        destination.unpack(this);

        /**  esm_class  */
        esm_class = getByte();

        /**  protocol_id  */
        protocol_id = getByte();

        /**  priority_flag  */
        priority = getUnsignedByte();

        /**  schedule_delivery_time  */
        schedule_delivery_time = getCString();

        /**  validity_period  */
        validity_period = getCString();

        /**  registered_delivery  */
        registered_delivery = getByte();

        /**  replace_if_present_flag  */
        replace_if_present_flag = getByte();

        /**  data_coding  */
        data_coding = getByte();

        /**  sm_default_msg_id  */
        sm_default_msg_id = getByte();

        /**  sm_length  */
        sm_length = getUnsignedByte();

        /**  short_message  */
        short_message = getBytes(sm_length);

        // Receipt parsing happens only for receipts, and for other messages the receipt fields
        // keep whatever values they held before.
        if ((esm_class & 0x04) == 0)
            return;

        // An empty message leaves the receipt fields unchanged even for a receipt.
        if(short_message != null && short_message.length > 0) {
            String report = new String(short_message);

            // Extractor.extractKeyValue is given the key, ':' as the separator before the value
            // and ' ' as the terminator after it.
            id = Extractor.extractKeyValue(report, "id", ':', ' ');
            // The id is normalized from decimal text to the hex string form, so reading a receipt
            // that pack wrote turns the decimal id from Hex.parseLong back into hex text.
            id = Hex.toString(parseReceiptId(id));

            sub = Extractor.extractKeyValue(report, "sub", ':', ' ');
            dlvrd = Extractor.extractKeyValue(report, "dlvrd", ':', ' ');
            // The keys "submit date" and "done date" contain a space, matching the labels pack
            // writes.
            submit_date = Extractor.extractKeyValue(report, "submit date", ':', ' ');
            done_date = Extractor.extractKeyValue(report, "done date", ':', ' ');
            stat = Extractor.extractKeyValue(report, "stat", ':', ' ');
            err = Extractor.extractKeyValue(report, "err", ':', ' ');

            // The text after "text:" is not extracted, so text is null after unpack.
            text = null;
        }
    }

    /**
     * Write external.
     * @param out - Output stream to write.
     * @throws IOException - Exception to be thrown in case of errors.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The parent writes its fields first, and readExternal reads the parent first in the same
        // way.
        super.writeExternal(out);

        out.writeByte(protocol_id);
        StreamWriter.writeExternal(out, schedule_delivery_time);
        StreamWriter.writeExternal(out, validity_period);
        out.writeByte(replace_if_present_flag);
        out.writeByte(sm_default_msg_id);
        // sm_length is written as a full int here, unlike the single byte used by pack.
        out.writeInt(sm_length);
        StreamWriter.writeExternal(out, short_message);

        // The receipt fields are written for every message, receipt or not, so the stream layout
        // does not depend on esm_class.
        StreamWriter.writeExternal(out, id);
        StreamWriter.writeExternal(out, sub);
        StreamWriter.writeExternal(out, dlvrd);
        StreamWriter.writeExternal(out, submit_date);
        StreamWriter.writeExternal(out, done_date);
        StreamWriter.writeExternal(out, stat);
        StreamWriter.writeExternal(out, err);
        StreamWriter.writeExternal(out, text);
    }

    /**
     * Read external.
     * @param in - Input stream to read.
     * @throws IOException - Exception to be thrown in case of errors.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException {
        // Reads follow exactly the order of writeExternal, and changing one method without the
        // other misaligns every later field.
        super.readExternal(in);

        protocol_id = in.readByte();
        schedule_delivery_time = (String) StreamReader.readExternal(in);
        validity_period = (String) StreamReader.readExternal(in);
        replace_if_present_flag = in.readByte();
        sm_default_msg_id = in.readByte();
        // sm_length is read as an int to match writeExternal.
        sm_length = in.readInt();
        short_message = (byte[]) StreamReader.readExternal(in);

        id = (String) StreamReader.readExternal(in);
        sub = (String) StreamReader.readExternal(in);
        dlvrd = (String) StreamReader.readExternal(in);
        submit_date = (String) StreamReader.readExternal(in);
        done_date = (String) StreamReader.readExternal(in);
        stat = (String) StreamReader.readExternal(in);
        err = (String) StreamReader.readExternal(in);
        text = (byte[]) StreamReader.readExternal(in);
    }

    /**
     * Dump parameters.
     * @param name - Name of packet
     * @param pw - Printer writer object to write.
     */
    @Override
    public void dump(String name, PrintWriter pw) {
        // All lines are built in one buffer and printed with a single print call.
        StringBuffer buffer = new StringBuffer();

        buffer.append(name).append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);

        buffer.append("\tservice_type = \"").append(service_type).append("\"").append(Environment.LINE_SEPARATOR);

        buffer.append("\tsource_ton = 0x").append(Hex.toString(source.ton)).append(" (").append(SMPPTypeOfNumber.toString(source.ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_npi = 0x").append(Hex.toString(source.npi)).append(" (").append(SMPPNumericPlanIndicator.toString(source.npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_address = \"").append(source.address).append("\"").append(Environment.LINE_SEPARATOR);

        buffer.append("\tdestination_ton = 0x").append(Hex.toString(destination.ton)).append(" (").append(SMPPTypeOfNumber.toString(destination.ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tdestination_npi = 0x").append(Hex.toString(destination.npi)).append(" (").append(SMPPNumericPlanIndicator.toString(destination.npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tdestination_address = \"").append(destination.address).append("\"").append(Environment.LINE_SEPARATOR);

        buffer.append("\tesm_class = 0x").append(Hex.toString(esm_class)).append(Environment.LINE_SEPARATOR);
        // The esm_class byte is shown raw and then split into message mode, message type and
        // network specific feature by SMPPESMClass.
        buffer.append("\t\tmessage mode : ").append(SMPPESMClass.getMessageMode(esm_class)).append(Environment.LINE_SEPARATOR);
        buffer.append("\t\tmessage type : ").append(SMPPESMClass.getMessageType(esm_class)).append(Environment.LINE_SEPARATOR);
        buffer.append("\t\tnetwork sepcific feature : ").append(SMPPESMClass.getNetworkSpecificFeature(esm_class)).append(Environment.LINE_SEPARATOR);

        buffer.append("\tprotocol_id = 0x").append(Hex.toString(protocol_id)).append(Environment.LINE_SEPARATOR);
        buffer.append("\tschedule_delivery_time = \"").append(schedule_delivery_time).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tvalidity_period = \"").append(validity_period ).append("\"").append(Environment.LINE_SEPARATOR);

        buffer.append("\tregistered_delivery = 0x").append(Hex.toString(registered_delivery)).append(Environment.LINE_SEPARATOR);
        // The registered_delivery byte is split the same way into its three parts by
        // SMPPRegisteredDelivery.
        buffer.append("\t\tdelivery receipt : ").append(SMPPRegisteredDelivery.getDeliveryReceipt(registered_delivery)).append(Environment.LINE_SEPARATOR);
        buffer.append("\t\toriginated acknowledgement : ").append(SMPPRegisteredDelivery.getOriginatedAcknowlegement(registered_delivery)).append(Environment.LINE_SEPARATOR);
        buffer.append("\t\tintermediate notification : ").append(SMPPRegisteredDelivery.getIntermediateNotification(registered_delivery)).append(Environment.LINE_SEPARATOR);
        buffer.append("\treplace_if_present_flag = 0x").append(Hex.toString(replace_if_present_flag)).append(Environment.LINE_SEPARATOR);

        buffer.append("\tdata_coding = 0x").append(Hex.toString(data_coding)).append(" (").append(SMPPDataCoding.toString(data_coding)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsm_default_msg_id = ").append(sm_default_msg_id).append(Environment.LINE_SEPARATOR);
        buffer.append("\tsm_length = ").append(sm_length).append(Environment.LINE_SEPARATOR);
        buffer.append("\tshort_message = 0x").append(Hex.toString(short_message)).append(Environment.LINE_SEPARATOR);

        // This uses the same 0x04 bit test as pack and unpack, so the receipt fields are shown
        // only for receipts.
        if ((esm_class & 0x04) != 0) {

            buffer.append("\tid = \"").append(id).append("\"").append(Environment.LINE_SEPARATOR);
            buffer.append("\tsub = \"").append(sub).append("\"").append(Environment.LINE_SEPARATOR);
            buffer.append("\tdlvrd = \"").append(dlvrd).append("\"").append(Environment.LINE_SEPARATOR);
            buffer.append("\tsubmit_date = \"").append(submit_date).append("\"").append(Environment.LINE_SEPARATOR);
            buffer.append("\tdone_date = \"").append(done_date).append("\"").append(Environment.LINE_SEPARATOR);
            buffer.append("\tstat = \"").append(stat).append("\"").append(Environment.LINE_SEPARATOR);
            buffer.append("\terr = \"").append(err).append("\"").append(Environment.LINE_SEPARATOR);
            buffer.append("\ttext = 0x").append(Hex.toString(text)).append(Environment.LINE_SEPARATOR);
        }

        pw.print(buffer.toString());

        // The parent's parameters are printed after this class's own block.
        dumpParameters(pw);
    }

}

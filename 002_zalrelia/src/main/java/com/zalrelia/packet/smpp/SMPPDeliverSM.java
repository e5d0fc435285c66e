/*
 * Decodes and builds deliver_sm bodies: unpack reads the body fields in their fixed SMPP order
 * through the inherited getters. packParameters and unpackParameters turn short_message into and
 * out of delivery receipt text, using the inherited fields id, sub, dlvrd, submit_date, done_date,
 * stat, err and text. Both act only when bit 0x01 of registered_delivery is set. packParameters
 * reads the old short_message before replacing it, so the original message must be in place first.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Extractor;
import com.zalrelia.ReportTime;
import com.zalrelia.SimpleTime;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimpleBuffer;

import java.io.PrintWriter;

/**
 * The SMPP deliver_sm packet, including delivery receipt handling.
 */
public class SMPPDeliverSM extends SMPPSM
{

    /** Creates a new instance of SMPPDeliverSM */
    public SMPPDeliverSM()
    {
        // 5 matches the deliver_sm command_id of the SMPP specification; this form passes sequence
        // id 0.
        super(5, 0);
    }

    /** Creates a new instance of SMPPDeliverSM with a sequence number */
    public SMPPDeliverSM(int sequence_id)
    {
        super(5, sequence_id);
    }

    /**
     * @param p := SMPPPacket object to construct from
     * @see com.zalrelia.packet.smpp.SMPPPacket#SMPPPacket(SMPPPacket)
     */
    public SMPPDeliverSM(SMPPPacket p)
    {
        super(p);
    }

    public void unpack() throws BufferException
    {
        // Each getter consumes bytes from the current position, so reordering these reads shifts
        // every later field.
        service_type = getCString();
        source.unpack(this);
        destination.unpack(this);
        esm_class = getByte();
        protocol_id = getByte();
        priority = getUnsignedByte();
        schedule_delivery_time = getCString();
        validity_period = getCString();
        registered_delivery = getByte();
        replace_if_present_flag = getByte();
        data_coding = getByte();
        sm_default_msg_id = getByte();
        // Read unsigned so a length byte of 0xC8 gives 200 rather than -56; getBytes then takes
        // exactly that many bytes.
        sm_length = getUnsignedByte();
        short_message = getBytes(sm_length);
    }

    public void packParameters() throws BufferException
    {
        // Only bit 0x01 is tested: 0x01 or 0x03 builds a receipt, while 0x02 or 0x00 leaves
        // short_message untouched.
        if ( (registered_delivery & SMPPDeliverReceipt.REQUEST_SUCCESS_AND_FAILURE) == 0) return;

        SimpleBuffer rec = new SimpleBuffer();

        rec.addString("id:");                                               // add id:
        rec.addString(id);
        rec.addString(" ");

        // Null or empty fields get defaults that are written back into the fields themselves, so
        // later reads of sub, dlvrd, the dates, stat and err see them.
        if (sub == null || sub.length() <= 0) sub = "001";                  // add sub:
        rec.addString("sub:");
        rec.addString(sub);
        rec.addString(" ");

        if (dlvrd == null || dlvrd.length() <= 0) dlvrd = "001";            // add dlvrd:
        rec.addString("dlvrd:");
        rec.addString(dlvrd);
        rec.addString(" ");

        if (submit_date == null || submit_date.length() <= 0)               // add submit_date:
        submit_date = com.zalrelia.ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
        rec.addString("submit_date:");
        rec.addString(submit_date);
        rec.addString(" ");

        if (done_date == null || done_date.length() <= 0)                   // add done_date:
        done_date = com.zalrelia.ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
        rec.addString("done_date:");
        rec.addString(done_date);
        rec.addString(" ");

        if (stat == null || stat.length() <= 0) stat = "UNKNOWN";           // add stat:
        rec.addString("stat:");
        rec.addString(stat);
        rec.addString(" ");

        if (err == null || err.length() <= 0) err = "000";                  // add err:
        rec.addString("err:");
        rec.addString(err);
        rec.addString(" ");

        rec.addString("text:");

        // Only the first 10 bytes of the old short_message go after text:, e.g. a 25-byte message
        // contributes bytes 0 to 9.
        sm_length = (short_message != null) ? short_message.length : 0;     // add text
        if (sm_length > 0) rec.addBytes(short_message, 0, (sm_length > 10) ? 10 : sm_length);

        short_message = new byte[rec.getSize()];                            // construct new short_message
        System.arraycopy(rec.getBuffer(), 0, short_message, 0, rec.getSize());

        // The new short_message is built only from added strings, so data_coding is reset and
        // sm_length is set to match the receipt.
        data_coding = 0;                                                       // update values
        sm_length = short_message.length;
    }

    public void unpackParameters() throws BufferException
    {
        super.unpackParameters();                                           // unpack normal parameters

        if ( (registered_delivery & SMPPDeliverReceipt.REQUEST_SUCCESS_AND_FAILURE) == 0) return;

        // Messages of 13 bytes or fewer are left unparsed, and the receipt fields keep their
        // previous values.
        if (short_message == null || short_message.length <= 13) return;

        String str = new String(short_message);                             // get String representation of
                                                                            // short_message

        id = Extractor.extractKeyValue(str, "id", ':', ' ');
        sub = Extractor.extractKeyValue(str, "sub", ':', ' ');
        dlvrd = Extractor.extractKeyValue(str, "dlvrd", ':', ' ');
        submit_date = Extractor.extractKeyValue(str, "submit_date", ':', ' ');
        done_date = Extractor.extractKeyValue(str, "done_date", ':', ' ');
        stat = Extractor.extractKeyValue(str, "stat", ':', ' ');
        // When the space-terminated lookup returns null or empty, stat and err retry with ';' as
        // terminator, then are cut to 7 and 3 characters, e.g. err:0041 becomes 004.
        if (stat == null || stat.length() <= 0) stat = Extractor.extractKeyValue(str, "stat", ':', ';');
        if (stat != null && stat.length() > 7) stat = stat.substring(0, 7);
        err = Extractor.extractKeyValue(str, "err", ':', ' ');
        if (err == null || err.length() <= 0) err = Extractor.extractKeyValue(str, "err", ':', ';');
        if (err != null && err.length() > 3) err = err.substring(0, 3);

        int index = str.indexOf("text:");
        // Set only when "text:" is found after position 0 with at least one character following;
        // otherwise text keeps its old value.
        if (index > 0 && index + 5 < str.length()) text = str.substring(index + 5).getBytes();
    }

    /** Show information contained into this object. */
    public void dump(PrintWriter out)
    {
        super.dump("SMPPDeliverSM", out);
    }
}

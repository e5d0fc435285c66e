/*
 * Builds and reads the replace_sm body. pack writes the inherited message_id and source, then the
 * new times, flags and message bytes, and unpack reads them back in the same order. isValid checks
 * the times and the length/message pair here, then the inherited message_id and source.
 * writeExternal and readExternal add these fields after those that SMPPCommandSM handles, and dump
 * prints every field, with labels for the address and receipt bits.
 */
package com.zalrelia.packet.smpp;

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

/**
 * Replace request, command id 7: gives the message named by message_id and source new times,
 * receipt flags and text. message_id and source are inherited, not declared here.
 */
public class SMPPReplaceSM extends SMPPCommandSM
{
    public String schedule_delivery_time;

    public String validity_period;

    public byte registered_delivery;

    public byte sm_default_msg_id;

    /**
     * Kept as an int but sent as one byte; isValid holds it to 0 to 254 and to the length of
     * short_message.
     */
    public int sm_length;

    /**
     * The new message text as raw bytes; null or empty is sent as no bytes at all.
     */
    public byte[] short_message;

    public SMPPReplaceSM()
    {
        // Command 7 with sequence_id 0.
        super(7, 0);
    }

    public SMPPReplaceSM(int sequence_id)
    {
        super(7, sequence_id);
    }

    public SMPPReplaceSM(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        // Clears the strings and the byte array after the superclass clears message_id and source;
        // the byte and int fields keep their values.
        super.finalize();

        schedule_delivery_time = null;
        validity_period = null;
        short_message = null;
    }

    @Override
    public boolean isValid()
    {
        // The same limits as a submit: both times exactly 16 characters when set, and sm_length
        // 0 to 254 and equal to the message size (null counts as 0).
        if ((schedule_delivery_time != null) && (schedule_delivery_time.length() != 16))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid schedule_delivery_time !").end();
            }
            return (false);
        }

        if ((validity_period != null) && (validity_period.length() != 16))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid validity_period !").end();
            }
            return (false);
        }

        // For example, sm_length 10 with a 10-byte message passes and sm_length 10 with null
        // fails. sm_length 0 passes with either null or an empty array.
        if ((sm_length < 0) || (sm_length > 254) ||
                (sm_length != ((short_message == null) ? (0) : (short_message.length))))
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid short_message !").end();
            }
            return (false);
        }

        // The inherited checks on message_id and source run last, after the fields declared here.
        return super.isValid();
    }

    @Override
    public void pack() throws BufferException
    {
        // Wire order: message_id, source, schedule_delivery_time, validity_period,
        // registered_delivery, sm_default_msg_id, sm_length, short_message; unpack reads the same.
        addCString(message_id);
        // The source address comes right after message_id; source.pack gets this packet and writes
        // the address into its body.
        source.pack(this);
        addCString(schedule_delivery_time);
        addCString(validity_period);
        addByte(registered_delivery);
        addByte(sm_default_msg_id);
        // sm_length goes out as a single byte, and the bound of 254 in isValid keeps it within one
        // byte.
        addByte(sm_length);
        // With a null or empty message nothing follows the length byte, which matches a length of
        // 0 once isValid has passed.
        if ((short_message != null) && (short_message.length > 0))
        {
            addBytes(short_message);
        }
    }

    @Override
    public void unpack() throws BufferException
    {
        message_id = getCString();
        source.unpack(this);
        schedule_delivery_time = getCString();
        validity_period = getCString();
        registered_delivery = getByte();
        sm_default_msg_id = getByte();
        // Read unsigned so lengths 128 to 255 stay positive when passed to getBytes.
        sm_length = getUnsignedByte();
        // getBytes takes exactly sm_length bytes, and nothing is read after them.
        short_message = getBytes(sm_length);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);

        StreamWriter.writeExternal(out, schedule_delivery_time);
        StreamWriter.writeExternal(out, validity_period);
        out.writeByte(registered_delivery);
        out.writeByte(sm_default_msg_id);
        // Externally the length is a full int from writeInt, unlike the single byte on the wire.
        out.writeInt(sm_length);
        StreamWriter.writeExternal(out, short_message);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);

        schedule_delivery_time = (String) StreamReader.readExternal(in);
        validity_period = (String) StreamReader.readExternal(in);
        registered_delivery = in.readByte();
        sm_default_msg_id = in.readByte();
        // Read as an int to match writeInt; the two methods must keep the same field order.
        sm_length = in.readInt();
        short_message = (byte[]) StreamReader.readExternal(in);
    }

    public void dump(PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("SMPPReplaceSM.dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);
        // source.ton and source.npi print as hex followed by a text label from their lookup
        // classes.
        buffer.append("\tsource_ton = 0x").append(Hex.toString(source.ton))
                .append(" (").append(SMPPTypeOfNumber.toString(source.ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_npi = 0x").append(Hex.toString(source.npi))
                .append(" (").append(SMPPNumericPlanIndicator.toString(source.npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_address = \"").append(source.address).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tschedule_delivery_time = \"").append(schedule_delivery_time).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tvalidity_period = \"").append(validity_period).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tregistered_delivery = 0x").append(Hex.toString(registered_delivery)).append(Environment.LINE_SEPARATOR);
        // The single registered_delivery byte is shown three times, once for each part that
        // SMPPRegisteredDelivery reads from it.
        buffer.append("\t\tdelivery receipt : ").append(SMPPRegisteredDelivery.getDeliveryReceipt(registered_delivery)).append(Environment.LINE_SEPARATOR);
        buffer.append("\t\toriginated acknowledgement : ").append(SMPPRegisteredDelivery.getOriginatedAcknowlegement(registered_delivery)).append(Environment.LINE_SEPARATOR);
        buffer.append("\t\tintermediate notification : ").append(SMPPRegisteredDelivery.getIntermediateNotification(registered_delivery)).append(Environment.LINE_SEPARATOR);
        // sm_default_msg_id appends as a signed number, so 0xFF shows as -1.
        buffer.append("\tsm_default_msg_id = ").append(sm_default_msg_id).append(Environment.LINE_SEPARATOR);
        buffer.append("\tsm_length = ").append(sm_length).append(Environment.LINE_SEPARATOR);
        buffer.append("\tshort_message = 0x").append(Hex.toString(short_message)).append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
        dumpParameters(pw);
    }

    private static final String CLASS_NAME = "SMPPReplaceSM";
}

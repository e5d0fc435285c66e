/*
 * Builds and reads the submit_multi body, sending the SMPPSM message fields with a list of
 * destinations in place of the single one. pack writes the list size as number_of_dests and lets
 * the list write its addresses. unpack stores that count in the list before the list reads, so the
 * count decides how many addresses are parsed. isValid checks the list, then the inherited fields.
 * Externalization adds the list after what SMPPSM writes, and dump prints the list between the
 * source and the message fields.
 */
package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.log.LogRequests;
import com.zalrelia.log.SimpleLog;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * Submit to many destinations, command id 0x21. The message fields come from SMPPSM; the single
 * destination there is not sent, the destinations list takes its place, and number_of_dests on
 * the wire is the size of that list.
 */
public class SMPPSubmitMulti extends SMPPSM
{
    /**
     * Built with the object; isValid, pack, unpack and dump dereference it with no null check.
     */
    public SMPPDestinationAddressList destinations = new SMPPDestinationAddressList();

    public SMPPSubmitMulti()
    {
        // Command id 0x21, that is 33, with sequence_id 0.
        super(0x21, 0);
    }

    public SMPPSubmitMulti(int sequence_id)
    {
        super(0x21, sequence_id);
    }

    public SMPPSubmitMulti(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        // The superclass clears its own fields first; then the list reference is dropped.
        super.finalize();

        destinations = null;
    }

    @Override
    public boolean isValid()
    {
        // At least one destination and at most 254, each of them valid; then the message fields.
        if ((destinations.getSize() <= 0) || (destinations.getSize() > 254) || !destinations.isValid())
        {
            if (LogRequests.isRequested(10414574138294272L))
            {
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid destinations !").end();
            }
            return (false);
        }

        return super.isValid();
    }

    @Override
    public void pack() throws BufferException
    {
        // Wire order: service_type, source, number_of_dests, dest_address list, esm_class,
        // protocol_id, priority_flag, schedule_delivery_time, validity_period, registered_delivery,
        // replace_if_present_flag, data_coding, sm_default_msg_id, sm_length, short_message.
        addCString(service_type);
        source.pack(this);
        // The count is taken from the list itself rather than from a stored field, so it follows
        // the list.
        addByte(destinations.getSize());
        // The list writes its addresses into this packet's body right after the count.
        destinations.pack(this);
        addByte(esm_class);
        addByte(protocol_id);
        addByte(priority);
        addCString(schedule_delivery_time);
        addCString(validity_period);
        addByte(registered_delivery);
        addByte(replace_if_present_flag);
        addByte(data_coding);
        addByte(sm_default_msg_id);
        // sm_length goes out as one byte, and the message bytes follow only when there are any.
        addByte(sm_length);
        if ((short_message != null) && (short_message.length > 0))
        {
            addBytes(short_message);
        }
    }

    @Override
    public void unpack() throws BufferException
    {
        service_type = getCString();
        source.unpack(this);
        // The list reads as many addresses as its size, so the count is set first.
        destinations.setSize(getUnsignedByte());
        destinations.unpack(this);
        esm_class = getByte();
        protocol_id = getByte();
        // priority is read unsigned while esm_class and protocol_id are read as signed bytes, so a
        // priority of 0xFF is 255 here.
        priority = getUnsignedByte();
        schedule_delivery_time = getCString();
        validity_period = getCString();
        registered_delivery = getByte();
        replace_if_present_flag = getByte();
        data_coding = getByte();
        sm_default_msg_id = getByte();
        sm_length = getUnsignedByte();
        // Exactly sm_length bytes are read, 0 to 255 of them, and nothing follows them.
        short_message = getBytes(sm_length);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // SMPPSM's fields come first and the list after, and readExternal must keep this order.
        super.writeExternal(out);

        destinations.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);

        destinations.readExternal(in);
    }

    public void dump(PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("SMPPSubmitMulti.dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tservice_type = \"").append(service_type).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_ton = 0x").append(Hex.toString(source.ton))
                .append(" (").append(SMPPTypeOfNumber.toString(source.ton)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_npi = 0x").append(Hex.toString(source.npi))
                .append(" (").append(SMPPNumericPlanIndicator.toString(source.npi)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsource_address = \"").append(source.address).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tnumber_of_dests = ").append(destinations.getSize()).append(Environment.LINE_SEPARATOR);
        // The first buffer is printed before destinations.dump so that the address lines appear
        // under number_of_dests; a fresh buffer then collects the rest.
        pw.print(buffer.toString());
        destinations.dump(pw);

        buffer = new StringBuffer();
        buffer.append("\tesm_class = 0x").append(Hex.toString(esm_class))
                .append(" (").append(SMPPESMClass.toString(esm_class)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tprotocol_id = 0x").append(Hex.toString(protocol_id)).append(Environment.LINE_SEPARATOR);
        // priority prints as a plain number, not hex.
        buffer.append("\tpriority_flag = ").append(priority).append(Environment.LINE_SEPARATOR);
        buffer.append("\tschedule_delivery_time = \"").append(schedule_delivery_time).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tvalidity_period = \"").append(validity_period).append("\"").append(Environment.LINE_SEPARATOR);
        // Only the delivery receipt part of registered_delivery is labelled here.
        buffer.append("\tregistered_delivery = 0x").append(Hex.toString(registered_delivery))
                .append(" (").append(SMPPRegisteredDelivery.getDeliveryReceipt(registered_delivery)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\treplace_if_present_flag = 0x").append(Hex.toString(replace_if_present_flag)).append(Environment.LINE_SEPARATOR);
        buffer.append("\tdata_coding = 0x").append(Hex.toString(data_coding))
                .append(" (").append(SMPPDataCoding.toString(data_coding)).append(")").append(Environment.LINE_SEPARATOR);
        buffer.append("\tsm_default_msg_id = ").append(sm_default_msg_id).append(Environment.LINE_SEPARATOR);
        buffer.append("\tsm_length = ").append(sm_length).append(Environment.LINE_SEPARATOR);
        buffer.append("\tshort_message = 0x").append(Hex.toString(short_message)).append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
        dumpParameters(pw);
    }

    private static final String CLASS_NAME = "SMPPSubmitMulti";
}

package com.zalrelia.packet.smpp;

import com.zalrelia.Environment;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * The SMPP submit_multi_resp packet (0x80000021): message_id, then the destinations the message
 * could not be sent to. The list holds no count of its own, so no_unsuccess carries it.
 */
public class SMPPSubmitMultiResponse extends SMPPSMResponse
{
    public int no_unsuccess;

    /**
     * Built with the object; pack, unpack and dump dereference it with no null check.
     */
    public SMPPUnsuccessSMEAddressList unsuccess_smes = new SMPPUnsuccessSMEAddressList();

    public SMPPSubmitMultiResponse()
    {
        // 0x80000021 is the response bit 0x80000000 plus submit_multi's command_id 0x21.
        super(0x80000021, 0);
    }

    public SMPPSubmitMultiResponse(int sequence_id)
    {
        super(0x80000021, sequence_id);
    }

    public SMPPSubmitMultiResponse(SMPPPacket packet)
    {
        super(packet);
    }

    @Override
    public void finalize()
    {
        super.finalize();

        unsuccess_smes = null;
    }

    @Override
    public boolean isValid()
    {
        // The list logs which entry failed.
        if (!unsuccess_smes.isValid())
        {
            return (false);
        }

        return super.isValid();
    }

    @Override
    public void pack() throws BufferException
    {
        // Wire order: message_id, no_unsuccess, unsuccess_sme list; unpack reads the same.
        super.pack();
        addByte(no_unsuccess);
        unsuccess_smes.pack(this);
    }

    @Override
    public void unpack() throws BufferException
    {
        super.unpack();
        no_unsuccess = getUnsignedByte();
        // The list reads as many addresses as its size, so the count is set first.
        unsuccess_smes.setSize(no_unsuccess);
        unsuccess_smes.unpack(this);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        super.writeExternal(out);

        out.writeInt(no_unsuccess);
        unsuccess_smes.writeExternal(out);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);

        no_unsuccess = in.readInt();
        unsuccess_smes.readExternal(in);
    }

    @Override
    public void dump(PrintWriter pw)
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("SMPPSubmitMultiResponse.dump : show parameters !").append(Environment.LINE_SEPARATOR);
        buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);
        buffer.append("\tno_unsuccess = ").append(no_unsuccess).append(Environment.LINE_SEPARATOR);

        pw.print(buffer.toString());
        unsuccess_smes.dump(pw);
        dumpParameters(pw);
    }
}

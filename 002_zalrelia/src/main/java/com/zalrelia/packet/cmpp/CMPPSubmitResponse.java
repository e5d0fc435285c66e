package com.zalrelia.packet.cmpp;

import com.zalrelia.Environment;
import com.zalrelia.Hex;
import com.zalrelia.packet.BufferException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * CMPP_SUBMIT_RESP
 */
public class CMPPSubmitResponse extends CMPPPacket {

    // information identifier
    public long msg_id;

    // result
    public int result;

    /**
     * CMPPSubmitResponse Constructor with no parameters
     */
    public CMPPSubmitResponse() {
        // -2147483644 is 0x80000004, the value 4 used by CMPPSubmit with the top bit set.
        super( -2147483644, 0 );
    }

    /**
     * CMPPSubmitResponse Constructor with parameter
     * 
     * @param sequence_id int Packet Sequence ID
     */
    public CMPPSubmitResponse(int sequence_id) {
        super( -2147483644, sequence_id );
    }

    /**
     * CMPPSubmitResponse Constructor with copied source
     * 
     * @param source CMPPPacket Source Packet
     */
    public CMPPSubmitResponse(CMPPPacket source) {
        super( source );
    }

    /**
     * pack parameters in a buffer
     * 
     * @throws BufferException
     */
    public void pack() throws BufferException {
        addLong( msg_id );
        // result is an int but goes on the wire as one byte; unpack reads it unsigned, so only
        // 0..255 round-trips.
        addByte( result );
    }

    /**
     * unpack parameters from a buffer
     * 
     * @throws BufferException
     */
    public void unpack() throws BufferException {
        msg_id = getLong();
        result = getUnsignedByte();
    }

    /**
     * overrides writeExternal()
     * 
     * @throws IOException
     */
    public void writeExternal( ObjectOutput out ) throws IOException {
        super.writeExternal( out );
        out.writeLong( msg_id );
        // The stream form keeps the full int, unlike the wire form.
        out.writeInt( result );
    }

    /**
     * overrides readExternal()
     * 
     * @throws IOException
     */
    public void readExternal( ObjectInput in ) throws IOException {
        super.readExternal( in );
        msg_id = in.readLong();
        result = in.readInt();
    }

    /**
     * dump parameters
     * 
     * @param pw PrintWriter output to dump
     */
    public void dump( PrintWriter pw ) {
        dump( "CMPPSubmitResponse", pw );
    }

    /**
     * Takes the header name as a parameter so a subclass can reuse this layout under its own name.
     */
    protected void dump( String name, PrintWriter pw ) {
        StringBuffer sb = new StringBuffer();
        sb.append( name ).append( ".dump : show parameters !" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tmsg_id = 0x" ).append( Hex.toString( msg_id ) ).append( " (" ).append( CMPPSequence.toString( msg_id ) ).append(
                ")" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tresult = " ).append( result );
        sb.append( " (" ).append( CMPPResult.toString( result ) ).append( ")" ).append( Environment.LINE_SEPARATOR );
        pw.print( sb.toString() );
    }
}

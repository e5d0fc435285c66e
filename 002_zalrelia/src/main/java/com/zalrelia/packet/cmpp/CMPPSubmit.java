/*
 * Models a submit packet as public fields that callers fill before pack() writes them in a
 * fixed-width layout, or that unpack() fills from a buffer in the same order. isValid() checks
 * ranges, lengths and cross-field rules before sending, and it logs the first rule broken when
 * logging is requested. writeExternal() and readExternal() form a second, separate encoding for
 * Java externalization, in which strings and byte arrays go through StreamWriter and StreamReader
 * and the destination count is written as an int. dump() renders every field to a PrintWriter,
 * with descriptive labels from helper classes.
 */
package com.zalrelia.packet.cmpp;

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
 * Each string limit in isValid() is no larger than that field's width in pack(). The defaults
 * pk_total = pk_number = 1, fee_type "01" and fee_code "000000" already satisfy their checks for a
 * single-part message.
 */
public class CMPPSubmit extends CMPPPacket {

    // class name for log
    private static final String CLASS_NAME = "CMPPSubmit";

    // message identifier
    public long msg_id;

    // total packages
    public byte pk_total = 1;

    // package serial number
    public byte pk_number = 1;

    // need report
    public byte registered_delivery;

    // service identifier
    public String service_id;

    // charging user type
    public byte fee_user_type;

    // charging terminal id
    public String fee_terminal_id;

    // protocol identifier
    public byte tp_pid;

    // head information flag
    public byte tp_udhi;

    // message format
    public byte msg_fmt;

    // message source
    public String msg_src;

    // charge type
    public String fee_type = "01";

    // charge rate
    public String fee_code = "000000";

    // effective time
    public String valid_time;

    // set timing
    public String at_time;

    // sender terminal id
    public String src_terminal_id;

    // number of destination terminals
    public byte dest_usr_tl;

    // destination terminal ids
    public String[] dest_terminal_id;

    // message content length
    public int msg_length;

    // message content
    public byte[] msg_content;

    // reserve
    public String reserve;

    /**
     * CMPPSubmit Constructor with no parameters
     */
    public CMPPSubmit() {
        // Uses sequence id 0 and is otherwise the same as the int constructor below.
        super( 4, 0 );
    }

    /**
     * CMPPSubmit Constructor with parameter
     * 
     * @param sequence_id int Packet Sequence ID
     */
    public CMPPSubmit(int sequence_id) {
        // Sets the given sequence id; the body fields keep their declared defaults.
        super( 4, sequence_id );
    }

    /**
     * CMPPSubmit Constructor with copied source
     * 
     * @param source CMPPPacket Source Packet
     */
    public CMPPSubmit(CMPPPacket source) {
        // Builds from an existing CMPPPacket through its copy constructor; the submit fields keep
        // their defaults until unpack() or direct assignment sets them.
        super(source);
    }

    /**
     * implements finalize(), release resources
     */
    public void finalize() {
        // Runs the superclass cleanup first, then drops references to strings and arrays;
        // primitive fields are left as they are.
        super.finalize();

        // free resources
        service_id = null;
        fee_terminal_id = null;
        msg_src = null;
        fee_type = null;
        fee_code = null;
        valid_time = null;
        at_time = null;
        src_terminal_id = null;
        dest_terminal_id = null;
        msg_content = null;
        reserve = null;
    }

    /**
     * check and validate
     */
    public boolean isValid() {
        // Checks run in this order and stop at the first failure, so the log names only one broken
        // rule. For example, pk_total 3 with pk_number 4 fails here, and so does pk_number 0.
        if ( pk_number <= 0 || pk_number > pk_total ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid pk_total or pk_number !" ).end();
            return false;
        }
        if ( registered_delivery < 0 || registered_delivery > 2 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid registered_delivery !" ).end();
            return false;
        }
        // priority is inherited from CMPPPacket and packed right after registered_delivery, so it
        // is limited to 0..9 here.
        if ( priority < 0 || priority > 9 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid msg_level !" ).end();
            return false;
        }
        // A null service_id passes this check, as do null msg_src, fee_code, times and terminal
        // ids below.
        if ( service_id != null && service_id.length() > 10 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "service_id length exceed !" ).end();
            return false;
        }
        if ( fee_user_type < 0 || fee_user_type > 3 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid fee_user_type !" ).end();
            return false;
        }
        // Fee user types 1 and 2 must leave fee_terminal_id empty, and type 3 must set it. Type 0
        // may do either, subject only to the 21-character limit below.
        if ( ( fee_user_type == 1 || fee_user_type == 2 ) && fee_terminal_id != null && fee_terminal_id.length() > 0 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "fee_terminal_id is not null !" ).end();
            return false;
        }
        if ( fee_user_type == 3 && ( fee_terminal_id == null || fee_terminal_id.length() == 0 ) ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "null fee_terminal_id !" ).end();
            return false;
        }
        if ( fee_terminal_id != null && fee_terminal_id.length() > 21 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "fee_terminal_id length exceed !" ).end();
            return false;
        }
        // Only formats 0, 3, 4, 8 and 15 are accepted; the msg_length check further down depends
        // on which one is set.
        if ( msg_fmt != 0 && msg_fmt != 3 && msg_fmt != 4 && msg_fmt != 8 && msg_fmt != 15 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "msg_fmt not defined in CMPP !" ).end();
            return false;
        }
        if ( msg_src != null && msg_src.length() > 6 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "msg_src length exceed !" ).end();
            return false;
        }
        // Unlike the other strings, fee_type must be present and exactly two characters long,
        // matching its width of 2 in pack().
        if ( fee_type == null || fee_type.length() != 2 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid fee_type !" ).end();
            return false;
        }
        if ( fee_code != null && fee_code.length() > 6 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "fee_code exceed !" ).end();
            return false;
        }
        // A null, empty or exactly 16-character time passes; pack() gives it a 17-byte slot.
        if ( valid_time != null && valid_time.length() != 16 && valid_time.length() != 0 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid valid_time !" ).end();
            return false;
        }
        if ( at_time != null && at_time.length() != 16 && at_time.length() != 0 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid at_time !" ).end();
            return false;
        }
        if ( src_terminal_id != null && src_terminal_id.length() > 21 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "src_terminal_id length exceed !" ).end();
            return false;
        }
        // dest_usr_tl is a signed byte and must be 1..99 here; unpack() separately rejects
        // negative counts read from a buffer.
        if ( dest_usr_tl <= 0 || dest_usr_tl >= 100 ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid dest_usr_tl or too much dest_usr_tl !" ).end();
            return false;
        }
        // The array must have exactly dest_usr_tl entries because pack() and dump() index it from
        // 0 to dest_usr_tl - 1. Individual entries may still be null.
        if ( dest_terminal_id == null || dest_terminal_id.length != dest_usr_tl ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "null dest_terminal_id or not according to dest_usr_tl !" )
                        .end();
            return false;
        }
        for ( int i = 0; i < dest_usr_tl; i++ ) {
            if ( dest_terminal_id[i] != null && dest_terminal_id[i].length() > 21 ) {
                if ( LogRequests.isRequested( 2533274790400000L ) )
                    SimpleLog.log( CLASS_NAME, "isValid" ).message( "dest_terminal_id length exceed !" ).end();
                return false;
            }
        }
        // msg_length must be positive. Format 0 allows up to 160, and formats 8 and 15 allow up to
        // 140, while 3 and 4 have no upper bound here. For example, msg_fmt 8 with 150 fails,
        // while msg_fmt 0 with 150 passes.
        if ( msg_length <= 0 || ( msg_fmt == 0 && msg_length > 160 ) || ( ( msg_fmt == 8 || msg_fmt == 15 ) && msg_length > 140 ) ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid msg_length !" ).end();
            return false;
        }
        // The declared length must equal the actual content length, because pack() writes
        // msg_length and the bytes as separate items.
        if ( msg_content == null || msg_content.length != msg_length ) {
            if ( LogRequests.isRequested( 2533274790400000L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid msg_content !" ).end();
            return false;
        }

        return true;
    }

    /**
     * pack parameters in a buffer
     * 
     * @throws BufferException
     */
    public void pack() throws BufferException {
        // Fields are appended in wire order, and unpack() reads them back in the same order, so
        // any field that is added or moved must change both methods together.
        addLong( msg_id );
        addByte( pk_total );
        addByte( pk_number );
        addByte( registered_delivery );
        // priority sits between registered_delivery and service_id on the wire.
        addByte( priority );
        addString( service_id, 10 );
        addByte( fee_user_type );
        addString( fee_terminal_id, 21 );
        addByte( tp_pid );
        addByte( tp_udhi );
        addByte( msg_fmt );
        addString( msg_src, 6 );
        addString( 2, fee_type );
        addString( 6, fee_code );
        addString( valid_time, 17 );
        addString( at_time, 17 );
        addString( src_terminal_id, 21 );
        // The destination count comes before the ids, and exactly that many 21-wide slots follow,
        // so dest_terminal_id must hold at least dest_usr_tl entries.
        addByte( dest_usr_tl );

        for ( int i = 0; i < dest_usr_tl; i++ ) {
            addString( dest_terminal_id[i], 21 );
        }

        // msg_length goes out through addByte, and unpack() reads it back unsigned, giving 0..255.
        addByte( msg_length );
        addBytes( msg_content );
        // reserve has no check in isValid() and is written last with width 8.
        addString( reserve, 8 );
    }

    /**
     * unpack parameters from a buffer
     * 
     * @throws BufferException
     */
    public void unpack() throws BufferException {
        // Reads fields in the exact order pack() wrote them; a mismatch would shift every later
        // field.
        msg_id = getLong();
        pk_total = getByte();
        pk_number = getByte();
        registered_delivery = getByte();
        // priority is read unsigned, so a wire byte 0xFF becomes 255 rather than -1.
        priority = getUnsignedByte();
        service_id = getCString( 10 );
        fee_user_type = getByte();
        fee_terminal_id = getCString( 21 );
        tp_pid = getByte();
        tp_udhi = getByte();
        msg_fmt = getByte();
        msg_src = getCString( 6 );
        fee_type = getCString( 2 );
        fee_code = getCString( 6 );
        valid_time = getCString( 17 );
        at_time = getCString( 17 );
        src_terminal_id = getCString( 21 );
        dest_usr_tl = getByte();
        // The count is a signed byte, so wire values 128..255 arrive negative and are rejected
        // here before the array is allocated; 0 yields an empty array.
        if ( dest_usr_tl < 0 ) throw new BufferException( "invalid dest_usr_tl(" + dest_usr_tl + ")" );
        dest_terminal_id = new String[dest_usr_tl];
        for ( int i = 0; i < dest_usr_tl; i++ ) {
            dest_terminal_id[i] = getCString( 21 );
        }

        // Read unsigned so that lengths up to 255 stay positive; getBytes() then takes that many
        // bytes.
        msg_length = getUnsignedByte();
        msg_content = getBytes( msg_length );
        // reserve is optional on input. When the buffer ends after the content, reserve keeps its
        // previous value, which is null on a new packet.
        if ( !atEnd() ) reserve = getString( 8 );
    }

    /**
     * overrides writeExternal()
     * 
     * @throws IOException
     */
    public void writeExternal( ObjectOutput out ) throws IOException {
        // Writes the superclass state first; readExternal() must read the fields in exactly this
        // order and with the same types.
        super.writeExternal( out );
        out.writeLong( msg_id );
        out.writeByte( pk_total );
        out.writeByte( pk_number );
        out.writeByte( registered_delivery );
        StreamWriter.writeExternal( out, service_id );
        out.writeByte( fee_user_type );
        StreamWriter.writeExternal( out, fee_terminal_id );
        out.writeByte( tp_pid );
        out.writeByte( tp_udhi );
        out.writeByte( msg_fmt );
        StreamWriter.writeExternal( out, msg_src );
        StreamWriter.writeExternal( out, fee_type );
        StreamWriter.writeExternal( out, fee_code );
        StreamWriter.writeExternal( out, valid_time );
        StreamWriter.writeExternal( out, at_time );
        StreamWriter.writeExternal( out, src_terminal_id );
        out.writeByte( dest_usr_tl );
        // The array length is written as an int, separately from dest_usr_tl, with 0 standing for
        // a null array, so the array is restored even when it disagrees with the count.
        int length = dest_terminal_id != null ? dest_terminal_id.length : 0;
        out.writeInt( length );
        for ( int i = 0; i < length; i++ ) {
            StreamWriter.writeExternal( out, dest_terminal_id[i] );
        }
        // msg_length is written as a full int here, unlike the single byte used by pack().
        out.writeInt( msg_length );
        StreamWriter.writeExternal( out, msg_content );
        StreamWriter.writeExternal( out, reserve );
    }

    /**
     * overrides readExternal()
     * 
     * @throws IOException
     */
    public void readExternal( ObjectInput in ) throws IOException {
        // Mirrors writeExternal(); each read must match the type and position of its write.
        super.readExternal( in );
        msg_id = in.readLong();
        pk_total = in.readByte();
        pk_number = in.readByte();
        registered_delivery = in.readByte();
        service_id = (String) StreamReader.readExternal( in );
        fee_user_type = in.readByte();
        fee_terminal_id = (String) StreamReader.readExternal( in );
        tp_pid = in.readByte();
        tp_udhi = in.readByte();
        msg_fmt = in.readByte();
        msg_src = (String) StreamReader.readExternal( in );
        fee_type = (String) StreamReader.readExternal( in );
        fee_code = (String) StreamReader.readExternal( in );
        valid_time = (String) StreamReader.readExternal( in );
        at_time = (String) StreamReader.readExternal( in );
        src_terminal_id = (String) StreamReader.readExternal( in );
        dest_usr_tl = in.readByte();
        int length = in.readInt();
        // With a stored length of 0 no array is allocated, so dest_terminal_id keeps whatever it
        // held before (null on a fresh instance), and the loop below does nothing.
        if ( length > 0 ) {
            dest_terminal_id = new String[length];
        }
        for ( int i = 0; i < length; i++ ) {
            dest_terminal_id[i] = (String) StreamReader.readExternal( in );
        }
        msg_length = in.readInt();
        // The cast relies on StreamReader returning the same kind of object that StreamWriter was
        // given for this slot.
        msg_content = (byte[]) StreamReader.readExternal( in );
        reserve = (String) StreamReader.readExternal( in );
    }

    /**
     * dump parameters
     * 
     * @param pw PrintWriter output to dump
     */
    public void dump( PrintWriter pw ) {
        // Builds the whole text in one buffer and prints it once at the end.
        StringBuffer sb = new StringBuffer();
        sb.append( "CMPPSubmit.dump : show parameters !" ).append( Environment.LINE_SEPARATOR );
        // msg_id is shown both in hex and as rendered by CMPPSequence.
        sb.append( "\tmsg_id = 0x" ).append( Hex.toString( msg_id ) ).append( " (" ).append( CMPPSequence.toString( msg_id ) ).append(
                ")" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tpk_total = " ).append( pk_total ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tpk_number = " ).append( pk_number ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tregistered_delivery = " ).append( registered_delivery ).append( " (" ).append(
                CMPPRegisteredDelivery.toString( registered_delivery ) ).append( ")" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tservice_id = \"" ).append( service_id ).append( "\"" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tfee_user_type = " ).append( fee_user_type ).append( " (" ).append( CMPPFeeUserType.toString( fee_user_type ) )
                .append( ")" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tfee_terminal_id = \"" ).append( fee_terminal_id ).append( "\"" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\ttp_pid = 0x" ).append( Hex.toString( tp_pid ) ).append( Environment.LINE_SEPARATOR );
        sb.append( "\ttp_udhi = 0x" ).append( Hex.toString( tp_udhi ) ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tmsg_fmt = " ).append( msg_fmt ).append( " (" ).append( CMPPMessageFormat.toString( msg_fmt ) ).append( ")" )
                .append( Environment.LINE_SEPARATOR );
        sb.append( "\tmsg_src = \"" ).append( msg_src ).append( "\"" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tfee_type = \"" ).append( fee_type ).append( "\"" ).append( " (" ).append( CMPPFeeType.toString( fee_type ) )
                .append( ")" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tfee_code = \"" ).append( fee_code ).append( "\"" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tvalid_time = \"" ).append( valid_time ).append( "\"" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tat_time = \"" ).append( at_time ).append( "\"" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tsrc_terminal_id = \"" ).append( src_terminal_id ).append( "\"" ).append( Environment.LINE_SEPARATOR );
        sb.append( "\tdest_usr_tl = " ).append( dest_usr_tl ).append( Environment.LINE_SEPARATOR );
        // Loops over dest_usr_tl rather than the array length, following the same count that
        // pack() uses.
        for ( int i = 0; i < dest_usr_tl; i++ ) {
            sb.append( "\tdest_terminal_id[" ).append( i ).append( "] = \"" ).append( dest_terminal_id[i] ).append( "\"" ).append(
                    Environment.LINE_SEPARATOR );
        }
        sb.append( "\tmsg_length = " ).append( msg_length ).append( Environment.LINE_SEPARATOR );
        // Content is printed as hex bytes whatever msg_fmt is.
        sb.append( "\tmsg_content = 0x" ).append( Hex.toString( msg_content ) ).append( Environment.LINE_SEPARATOR );
        sb.append( "\treserve = \"" ).append( reserve ).append( "\"" ).append( Environment.LINE_SEPARATOR );

        pw.print( sb.toString() );
    }
}

package com.zalrelia.packet.smgp;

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
 * Reply to SMGPDeliver. Its command id 0x80000003 is the deliver id 3 with the top bit set.
 */
public class SMGPDeliverResponse extends SMGPPacket
{
    // constructor
    public SMGPDeliverResponse()
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super( 0x80000003, 0 );
    }

    /**
     * Same command id as the no-argument constructor, with a caller-chosen sequence id.
     */
    public SMGPDeliverResponse( int _sequence_id )
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super( 0x80000003, _sequence_id );
    }

    public SMGPDeliverResponse( SMGPPacket p )
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super( p );
    }

    // 是否协议正确
    public boolean isValid()
    {
        // 10 字节消息 ID 号
        if( this.msg_id == null || this.msg_id.length != 10 )
        {
            // Logs only when this request flag is enabled; a missing or wrongly sized msg_id
            // rejects either way.
            if( LogRequests.isRequested( 9851624184872992L ) )
                SimpleLog.log( CLASS_NAME, "isValid" ).message( "invalid msg_id !" ).end();
            return false;
        }

        // Invoke the corresponding method of Super_Class.
        return super.isValid();
    }

    /**
     * The body is the 10-byte msg_id followed by a 4-byte status; unpack reads the same order.
     */
    public void pack() throws BufferException
    {
        // 10 字节消息 ID 号
        this.addBytes( 10, this.msg_id );

        // 状态
        this.addInteger( this.status );
    }

    public void unpack() throws BufferException
    {
        // 10 字节消息 ID 号
        this.msg_id = this.getBytes( 10 );

        // 状态
        this.status = this.getInteger();
    }

    // 参数部分打包
    public void packParameters() throws BufferException
    {
    }

    // 参数部分解包
    public void unpackParameters() throws BufferException
    {
    }

    // SMGP Deliver Resp 打包成报文
    public void writeExternal( ObjectOutput out ) throws IOException
    {
        super.writeExternal( out );

        // Serialized as status then msg_id, the reverse of the wire order; readExternal must keep
        // this order.
        out.writeInt( this.status );
        StreamWriter.writeExternal( out, this.msg_id );
    }

    // 报文解析成 SMGP Deliver Resp
    public void readExternal( ObjectInput in ) throws IOException
    {
        super.readExternal( in );

        this.status = in.readInt();
        this.msg_id = ( byte[] )StreamReader.readExternal( in );
    }

    // Dump current SMGP Deliver Resp
    public void dump( PrintWriter out )
    {
        StringBuffer sb = new StringBuffer();

        sb.append( "SMGPDeliverResponse.dump : show parameters !" ).append( Environment.LINE_SEPARATOR );

        // msg_id = 0xXX, XXHex-encoded, 10 字节消息 ID 号
        sb.append( "\tmsg_id = 0x" ).append( Hex.toString( this.msg_id ) ).append( Environment.LINE_SEPARATOR );

        // status = 0x01, SMGPStatus, 状态
        sb.append( "\tstatus = " ).append( this.status ).append( " (" ).append( SMGPStatus.toString( this.status ) ).append( ")" );

        // dump
        out.print( sb.toString() );
    }

    private static final String CLASS_NAME = "SMGPDeliverResponse";

    // SMGP: 10字节消息ID号
    public byte[] msg_id;

    // SMGP: 4.2.3 4字节 status 错误代码
    public int status;
}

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
 * SMGP: LOGIN PACKET
 *      For long link, an ESME, SP, AC or other applications establish long connection 
 * with SMGC which must send login packet at first, and can not send other packets unless
 * LoginResp packet has been received. It can access by not CMC test state only.
 */
public class SMGPLogin extends SMGPPacket
{
    /**
     * Releases the string and array fields after the superclass finalizes; numeric fields keep
     * their values.
     */
    public void finalize()
    {
        super.finalize();

        this.client_id = null;
        this.authenticator_client = null;
    }

    // constructor
    public SMGPLogin()
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(1, 0);
    }

    public SMGPLogin(int _sequence_id)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(1, _sequence_id);
    }

    /**
     * Sets no body fields; they stay at their defaults, with version at 19, until unpack or
     * readExternal runs.
     */
    public SMGPLogin(SMGPPacket p)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(p);
    }

    // 是否协议正确
    public boolean isValid()
    {
        // client_id ESME和SMGC双方协商好的用来标识ESME的代码，不足8位则为空串。
        if (this.client_id != null && this.client_id.length() > 8)
        {
            // A null client_id passes; only more than 8 characters fails. Failures are logged only
            // when this request flag is enabled.
            if (LogRequests.isRequested(9851624184872961L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid client_id length !").end();
            return false;
        }

        // authenticator_client 用于客户端（SP）鉴别SMGW。
        if (this.authenticator_client == null || this.authenticator_client.length != 16)
        {
            // Must be exactly 16 bytes, because pack writes the array as it is and unpack reads
            // back exactly 16.
            if (LogRequests.isRequested(9851624184872961L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid authenticator_client length !").end();
            return false;
        }

        // login_mode
        if (this.login_mode < 0 || this.login_mode > 2)
        {
            // Accepted modes are 0 to 2, the SMGPLoginMode constants.
            if (LogRequests.isRequested(9851624184872961L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid login_mode length !").end();
            return false;
        }

        // Invoke the corresponding method of Super_Class.
        return super.isValid();
    }

    /**
     * Body layout is 8 + 16 + 1 + 4 + 1 = 30 bytes: client_id, authenticator, login_mode,
     * timestamp, version. The authenticator is written without a length, so a wrong size shifts
     * every later field.
     */
    public void pack() throws BufferException
    {
        // client_id 客户身份标识
        this.addString(this.client_id, 8);

        // authenticator_client 用于客户端（SP）鉴别SMGW。
        this.addBytes(this.authenticator_client);

        // login_mode 客户端登录模式
        this.addByte(this.login_mode);

        // timestamp 时间戳的 4 字节整数形式的十进制表示
        this.addInteger(this.timestamp);

        // version 0xNN 用来使SMGC识别较其版本更高的SP
        this.addByte(this.version);
    }

    /**
     * Reads the fields in pack's order.
     */
    public void unpack() throws BufferException
    {
        // client_id 客户身份标识
        this.client_id = this.getCString(8);

        // authenticator_client 用于客户端（SP）鉴别SMGW。
        this.authenticator_client = this.getBytes(16);

        // login_mode 客户端登录模式
        this.login_mode = this.getByte();

        // timestamp 时间戳的 4 字节整数形式的十进制表示
        this.timestamp = this.getInteger();

        // version 0xNN 用来使SMGC识别较其版本更高的SP
        this.version = this.getByte();
    }

    // 参数部分打包
    public void packParameters() throws BufferException
    {
        // 未定义任何参数
    }

    // 参数部分解包
    public void unpackParameters() throws BufferException
    {
        // 未定义任何参数
    }

    // SMGP Login 打包成报文
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Field order must match readExternal exactly.
        super.writeExternal(out);

        StreamWriter.writeExternal(out, this.client_id);
        StreamWriter.writeExternal(out, this.authenticator_client);
        out.writeByte(this.login_mode);
        out.writeInt(this.timestamp);
        out.writeByte(this.version);
    }

    // 报文解析成 SMGP Login
    public void readExternal(ObjectInput in) throws IOException
    {
        super.readExternal(in);

        this.client_id = (String)StreamReader.readExternal(in);
        this.authenticator_client = (byte[])StreamReader.readExternal(in);
        this.login_mode = in.readByte();
        this.timestamp = in.readInt();
        this.version = in.readByte();
    }

    // Dump current SMGP Login
    public void dump(PrintWriter out)
    {
        // timestamp and version are printed in hex, not decimal.
        StringBuffer sb = new StringBuffer();

        sb.append("SMGPLogin.dump : show parameters !").append(Environment.LINE_SEPARATOR);

        // client_id = "CMGW", String, ESME和SMGC双方协商好的用来标识ESME的代码，不足8位则为空串。
        sb.append("\tclient_id = \"").append(this.client_id).append("\"").append(Environment.LINE_SEPARATOR);

        // authenticator_client = 0xXX, XXHex-encoded, 用于客户端（SP）鉴别SMGW。
        sb.append("\tauthenticator_client = 0x").append(Hex.toString(this.authenticator_client)).append(Environment.LINE_SEPARATOR);

        // login_mode = 0x01, SMGPLoginMode, 客户端登录模式
        sb.append("\tlogin_mode = ").append(this.login_mode).append(" (").append(SMGPLoginMode.toString(this.login_mode)).append(")").append(Environment.LINE_SEPARATOR);

        // timestamp = 0xXXXXXXXX, 时间戳的 4 字节整数形式的十进制表示
        sb.append("\ttimestamp = 0x").append(Hex.toString(this.timestamp)).append(Environment.LINE_SEPARATOR);

        // version = 0xNN, 用来使SMGC识别较其版本更高的SP
        sb.append("\tversion = 0x").append(Hex.toString(this.version)).append(Environment.LINE_SEPARATOR);

        // dump
        out.print(sb.toString());
    }

    private static final String CLASS_NAME = "SMGPLogin";

    // SMGP: 4.1.1  8字节，客户身份标识
    public String client_id;// Account for the Client

    // SMGP: 4.1.2  16字节，客户身份验证字段
    public byte[] authenticator_client;// Authenticator for the Client

    // SMGP: 4.1.3  1字节，登录模式
    //             0：发送；1：接收；2：收发
    public byte login_mode;// 0:Transmitter,1:Receiver,2:Transceiver

    // SMGP: 4.1.4 4字节，时间戳。时间戳的 4 字节整数形式的十进制表示。
    //             对 DATE 表示的时间值，四个字节的unsigned int 从 1970年1月1日00:00:00GMT 至该时间的秒数。
    public int timestamp;// GMT(s)

    // SMGP: 4.1.5  1字节，用来使SMGC识别较其版本更高的SP.
    public byte version = 19;// version 0x13
}

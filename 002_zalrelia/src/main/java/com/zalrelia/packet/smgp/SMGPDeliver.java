/*
 * Holds one SMGP deliver packet, either an ordinary message or a status report, and converts it
 * between fields, the packet buffer, an object stream and a text dump. pack writes msg_id,
 * is_report, msg_fmt, receive_time, src_term_id, dest_term_id, msg_length and msg_content in that
 * order, and unpack reads them back in the same order. For a report, pack first calls packReport
 * to rebuild msg_content as "id:… sub:… txt:…" text from the report fields, and unpack ends with
 * unpackReport, which parses that text back into them. writeExternal and readExternal use a
 * separate format whose field order must match between the two.
 */
package com.zalrelia.packet.smgp;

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
import com.zalrelia.packet.SimpleBuffer;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

/**
 * SMGP: DELIVER PACKET 5.3 Deliver Mobile-Originated message to Server
 */
public class SMGPDeliver extends SMGPPacket
{
    /**
     * Drops every reference field after the superclass finalizer runs, including the report
     * fields; primitive fields such as is_report and msg_length keep their values.
     */
    public void finalize()
    {
        super.finalize();

        this.msg_id = null;
        this.receive_time = null;
        this.src_term_id = null;
        this.dest_term_id = null;
        this.msg_content = null;

        // The following fields if report packet.
        this.id = null;
        this.sub = null;
        this.dlvrd = null;
        this.submit_date = null;
        this.done_date = null;
        this.stat = null;
        this.err = null;
        this.text = null;
    }

    // constructor
    public SMGPDeliver()
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(3, 0);
    }

    /**
     * Passes the same first argument as the no-argument constructor, with the caller's sequence id
     * in place of 0.
     */
    public SMGPDeliver(int _sequence_id)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(3, _sequence_id);
    }

    /**
     * Builds from an existing packet through the superclass constructor; no field declared in this
     * class is assigned here.
     */
    public SMGPDeliver(SMGPPacket p)
    {
        // Invoke the corresponding constructor of SuperClass(Object).
        super(p);
    }

    // 是否协议正确
    public boolean isValid()
    {
        // 10 字节消息 ID 号
        if (this.msg_id == null || this.msg_id.length != 10)
        {
            // Each failing check returns at once, so only the first problem is logged, and only
            // when logging is requested for the key that all checks in this method share.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_id !").end();
            return false;
        }

        // 5.2 1 字节是否为状态报告
        if (this.is_report < 0 || this.is_report > 1)
        {
            // Only 0 and 1 pass, the values of SMGPIsReport.NOT_A_REPORT and IS_A_REPORT.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid is_report !").end();
            return false;
        }

        // 5.3 14 字节收到该消息的时间，格式为：YYYYMMDDhhmmss
        if (this.receive_time == null || this.receive_time.length() != 14)
        {
            // A null receive_time fails here, while null terminal ids below pass; the length must
            // be exactly 14, the slot width pack gives it.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid receive_time !").end();
            return false;
        }

        // 消息编码格式
        if (this.msg_fmt != 0 && this.msg_fmt != 3 && this.msg_fmt != 4 && this.msg_fmt != 8 && this.msg_fmt != 15)
        {
            // Only formats 0, 3, 4, 8 and 15 pass; for example msg_fmt 1 is rejected.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("msg_fmt is not defined in SMGP !").end();
            return false;
        }

        // 5.5 21 字节 短消息主叫号码， 以系统接入号码+SP服务代码或服务代码（Real_Spid 等于空）/不带86 的手机号码String
        if (this.src_term_id != null && this.src_term_id.length() > 21)
        {
            // A null src_term_id is allowed; only a value longer than the 21 characters pack
            // reserves fails, e.g. 22 characters.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid src_term_id !").end();
            return false;
        }

        // 5.6 21 字节 短消息被叫号码， 以 SP 服务代码+UserValue/不带86 的手机号码
        if (this.dest_term_id != null && this.dest_term_id.length() > 21)
        {
            // Same rule as src_term_id: null passes, more than 21 characters fails.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid dest_term_id !").end();
            return false;
        }

        // 5.7 1 字节 收到消息长度，
        if (this.msg_length < 0 || this.msg_length > 252)
        {
            // msg_length goes out as one byte, yet anything above 252 is refused even though a
            // byte could hold up to 255.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_length !").end();
            return false;
        }

        // msg_content 长度
        if (this.msg_content != null && this.msg_content.length != this.msg_length)
        {
            // Null content passes whatever msg_length says; otherwise the array length must equal
            // msg_length, so 5 with a 6-byte array fails.
            if (LogRequests.isRequested(9851624184872976L))
                SimpleLog.log(CLASS_NAME, "isValid").message("invalid msg_content !").end();
            return false;
        }

        // Invoke the corresponding method of Super_Class.
        return super.isValid();
    }

    /**
     * Rewrites msg_content as report text, then sets msg_fmt to 0 and msg_length to the new
     * length, which is why pack must call it before writing those fields. The text is "id:" plus
     * the 10 id bytes with no separator, then sub, dlvrd, submit_date, done_date, stat and err
     * each as "key:value ", then "txt:" plus at most the first 10 bytes of the old msg_content.
     * Null or empty fields get defaults that are stored back in the fields.
     */
    private void packReport() throws BufferException
    {
        SimpleBuffer sb = new SimpleBuffer();

        // id:
        sb.addString("id:");
        // Exactly 10 bytes go here, which lets unpackReport take the id from offsets 3 to 12.
        sb.addBytes(10, this.id);

        // sub:
        if (this.sub == null || this.sub.length() <= 0) this.sub = "001";
        // The default replaces the field itself, so after pack the object keeps "001" rather than
        // null.
        sb.addString("sub:");
        sb.addString(this.sub);
        sb.addString(" ");

        // dlvrd:
        if (this.dlvrd == null || this.dlvrd.length() <= 0) this.dlvrd = "001";
        sb.addString("dlvrd:");
        sb.addString(this.dlvrd);
        sb.addString(" ");

        // submit_date:
        if (this.submit_date == null || this.submit_date.length() <= 0)
            this.submit_date = ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
        // A missing submit_date, and below done_date, is filled from the current clock formatted
        // by ReportTime.getReportFormat; the two are separate clock reads.
        sb.addString("submit_date:");
        sb.addString(this.submit_date);
        sb.addString(" ");

        // done_date:
        if (this.done_date == null || this.done_date.length() <= 0)
            this.done_date = ReportTime.getReportFormat(SimpleTime.currentTimeMillis());
        sb.addString("done_date:");
        sb.addString(this.done_date);
        sb.addString(" ");

        // stat:
        if (this.stat == null || this.stat.length() <= 0) this.stat = "UNKNOWN";
        // The default "UNKNOWN" has 7 characters, the length unpackReport cuts stat to.
        sb.addString("stat:");
        sb.addString(this.stat);
        sb.addString(" ");

        // err:
        if (this.err == null || this.err.length() <= 0) this.err = "000";
        // err defaults to "000", three characters, matching the cut in unpackReport.
        sb.addString("err:");
        sb.addString(this.err);
        sb.addString(" ");

        // txt:
        sb.addString("txt:");

        // msg_length
        this.msg_length = this.msg_content != null ? this.msg_content.length : 0;
        // Only a prefix of the old content becomes txt: 25 bytes keep their first 10, while 4
        // bytes are all kept; null or empty content leaves "txt:" with nothing after it.
        if (this.msg_length > 0)
        {
            int copyLength = this.msg_length > 10 ? 10 : this.msg_length;
            sb.addBytes(this.msg_content, 0, copyLength);
        }

        // 保存 msg_content
        this.msg_content = new byte[sb.getSize()];
        // Exactly getSize() bytes are copied into a fresh array, replacing the original content
        // the txt prefix came from.
        System.arraycopy(sb.getBuffer(), 0, this.msg_content, 0, sb.getSize());

        // Deliver report packet.
        this.msg_fmt = 0;
        // msg_length now matches the report text, so the length-equality check in isValid holds
        // for the packed report.
        this.msg_length = this.msg_content.length;
    }

    /**
     * Parses text in the packReport layout back into id and the report fields. The first 3 bytes
     * are skipped without checking for "id:", bytes 3 to 12 become id, and the rest is decoded
     * with the platform default charset and searched by key, with ':' before each value and a
     * space after it.
     */
    private void unpackReport() throws BufferException
    {
        // Content of 13 bytes or less leaves id and the report fields untouched; for example "id:"
        // plus a 10-byte id is exactly 13 bytes and yields nothing.
        if (this.msg_content == null || this.msg_content.length <= 13) return;

        // 3 byte: id:
        // 10 byte: msg_id
        this.id = new byte[10];
        System.arraycopy(this.msg_content, 3, this.id, 0, 10);

        // report
        String content = new String(this.msg_content, 13, this.msg_content.length - 13);

        // sub
        this.sub = Extractor.extractKeyValue(content, "sub", ':', ' ');

        // dlvrd
        this.dlvrd = Extractor.extractKeyValue(content, "dlvrd", ':', ' ');

        // submit_date
        this.submit_date = Extractor.extractKeyValue(content, "submit_date", ':', ' ');

        // done_date
        this.done_date = Extractor.extractKeyValue(content, "done_date", ':', ' ');

        // stat
        this.stat = Extractor.extractKeyValue(content, "stat", ':', ' ');
        // When the space-terminated lookup finds no stat, it is retried with ';' as the
        // terminator, then cut to 7 characters, so "DELIVRDX" becomes "DELIVRD".
        if (this.stat == null || this.stat.length() <= 0)
            this.stat = Extractor.extractKeyValue(content, "stat", ':', ';');
        if (this.stat != null && this.stat.length() > 7) this.stat = this.stat.substring(0, 7);

        // err
        this.err = Extractor.extractKeyValue(content, "err", ':', ' ');
        if (this.err == null || this.err.length() <= 0)
            this.err = Extractor.extractKeyValue(content, "err", ':', ';');
        // err gets the same ';' retry and is cut to 3 characters, e.g. "0001" becomes "000".
        if (this.err != null && this.err.length() > 3) this.err = this.err.substring(0, 3);

        // txt
        int index = content.indexOf("txt:");
        // text is everything after the first "txt:", re-encoded with the default charset; a match
        // at index 0, no match, or "txt:" at the very end leaves text unchanged.
        if (index > 0 && index + 4 < content.length()) this.text = content.substring(index + 4).getBytes();
    }

    /**
     * Writes the body fields in wire order, giving receive_time a 14-character slot and each
     * terminal id a 21-character slot through addString. For a report the packReport call has to
     * run first, since it replaces msg_fmt, msg_length and msg_content before they are written.
     */
    public void pack() throws BufferException
    {
        // 打包前处理
        if (this.is_report != SMGPIsReport.NOT_A_REPORT) this.packReport();

        // 10 字节消息 ID 号
        this.addBytes(10, this.msg_id);

        // 5.2 1 字节是否为状态报告
        this.addByte(this.is_report);

        // 消息编码格式
        this.addByte(this.msg_fmt);

        // 5.3 14 字节收到该消息的时间，格式为：YYYYMMDDhhmmss
        this.addString(this.receive_time, 14);

        // 5.5 21 字节 短消息主叫号码， 以系统接入号码+SP服务代码或服务代码（Real_Spid 等于空）/不带86 的手机号码String
        this.addString(this.src_term_id, 21);

        // 5.6 21 字节 短消息被叫号码， 以 SP 服务代码+UserValue/不带86 的手机号码
        this.addString(this.dest_term_id, 21);

        // 5.7 1 字节 收到消息长度，
        this.addByte(this.msg_length);

        // 消息内容
        this.addBytes(this.msg_content);
    }

    /**
     * Reads the body in the order pack writes it; msg_length alone is read with getUnsignedByte,
     * and that value sizes the content read. The raw msg_content is kept, and for a report
     * unpackReport then fills id and the report fields from it.
     */
    public void unpack() throws BufferException
    {
        // 10 字节消息 ID 号
        this.msg_id = this.getBytes(10);

        // 5.2 1 字节是否为状态报告
        this.is_report = this.getByte();

        // 消息编码格式
        this.msg_fmt = this.getByte();

        // 5.3 14 字节收到该消息的时间，格式为：YYYYMMDDhhmmss
        this.receive_time = this.getString(14);

        // 5.5 21 字节 短消息主叫号码， 以系统接入号码+SP服务代码或服务代码（Real_Spid 等于空）/不带86 的手机号码String
        this.src_term_id = this.getCString(21);

        // 5.6 21 字节 短消息被叫号码， 以 SP 服务代码+UserValue/不带86 的手机号码
        this.dest_term_id = this.getCString(21);

        // 5.7 1 字节 收到消息长度，
        this.msg_length = this.getUnsignedByte();

        // 消息内容
        this.msg_content = this.getBytes(this.msg_length);

        // 解包后处理
        if (this.is_report != SMGPIsReport.NOT_A_REPORT) this.unpackReport();
    }

    // SMGP Deliver 打包成报文
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes superclass state first, then tp_pid and tp_udhi, which pack never writes, then
        // every body and report field; readExternal reads the same sequence, so adding or moving a
        // field here needs the same change there.
        super.writeExternal(out);

        out.writeByte(this.tp_pid);
        out.writeByte(this.tp_udhi);
        StreamWriter.writeExternal(out, this.msg_id);
        out.writeByte(this.is_report);
        out.writeByte(this.msg_fmt);
        StreamWriter.writeExternal(out, this.receive_time);
        StreamWriter.writeExternal(out, this.src_term_id);
        StreamWriter.writeExternal(out, this.dest_term_id);
        // Here msg_length takes a 4-byte int, unlike the single byte pack uses.
        out.writeInt(this.msg_length);
        StreamWriter.writeExternal(out, this.msg_content);
        StreamWriter.writeExternal(out, this.id);
        StreamWriter.writeExternal(out, this.sub);
        StreamWriter.writeExternal(out, this.dlvrd);
        StreamWriter.writeExternal(out, this.submit_date);
        StreamWriter.writeExternal(out, this.done_date);
        StreamWriter.writeExternal(out, this.stat);
        StreamWriter.writeExternal(out, this.err);
        StreamWriter.writeExternal(out, this.text);
    }

    // 报文解析成 SMGP Deliver
    public void readExternal(ObjectInput in) throws IOException
    {
        // Mirrors writeExternal field by field; each cast expects StreamReader to return the type
        // StreamWriter was given for that slot.
        super.readExternal(in);

        this.tp_pid = in.readByte();
        this.tp_udhi = in.readByte();
        this.msg_id = (byte[])StreamReader.readExternal(in);
        this.is_report = in.readByte();
        this.msg_fmt = in.readByte();
        this.receive_time = (String)StreamReader.readExternal(in);
        this.src_term_id = (String)StreamReader.readExternal(in);
        this.dest_term_id = (String)StreamReader.readExternal(in);
        this.msg_length = in.readInt();
        this.msg_content = (byte[])StreamReader.readExternal(in);
        this.id = (byte[])StreamReader.readExternal(in);
        this.sub = (String)StreamReader.readExternal(in);
        this.dlvrd = (String)StreamReader.readExternal(in);
        this.submit_date = (String)StreamReader.readExternal(in);
        this.done_date = (String)StreamReader.readExternal(in);
        this.stat = (String)StreamReader.readExternal(in);
        this.err = (String)StreamReader.readExternal(in);
        this.text = (byte[])StreamReader.readExternal(in);
    }

    // Dump current SMGP Deliver
    public void dump(PrintWriter out)
    {
        // Builds the whole dump in one buffer and prints it in one call.
        StringBuffer sb = new StringBuffer();

        sb.append("SMGPDeliver.dump : show parameters !").append(Environment.LINE_SEPARATOR);

        // msg_id = 0xXX, XXHex-encoded, 10 字节消息 ID 号
        sb.append("\tmsg_id = 0x").append(Hex.toString(this.msg_id)).append(Environment.LINE_SEPARATOR);

        // is_report = 0x01, SMGPIsReport, 5.2 1 字节是否为状态报告
        sb.append("\tis_report = ").append(this.is_report)
                .append(" (").append(SMGPIsReport.toString(this.is_report)).append(")")
                .append(Environment.LINE_SEPARATOR);

        // msg_fmt = 0x03, SMGPMessageFormat, 5.4 1 字节消息格式
        sb.append("\tmsg_fmt = ").append(this.msg_fmt)
                .append(" (").append(SMGPMessageFormat.toString(this.msg_fmt)).append(")")
                .append(Environment.LINE_SEPARATOR);

        // receive_time = "20021203092345", String, 5.3 14 字节收到该消息的时间，格式为：YYYYMMDDhhmmss
        sb.append("\treceive_time = \"").append(this.receive_time).append("\"")
                .append(Environment.LINE_SEPARATOR);

        // src_term_id = "1234567890", String, 5.5 21 字节 短消息主叫号码， 以系统接入号码+SP服务代码或服务代码（Real_Spid 等于空）/不带86 的手机号码
        sb.append("\tsrc_term_id = \"").append(this.src_term_id).append("\"")
                .append(Environment.LINE_SEPARATOR);

        // dest_term_id = "86139999999", String, 5.6 21 字节 短消息被叫号码， 以 SP 服务代码+UserValue/不带86 的手机号码
        sb.append("\tdest_term_id = \"").append(this.dest_term_id).append("\"")
                .append(Environment.LINE_SEPARATOR);

        // A report shows id, the report fields and text instead of msg_length and msg_content,
        // which for a report hold the raw report text.
        if (this.is_report != SMGPIsReport.NOT_A_REPORT)
        {
            // Id	10 字节，该条短消息的SMSC序号，这个是由SMSC产生的与Deliver_SM_Resp消息中的msg_ID字段一致的一个字符串，供发送方进行Report跟踪。
            sb.append("\tid = 0x").append(Hex.toString(this.id))
                    .append(Environment.LINE_SEPARATOR);

            // 8.2.7	Sub	min = 3, max = 3, ESME submit_multi 消息时的提交总数。
            sb.append("\tsub = \"").append(this.sub).append("\"")
                    .append(Environment.LINE_SEPARATOR);

            // 8.2.8	Dlvrd	min =3 , max =3, ESME submit_multi 消息时，成功提交的总数。
            sb.append("\tdlvrd = \"").append(this.dlvrd).append("\"")
                    .append(Environment.LINE_SEPARATOR);

            // 8.2.9	Submit date	min = 10, max = 10, YYMMDDhhmm，ESME submit_multi 消息时的提交时间。
            sb.append("\tsubmit_date = \"").append(this.submit_date).append("\"")
                    .append(Environment.LINE_SEPARATOR);

            // 8.2.10	Done date	min = 10, max = 10, YYMMDDhhmm，ESME接收短消息状态的时间。
            sb.append("\tdone_date = \"").append(this.done_date).append("\"")
                    .append(Environment.LINE_SEPARATOR);

            // 8.2.11	Stat	min = 1, max = 7, “DELIVRD”表示发送成功，“UNDELIV”表示发送失败，“UNKNOW”表示状态未知，其它参见下面的错误代码定义。
            sb.append("\tstat = \"").append(this.stat).append("\"")
                    .append(Environment.LINE_SEPARATOR);

            // 8.2.12	Err	min = 1, max = 3, ESME定义的错误代码。
            sb.append("\terr = \"").append(this.err).append("\"")
                    .append(Environment.LINE_SEPARATOR);

            // 8.2.13	Text	min = 0, max = 20or30, ESME定义的短消息的前20个字节，除空格以外的其它字符都必须被编码。
            sb.append("\ttxt = 0x").append(Hex.toString(this.text))
                    .append(Environment.LINE_SEPARATOR);
        }
        else
        {
            // msg_length = 10, 1 Nubmer, 5.7 1 字节 收到消息长度，
            sb.append("\tmsg_length = ").append(this.msg_length)
                    .append(Environment.LINE_SEPARATOR);

            // msg_content = 0xXX, XXHex-encoded, 最大 252 字节，收到的消息内容
            sb.append("\tmsg_content = 0x").append(Hex.toString(this.msg_content))
                    .append(Environment.LINE_SEPARATOR);
        }

        // dump
        out.print(sb.toString());
    }

    /**
     * Source name passed to SimpleLog by isValid.
     */
    private static final String CLASS_NAME = "SMGPDeliver";

    // SMGP: 10字节消息ID号
    public byte[] msg_id;

    // SMGP: 5.2 1字节 is_report
    public byte is_report;

    // SMGP: 5.4 1字节 消息编码格式
    public byte msg_fmt;

    // SMGP: 5.3 14字节 收到该消息的时间，格式为：YYYYMMDDhhmmss
    public String receive_time;

    // SMGP: 5.5 21 字节 短消息主叫号码
    //     5.5.1 短消息主叫号码，前8 位为国家地区号码，用于支持国际号码短信传递。后面160  位为电话号
    // 码数据部分。其中第9-11 位为SP 代码， SP 代码分配规则如下 。号码左对齐，若位数不够，
    // 以X’F’填充， 例如 86139999999 被编码为“ 86139999999（XF）（XF）（XF）（XF）（XF）”，
    // 并且需要注册SP代码；   而“1234567”被编码为“86107****00-1234567（XF）（XF）（XF）（XF）”，
    // （****代表长途区号）。
    public String src_term_id;

    // SMGP: 5.6 21 字节 短消息被叫号码
    //     5.6.1 短消息主叫号码，前8 位为国家地区号码，用于支持国际号码短信传递。后面160  位为电话号
    // 码数据部分。 例如 86139999999 被编码为“86139999999（XF）（XF）（XF）（XF）（XF）”，而
    // “1234567”被编码为“86107****00-1234567（XF）（XF）（XF）（XF）”，（****代表长途区号）。
    public String dest_term_id;

    // SMGP: 5.7 1字节 收到短消息内容的实际长度
    public int msg_length;

    // SMGP: 5.8 最大252字节 收到的短消息内容
    public byte[] msg_content;

    /**
     * tp_pid and tp_udhi travel only through writeExternal and readExternal; pack and unpack never
     * touch them, so they stay 0 unless set directly.
     */
    public byte tp_pid;
    public byte tp_udhi;

    // Report packet, The following fields if report packet.

    // Id	10 字节，该条短消息的SMSC序号，这个是由SMSC产生的与Deliver_SM_Resp消息中的msg_ID字段一致的一个字符串，供发送方进行Report跟踪。
    public byte[] id;

    // 8.2.7	Sub	min = 3, max = 3, ESME submit_multi 消息时的提交总数。
    public String sub;

    // 8.2.8	Dlvrd	min =3 , max =3, ESME submit_multi 消息时，成功提交的总数。
    public String dlvrd;

    // 8.2.9	Submit date	min = 10, max = 10, YYMMDDhhmm，ESME submit_multi 消息时的提交时间。
    public String submit_date;

    // 8.2.10	Done date	min = 10, max = 10, YYMMDDhhmm，ESME接收短消息状态的时间。
    public String done_date;

    // 8.2.11	Stat	min = 1, max = 7, “DELIVRD”表示发送成功，“UNDELIV”表示发送失败，“UNKNOW”表示状态未知，其它参见下面的错误代码定义。
    public String stat;

    // 8.2.12	Err	min = 1, max = 3, ESME定义的错误代码。
    public String err;

    // 8.2.13	Text	min = 0, max = 20or30, ESME定义的短消息的前20个字节，除空格以外的其它字符都必须被编码。
    public byte[] text;
}

/*
 * Models a CMPP deliver message (command id 5), which carries either an ordinary message from a
 * terminal or a status report on an earlier submission. The low four bits of registered_delivery
 * choose the form: 1 means report fields follow msg_length, and any other value means msg_length
 * content bytes follow. isValid, pack, unpack and dump all branch on that same test, so they must
 * change together. pack and unpack cover only the wire fields. writeExternal/readExternal write
 * every field of both forms, including fee_type and fee_code, which pack and unpack never touch.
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

public class CMPPDeliver extends CMPPPacket
{
	private static final String CLASS_NAME = "CMPPDeliver";
	public long msg_id;   //  long  Message id.
	public String destination_id; //  char[21]  Destination code.
	public String service_id;  //  char[10]  The flag of this message's service type.
	public byte tp_pid; // char GSM protocol field
	public byte tp_udhi;  // char GSM protocol field
	public byte msg_fmt;  // char Message encoding type
	public String src_terminal_id;   //  char[21]  Source terminal code.
	public byte registered_delivery;  // char Registered delivery flag, 0 non-registered, 1 delivery report
	public int msg_length;  // char Message length
	public byte[] msg_content;  // char[ ]   Message content, content length specified by msg_length.
	public String reserve;   //  char[8]  Reserved.
	/**
	 * submit_id through smsc_sequence go on the wire only when registered_delivery selects a
	 * report.
	 */
	public long    submit_id;       //  long     id of the reported message
	public String  status;          //  char[7]  delivery state of the reported message
	public String  submit_time;     //  char[10] submit time of the reported message
	public String  done_time;       //  char[10] delivery time of the reported message
	public String  dest_terminal_id;//  char[21] destination terminal of the reported message
	public int   smsc_sequence;   //  int Sequence ID of correlative message in SMSC.
	/**
	 * The defaults "01" and "000000" travel only through Java serialization; pack and unpack
	 * ignore both fee fields.
	 */
	public String fee_type = "01";    //  char[2]  Fee type
	public String fee_code = "000000";    //  char[6]  Charging number
	
	public CMPPDeliver()
	{
		super(5,0);
	}
	
	public CMPPDeliver(int sequence_id)
	{
		super(5,sequence_id);
	}
	
	public CMPPDeliver(CMPPPacket packet)
	{
		super(packet);
	}
	
	public void finalize()
	{
		super.finalize();
		this.destination_id = null;
		this.service_id = null;
		this.src_terminal_id = null;
		this.msg_content = null;
		this.reserve = null;
		this.status = null;
		this.submit_time = null;
		this.done_time = null;
		this.dest_terminal_id = null;
		this.fee_type = null;
		this.fee_code = null;
	}
	
	public boolean isValid()
	{
		// Text fields may be null; only values longer than their fixed wire widths fail, such as a
		// 22-character destination_id.
		if(this.destination_id!=null&&this.destination_id.length()>21)
		{
			if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid destination_id !").end();
			return false;
		}
		if(this.service_id!=null&&this.service_id.length()>10)
		{
			if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid service_id !").end();
			return false;
		}
		// msg_fmt must be one of 0, 3, 4, 8 or 15; any other value, for example 1, makes the
		// message invalid before the body checks run.
		if(this.msg_fmt!=0&&
		   this.msg_fmt!=3&&
		   this.msg_fmt!=4&&
		   this.msg_fmt!=8&&
		   this.msg_fmt!=15)
		{
			if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("msg_fmt is not defined in CMPP !").end();
			return false;
		}
		if(this.src_terminal_id!=null&&this.src_terminal_id.length()>21)
		{
			if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid src_terminal_id !").end();
			return false;
		}
		// Only 0 and 1 pass here, so within isValid the masked test below amounts to
		// registered_delivery == 1.
		if(this.registered_delivery<0||
		   this.registered_delivery>1)
		{
			if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid registered_delivery !").end();
			return false;
		}
		if((this.registered_delivery&0x000f) == 1)
		{
			if(this.status!=null&&this.status.length()>7)
			{
				if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid status !").end();
				return false;
			}
			if(this.submit_time!=null&&this.submit_time.length()>10)
			{
				if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid submit_time !").end();
				return false;
			}
			if(this.done_time!=null&&this.done_time.length()>10)
			{
				if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid done_time !").end();
				return false;
			}
			if(this.dest_terminal_id!=null&&this.dest_terminal_id.length()>21)
			{
				if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid dest_terminal_id !").end();
				return false;
			}
		}
		else
		{
			// The length limit depends on the format: format 0 allows up to 160, formats 8 and 15
			// allow up to 140, and formats 3 and 4 only need a non-negative length. For example
			// msg_fmt 8 with msg_length 150 fails, while msg_fmt 0 with 150 passes.
			if(this.msg_length<0||
			  (this.msg_fmt == 0&&this.msg_length>160)||
			  ((this.msg_fmt == 8||this.msg_fmt == 15)&&this.msg_length>140))
			{
				if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid msg_length !").end();
				return false;
			}
			// A null msg_content is allowed here, but a non-null array must hold exactly
			// msg_length bytes; 10 bytes with msg_length 12 fails.
			if(this.msg_content!=null&&this.msg_content.length!=this.msg_length)
			{
				if(LogRequests.isRequested(2533274790396928L))SimpleLog.log(CLASS_NAME,"isValid").message("invalid msg_content !").end();
				return false;
			}
		}
		return true;
	}
	public void pack() throws BufferException
	{
		this.addLong(this.msg_id);
		this.addString(this.destination_id,21);
		this.addString(this.service_id,10);
		this.addByte(this.tp_pid);
		this.addByte(this.tp_udhi);
		this.addByte(this.msg_fmt);
		this.addString(this.src_terminal_id,21);
		this.addByte(this.registered_delivery);
		// msg_length is written as one byte even in the report form, where no content of that
		// length follows; the reader takes it unsigned, giving 0 to 255.
		this.addByte(this.msg_length);
		// This is the same test as in unpack: the report body (8-byte id, fields of 7, 10, 10 and
		// 21 characters, then an integer) replaces the content bytes, so both sides must agree on
		// registered_delivery to stay aligned.
		if((this.registered_delivery & 0x000f) == 1)
		{
			this.addLong(this.submit_id);
			this.addString(this.status,7);
			this.addString(this.submit_time,10);
			this.addString(this.done_time,10);
			this.addString(this.dest_terminal_id,21);
			this.addInteger(this.smsc_sequence);
		}
		else
			this.addBytes(this.msg_content);
		// reserve closes the body in both forms, after the branch.
		this.addString(this.reserve,8);
	}
	public void unpack() throws BufferException
	{
		this.msg_id = this.getLong();
		this.destination_id = this.getCString(21);
		this.service_id = this.getCString(10);
		this.tp_pid = this.getByte();
		this.tp_udhi = this.getByte();
		this.msg_fmt = this.getByte();
		this.src_terminal_id = this.getCString(21);
		// The flag is kept signed and only its low four bits are tested below, so a received 0x11
		// is treated as a report (0x11 & 0x0f = 1) even though isValid would reject it.
		this.registered_delivery = this.getByte();
		// Read unsigned, so a length byte such as 0xA0 gives 160 rather than -96 before it sizes
		// the getBytes call.
		this.msg_length = this.getUnsignedByte();
		if((this.registered_delivery & 0x000f) == 1)
		{
			this.submit_id = this.getLong();
			this.status = this.getCString(7);
			this.submit_time = this.getCString(10);
			this.done_time = this.getCString(10);
			this.dest_terminal_id = this.getCString(21);
			this.smsc_sequence = this.getInteger();
		}
		else
		{
			this.msg_content = this.getBytes(this.msg_length);
			// priority, inherited from CMPPPacket, is set to 1 only for ordinary messages; reports
			// keep whatever value it already had.
			this.priority = 1;
		}
		this.reserve = this.getCString(8);
	}
    public void writeExternal(ObjectOutput out) throws IOException
	{
	    // Unlike pack, every field is written whatever registered_delivery says, with msg_length
	    // as a full int; readExternal reads them back in exactly this order.
	    super.writeExternal(out);
	    out.writeLong(this.msg_id);
	    StreamWriter.writeExternal(out,this.destination_id);
	    StreamWriter.writeExternal(out,this.service_id);
	    out.writeByte(this.tp_pid);
	    out.writeByte(this.tp_udhi);
	    out.writeByte(this.msg_fmt);
	    StreamWriter.writeExternal(out,this.src_terminal_id);
	    out.writeByte(this.registered_delivery);
	    out.writeInt(this.msg_length);
	    out.writeLong(this.submit_id);
	    StreamWriter.writeExternal(out,this.status);
	    StreamWriter.writeExternal(out,this.submit_time);
	    StreamWriter.writeExternal(out,this.done_time);
	    StreamWriter.writeExternal(out,this.dest_terminal_id);
	    out.writeInt(this.smsc_sequence);
	    StreamWriter.writeExternal(out,this.fee_type);
	    StreamWriter.writeExternal(out,this.fee_code);
	    StreamWriter.writeExternal(out,this.msg_content);
	    StreamWriter.writeExternal(out,this.reserve);
	}
    public void readExternal(ObjectInput in) throws IOException
	{
	    // Reads in the order writeExternal wrote, base class state first; reordering either side
	    // breaks the pairing.
	    super.readExternal(in);
	    this.msg_id = in.readLong();
	    this.destination_id = (String)StreamReader.readExternal(in);
	    this.service_id = (String)StreamReader.readExternal(in);
	    this.tp_pid = in.readByte();
	    this.tp_udhi = in.readByte();
	    this.msg_fmt = in.readByte();
	    this.src_terminal_id = (String)StreamReader.readExternal(in);
	    this.registered_delivery = in.readByte();
	    this.msg_length = in.readInt();
	    this.submit_id = in.readLong();
	    this.status = (String)StreamReader.readExternal(in);
	    this.submit_time = (String)StreamReader.readExternal(in);
	    this.done_time = (String)StreamReader.readExternal(in);
	    this.dest_terminal_id = (String)StreamReader.readExternal(in);
	    this.smsc_sequence = in.readInt();
	    this.fee_type = (String)StreamReader.readExternal(in);
	    this.fee_code = (String)StreamReader.readExternal(in);
	    this.msg_content = (byte[])StreamReader.readExternal(in);
	    this.reserve = (String)StreamReader.readExternal(in);
	}
	public void dump(PrintWriter pw)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("CMPPDeliver.dump : show parameters !").append(Environment.LINE_SEPARATOR);
		// msg_id is shown as hex and also decoded through CMPPSequence.toString.
		buffer.append("\tmsg_id = 0x").append(Hex.toString(this.msg_id)).append(" (").append(CMPPSequence.toString(this.msg_id)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tdestination_id = ").append("\"").append(this.destination_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tservice_id = ").append("\"").append(this.service_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\ttp_pid = 0x").append(Hex.toString(this.tp_pid)).append(Environment.LINE_SEPARATOR);
		buffer.append("\ttp_udhi = 0x").append(Hex.toString(this.tp_udhi)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_fmt = ").append(this.msg_fmt).append(" (").append(CMPPMessageFormat.toString(this.msg_fmt)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsrc_terminal_id = ").append("\"").append(this.src_terminal_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tregistered_delivery = ").append(this.registered_delivery).append(" (").append(CMPPRegisteredDelivery.toString(this.registered_delivery)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmsg_length = ").append(this.msg_length).append(Environment.LINE_SEPARATOR);
		// Prints either the report fields or the content bytes on the same test as pack, so the
		// dump matches what went on the wire.
		if((this.registered_delivery & 0x000f) == 1)
		{
			buffer.append("\tsubmit_id = 0x").append(Hex.toString(this.submit_id)).append(" (").append(CMPPSequence.toString(this.submit_id)).append(")").append(Environment.LINE_SEPARATOR);
			buffer.append("\tstatus = ").append("\"").append(this.status).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tsubmit_time = ").append("\"").append(this.submit_time).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tdone_time = ").append("\"").append(this.done_time).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tdest_terminal_id = ").append("\"").append(this.dest_terminal_id).append("\"").append(Environment.LINE_SEPARATOR);
			buffer.append("\tsmsc_sequence = 0x").append(Hex.toString(this.smsc_sequence)).append(Environment.LINE_SEPARATOR);
		}
		else
			buffer.append("\tmsg_content = 0x").append(Hex.toString(this.msg_content)).append(Environment.LINE_SEPARATOR);
		buffer.append("\treserve = ").append("\"").append(this.reserve).append("\"").append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}

/*
 * Carries one short message with its charging, addressing and timing fields, under command ID 3.
 * isValid checks each field's range or length, and that data_coding, sm_length and short_message
 * agree, before the base command check. pack and unpack walk one field order, with sm_length as a
 * single byte that sizes the trailing message bytes. writeExternal and readExternal use their own
 * layout, in which sm_length is a full int and priority is not written by this class. Each pair
 * must change together, or data written by one side will no longer read back.
 */
package com.zalrelia.packet.mpcp;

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

public class MPCPSubmit extends MPCPPacket {

	private static final String CLASS_NAME = "MPCPSubmit";

	public String sp_id;
	public String mo_message_id;
	public String service_type;

	/**
	 * Defaults to 1; isValid allows 0 to 5, and dump names the value through MPCPFeeType.
	 */
	public byte fee_type = 1;
	/**
	 * isValid allows 0 to 999999; it is written with addInteger on the wire and with writeInt in
	 * the external form.
	 */
	public int info_fee;

	public byte protocol_id;

	/**
	 * Bit flags that MPCPMessageMode decodes; packed as one byte and never checked by isValid.
	 */
	public byte message_mode;

	/**
	 * isValid also accepts null here, and so for schedule.
	 */
	public String validity_period; // 16 characters or empty
	public String schedule; // same as validity_period

	/**
	 * Defaults to 1; isValid allows 0 to 3 and ties fee_user to this value.
	 */
	public byte fee_user_type = 1;
	public String fee_user;

	public String source_address;
	public String destination_address;

	/**
	 * isValid accepts only 0x00, 0x03, 0x04, 0x08 and 0x0F, the same codes MPCPMessageFormat
	 * names.
	 */
	public byte data_coding;

	/**
	 * Unlike validity_period, an empty string fails isValid; only null skips the length check.
	 */
	public String delivery_time; // 13 characters

	public String digest;
	/**
	 * Must equal short_message.length. pack writes it as one byte and unpack reads it back
	 * unsigned, so the wire form holds 0 to 255.
	 */
	public int sm_length;
	public byte[] short_message;

	public MPCPSubmit() {
		super(3,0);
	}
	public MPCPSubmit(int sequence) {
		super(3,sequence);
	}
	public MPCPSubmit(MPCPPacket packet) {
		super(packet);
	}
	public void finalize() {
		super.finalize();
		sp_id = null;
		mo_message_id = null;
		service_type = null;
		validity_period = null;
		schedule = null;
		fee_user = null;
		source_address = null;
		destination_address = null;
		delivery_time = null;
		digest = null;
		short_message = null;
	}
	public boolean isValid() {
		// priority is not declared in this class, so it comes from a superclass; here it must lie
		// between 0 and 9.
		if ((priority < 0) || (priority > 9)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid priority_level !").end();
			}
			return false;
		}
		// A null service_type passes; a non-null one may have at most 10 characters.
		if ((service_type != null) && (service_type.length() > 10)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("service_type length exceed !").end();
			}
			return false;
		}
		if ((fee_user_type < 0) || (fee_user_type > 3)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid fee_user_type !").end();
			}
			return false;
		}
		// Trace: types 1 and 2 need fee_user null, and type 3 needs it non-empty. Only types 0 and
		// 3 reach the 21-character limit below; for example type 0 with a 22-character fee_user
		// fails, and type 2 with an empty string fails because it is not null.
		if (((fee_user_type == 1)||(fee_user_type == 2)) && (fee_user != null)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("fee_user is not null !").end();
			}
			return false;
		}
		else if ((fee_user_type == 3) && ((fee_user == null)||(fee_user.length() == 0))) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("null fee_user !").end();
			}
			return false;
		}
		else if ((fee_user != null)&&(fee_user.length() > 21)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("fee_user length exceed !").end();
			}
			return false;
		}
		if ((sp_id != null) && (sp_id.length() > 6)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("sp_id length exceed !").end();
			}
			return false;
		}
		if ((fee_type < 0) || (fee_type > 5)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid fee_type !").end();
			}
			return false;
		}
		if ((info_fee < 0) || (info_fee > 999999)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("info_fee exceed !").end();
			}
			return false;
		}
		// Null, empty, or exactly 16 characters pass; a 15-character value fails.
		if ((validity_period != null) && (validity_period.length() != 16) && (validity_period.length() != 0)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid validity_period !").end();
			}
			return false;
		}
		if ((schedule != null) && (schedule.length() != 16) && (schedule.length() != 0)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid schedule !").end();
			}
			return false;
		}
		if ((delivery_time != null) && (delivery_time.length() != 13)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid delivery_time !").end();
			}
			return false;
		}
		if ((source_address != null) && (source_address.length() > 20)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("source_address length exceed !").end();
			}
			return false;
		}
		if ((destination_address != null) && (destination_address.length() > 20)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("destination_address length exceed !").end();
			}
			return false;
		}
		if ((data_coding != 0x00)&&(data_coding != 0x03)&&(data_coding != 0x04)&&(data_coding != 0x08)&&(data_coding != 0x0F)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("data_coding not defined in MPCP !").end();
			}
			return false;
		}
		// Worked limits: coding 0x00 allows 1 to 160, codings 0x08 and 0x0F allow 1 to 140, and
		// 0x03 and 0x04 have no upper bound in this check. So sm_length 150 passes with 0x00 but
		// fails with 0x08.
		if ( (sm_length <= 0)
			|| ((data_coding == 0x00) && (sm_length > 160)) 
			|| (((data_coding == 0x08)||(data_coding == 0x0F)) && (sm_length > 140)) ) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid sm_length !").end();
			}
			return false;
		}
		// The array must be exactly sm_length long, so a caller that changes one must set the
		// other too.
		if ((short_message == null) || (short_message.length != sm_length)) {
			if (LogRequests.isRequested(6473924464345120L)){
				SimpleLog.log(CLASS_NAME,"isValid").message("invalid short_message !").end();
			}
			return false;
		}
		return super.isValid();
	}

	// packing method
	public void pack() throws BufferException {
		
		// This order is the body layout and must match unpack field for field; priority sits
		// between message_mode and validity_period.
		addCString(sp_id);
		addCString(mo_message_id);
		addCString(service_type);
		addByte(fee_type);
		addInteger(info_fee);
		addByte(protocol_id);
		addByte(message_mode);
		addByte(priority);
		addCString(validity_period);
		addCString(schedule);
		addByte(fee_user_type);
		addCString(fee_user);
		addCString(source_address);
		addCString(destination_address);
		addByte(data_coding);
		addCString(delivery_time);
		addCString(digest);
		// The length byte comes right before the message bytes, which lets unpack size its read.
		addByte(sm_length);
		addBytes(short_message);
	}
	public void unpack() throws BufferException {
		
		sp_id = getCString();
		mo_message_id = getCString();
		service_type = getCString();
		fee_type = getByte();
		info_fee = getInteger();
		protocol_id = getByte();
		message_mode = getByte();
		// Read unsigned, so a byte such as 0xFF becomes 255 and then fails isValid's 0 to 9 range
		// instead of turning negative.
		priority = getUnsignedByte();
		validity_period = getCString();
		schedule = getCString();
		fee_user_type = getByte();
		fee_user = getCString();
		source_address = getCString();
		destination_address = getCString();
		data_coding = getByte();
		delivery_time = getCString();
		digest = getCString();
		// The value read here sizes the getBytes call, so the message length always comes from the
		// packet and not from the caller.
		sm_length = getUnsignedByte();
		short_message = getBytes(sm_length);
	}
	public void writeExternal(ObjectOutput out) throws IOException {

		// super.writeExternal runs first and readExternal calls its super first as well; the
		// fields below must then appear in the same order in both methods.
		super.writeExternal(out);
		StreamWriter.writeExternal(out,sp_id);
		StreamWriter.writeExternal(out,mo_message_id);
		StreamWriter.writeExternal(out,service_type);
		out.writeByte(fee_type);
		out.writeInt(info_fee);
		out.writeByte(protocol_id);
		out.writeByte(message_mode);
		StreamWriter.writeExternal(out,validity_period);
		StreamWriter.writeExternal(out,schedule);
		out.writeByte(fee_user_type);
		StreamWriter.writeExternal(out,fee_user);
		StreamWriter.writeExternal(out,source_address);
		StreamWriter.writeExternal(out,destination_address);
		out.writeByte(data_coding);
		StreamWriter.writeExternal(out,delivery_time);
		StreamWriter.writeExternal(out,digest);
		// Written as a full int here, unlike the single byte that pack uses.
		out.writeInt(sm_length);
		StreamWriter.writeExternal(out,short_message);
	}
	public void readExternal(ObjectInput in) throws IOException {

		super.readExternal(in);
		// Each cast assumes writeExternal wrote that type at this position; reordering fields on
		// only one side breaks the casts.
		sp_id = (String)StreamReader.readExternal(in);
		mo_message_id = (String)StreamReader.readExternal(in);
		service_type = (String)StreamReader.readExternal(in);
		fee_type = in.readByte();
		info_fee = in.readInt();
		protocol_id = in.readByte();
		message_mode = in.readByte();
		validity_period = (String)StreamReader.readExternal(in);
		schedule = (String)StreamReader.readExternal(in);
		fee_user_type = in.readByte();
		fee_user = (String)StreamReader.readExternal(in);
		source_address = (String)StreamReader.readExternal(in);
		destination_address = (String)StreamReader.readExternal(in);
		data_coding = in.readByte();
		delivery_time = (String)StreamReader.readExternal(in);
		digest = (String)StreamReader.readExternal(in);
		sm_length = in.readInt();
		short_message = (byte[])StreamReader.readExternal(in);
	}
	// dumping method
	public void dump(PrintWriter pw) {

		// StringBuffer appends a null String as the text "null", so a null field and the literal
		// text null print the same.
		StringBuffer buffer = new StringBuffer();
		buffer.append(CLASS_NAME)
			.append(".dump : show parameters !").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsp_id = \"").append(sp_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tmo_message_id = \"").append(mo_message_id).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tservice_type = \"").append(service_type).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tfee_type = ").append(fee_type).append(" (").append(MPCPFeeType.toString(fee_type)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tinfo_fee = ").append(info_fee).append(Environment.LINE_SEPARATOR);
		buffer.append("\tprotocol_id = 0x").append(Hex.toString(protocol_id)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tmessage_mode = 0x").append(Hex.toString(message_mode)).append(Environment.LINE_SEPARATOR);
		buffer.append("\tvalidity_period = \"").append(validity_period).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tschedule = \"").append(schedule).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tfee_user_type = 0x").append(Hex.toString(fee_user_type)).append(" (").append(MPCPFeeUserType.toString(fee_user_type)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tfee_user = \"").append(fee_user).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsource_address = \"").append(source_address).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tdestination_address = \"").append(destination_address).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tdata_coding = ").append(data_coding).append(" (").append(MPCPMessageFormat.toString(data_coding)).append(")").append(Environment.LINE_SEPARATOR);
		buffer.append("\tdelivery_time = \"").append(delivery_time).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tdigest = \"").append(digest).append("\"").append(Environment.LINE_SEPARATOR);
		buffer.append("\tsm_length = ").append(sm_length).append(Environment.LINE_SEPARATOR);
		buffer.append("\tshort_message = 0x").append(Hex.toString(short_message)).append(Environment.LINE_SEPARATOR);
		pw.print(buffer.toString());
	}
}

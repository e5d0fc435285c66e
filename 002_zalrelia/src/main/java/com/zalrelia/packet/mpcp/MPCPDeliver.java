/*
 * Holds a deliver request and converts it between its fields and the MPCPPacket buffer, Java
 * externalization, and a text dump. The low bit of message_mode selects one of two bodies. When
 * the bit is set, four strings follow the fixed header fields: submit_id, status, submit_time and
 * done_time. When it is clear, sm_length bytes of short_message follow. pack and unpack walk the
 * same field order. isValid checks lengths and codes before deferring to the superclass.
 * Externalization writes the fields of both bodies, so either body round-trips.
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

/**
 * MPCP Deliver Request.
 */
public class MPCPDeliver extends MPCPPacket {
  /** CLASS NAME */
  private static final String CLASS_NAME = "MPCPDeliver";

  /** Message ID */
  public String message_id;

  /** Source address */
  public String source_address;

  /** Destination address */
  public String destination_address;

  /** Service type */
  public String service_type;

  /** Protocol ID */
  public byte protocol_id;

  /** Message mode */
  public byte message_mode;

  /** Priority */
  public byte priority;

  /** Data coding */
  public byte data_coding;

  /** Short message length */
  public int sm_length;

  /** Short message */
  public byte[] short_message;

  /** Submit ID */
  public String submit_id;

  /** Status */
  public String status;

  /** Submit time */
  public String submit_time;

  /** Done time */
  public String done_time;

  /**
   * Constructs MPCPDeliver.
   */
  public MPCPDeliver () {
    super(MPCPCommandID.DELIVER, 0);
  }

  /**
   * Constructs MPCPDeliver.
   */
  public MPCPDeliver (int sequence_id) {
    super(MPCPCommandID.DELIVER, sequence_id);
  }

  /**
   * Constructs MPCPDeliver from MPCPPacket.
   */
  public MPCPDeliver (MPCPPacket packet) {
    super(packet);
  }

  /**
   * Runs the superclass cleanup, then drops the references held by the string and array fields;
   * the primitive fields keep their values.
   */
  @Override
  public void finalize () {
    super.finalize();
    message_id = null;
    source_address = null;
    destination_address = null;
    service_type = null;
    short_message = null;
    submit_id = null;
    status = null;
    submit_time = null;
    done_time = null;
  }

  /**
   * The checks run in a fixed order, and the first failure returns false; it is logged only when
   * that log request is enabled. A null string passes every length check here. If all checks pass,
   * the result is whatever MPCPPacket.isValid returns.
   */
  @Override
  public boolean isValid () {
    // An address may hold at most 20 characters, so a 20-character address passes and a
    // 21-character one fails; source_address below follows the same rule.
    if ((destination_address != null) && (destination_address.length() >= 21)) {
      if (LogRequests.isRequested(6473924464345216L)) {
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid destination_address !").end();
      }
      return false;
    }

    // service_type allows at most 10 characters, so 11 fails.
    if ((service_type != null) && (service_type.length() >= 11)) {
      if (LogRequests.isRequested(6473924464345216L)) {
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid service_type !").end();
      }
      return false;
    }

    // Only the data_coding values 0, 3, 4, 8 and 15 pass; any other value, such as 1 or 2, fails.
    if ((data_coding != 0) &&
        (data_coding != 3) &&
        (data_coding != 4) &&
        (data_coding != 8) &&
        (data_coding != 15)) {
      if (LogRequests.isRequested(6473924464345216L)) {
        SimpleLog.log(CLASS_NAME, "isValid").message("data_coding is not defined in CMPP !").end();
      }
      return false;
    }

    if ((source_address != null) && (source_address.length() >= 21)) {
      if (LogRequests.isRequested(6473924464345216L)) {
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid source_address !").end();
      }
      return false;
    }

    // message_mode must be exactly 0 or 1; a negative byte or a 2 fails. After validation, the
    // low-bit tests below therefore see only these two values.
    if ((message_mode < 0) || (message_mode > 1)) {
      if (LogRequests.isRequested(6473924464345216L)) {
        SimpleLog.log(CLASS_NAME, "isValid").message("invalid message_mode !").end();
      }
      return false;
    }

    // Mode 1 checks only the four strings: submit_id up to 64 characters, status up to 7, and
    // submit_time and done_time up to 12 each. This branch does not look at sm_length or
    // short_message.
    if ((message_mode & 1) == 1) {
      if ((submit_id != null) && (submit_id.length() > 64)) {
        if (LogRequests.isRequested(6473924464345216L)) {
          SimpleLog.log(CLASS_NAME, "isValid").message("invalid submit_id !").end();
        }
        return false;
      }

      if ((status != null) && (status.length() > 7)) {
        if (LogRequests.isRequested(6473924464345216L)) {
          SimpleLog.log(CLASS_NAME, "isValid").message("invalid status !").end();
        }
        return false;
      }

      if ((submit_time != null) && (submit_time.length() > 12)) {
        if (LogRequests.isRequested(6473924464345216L)) {
          SimpleLog.log(CLASS_NAME, "isValid").message("invalid submit_time !").end();
        }
        return false;
      }

      if ((done_time != null) && (done_time.length() > 12)) {
        if (LogRequests.isRequested(6473924464345216L)) {
          SimpleLog.log(CLASS_NAME, "isValid").message("invalid done_time !").end();
        }
        return false;
      }
    } else {
      // sm_length must not be negative. Coding 0 is capped at 160, codings 8 and 15 at 140.
      if ((sm_length < 0) ||
          ((data_coding == 0) && (sm_length > 160)) ||
          (((data_coding == 8) ||
          (data_coding == 15)) && (sm_length > 140))) {
        // Reached for a negative sm_length or one above its coding's cap. Codings 3 and 4 get no
        // upper cap here, so an sm_length of 200 passes for them.
        if (LogRequests.isRequested(6473924464345216L)) {
          SimpleLog.log(CLASS_NAME, "isValid").message("invalid sm_length !").end();
        }
        return false;
      }

      // A short_message must have exactly sm_length bytes; for example, 10 bytes with an sm_length
      // of 12 fails. A null short_message skips this check.
      if ((short_message != null) && (short_message.length != sm_length)) {
        if (LogRequests.isRequested(6473924464345216L)) {
          SimpleLog.log(CLASS_NAME, "isValid").message("invalid short_message !").end();
        }
        return false;
      }
    }

    return super.isValid();
  }

  /**
   * Writes four C strings, then five single bytes ending with the length, then the mode-dependent
   * tail. unpack reads in the same order, so any change to one must be mirrored in the other.
   */
  @Override
  public void pack () throws BufferException {
    addCString(message_id);
    addCString(source_address);
    addCString(destination_address);
    addCString(service_type);
    addByte(protocol_id);
    addByte(message_mode);
    addByte(priority);
    addByte(data_coding);
    addByte(sm_length);
    // The length byte is already written above, so in mode 1 it still appears on the wire even
    // though no short_message follows.
    if ((message_mode & 1) == 1) {
      addString(submit_id, (byte) 9);
      addString(status, (byte) 9);
      addString(submit_time, (byte) 9);
      addCString(done_time);
    } else {
      addBytes(short_message);
    }
  }

  /**
   * Reads in the same order pack writes; the fields of the body not taken keep whatever values
   * they held before.
   */
  @Override
  public void unpack () throws BufferException {
    message_id = getCString();
    source_address = getCString();
    destination_address = getCString();
    service_type = getCString();
    protocol_id = getByte();
    message_mode = getByte();
    priority = getByte();
    data_coding = getByte();
    // Read as unsigned so that a length byte of 0xFF gives 255 rather than -1; this value sets how
    // many bytes the short_message read below takes.
    sm_length = getUnsignedByte();
    if ((message_mode & 1) == 1) {
      submit_id = getString((byte) 9);
      status = getString((byte) 9);
      submit_time = getString((byte) 9);
      done_time = getCString();
    } else {
      short_message = getBytes(sm_length);
    }
  }

  /**
   * Writes the superclass state, then every field in a fixed order, including the fields of both
   * bodies and sm_length as a full int. readExternal must read the same order and types.
   */
  public void writeExternal (ObjectOutput out) throws IOException {
    super.writeExternal(out);
    StreamWriter.writeExternal(out, message_id);
    StreamWriter.writeExternal(out, source_address);
    StreamWriter.writeExternal(out, destination_address);
    StreamWriter.writeExternal(out, service_type);
    out.writeByte(protocol_id);
    out.writeByte(message_mode);
    out.writeByte(priority);
    out.writeByte(data_coding);
    out.writeInt(sm_length);
    StreamWriter.writeExternal(out, submit_id);
    StreamWriter.writeExternal(out, status);
    StreamWriter.writeExternal(out, submit_time);
    StreamWriter.writeExternal(out, done_time);
    StreamWriter.writeExternal(out, short_message);
  }

  /**
   * Restores fields in writeExternal's order; each cast expects its slot to hold the type written
   * there.
   */
  public void readExternal (ObjectInput in) throws IOException {
    super.readExternal(in);
    message_id = (String) StreamReader.readExternal(in);
    source_address = (String) StreamReader.readExternal(in);
    destination_address = (String) StreamReader.readExternal(in);
    service_type = (String) StreamReader.readExternal(in);
    protocol_id = (byte) in.readByte();
    message_mode = (byte) in.readByte();
    priority = (byte) in.readByte();
    data_coding = (byte) in.readByte();
    sm_length = in.readInt();
    submit_id = (String) StreamReader.readExternal(in);
    status = (String) StreamReader.readExternal(in);
    submit_time = (String) StreamReader.readExternal(in);
    done_time = (String) StreamReader.readExternal(in);
    short_message = (byte[]) StreamReader.readExternal(in);
  }

  /**
   * Builds the whole listing in one buffer and prints it once. Like pack, it shows the four
   * strings in mode 1 and the short_message in hex otherwise.
   */
  @Override
  public void dump (PrintWriter pw) {
    StringBuffer buffer = new StringBuffer();
    buffer.append("MPCPDeliver.dump : show parameters !").append(Environment.LINE_SEPARATOR);
    buffer.append("\tmessage_id = \"").append(message_id).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("\tsource_address = \"").append(source_address).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("\tdestination_address = \"").append(destination_address).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("\tservice_type = \"").append(service_type).append("\"").append(Environment.LINE_SEPARATOR);
    buffer.append("\tprotocol_id = 0x").append(Hex.toString(protocol_id)).append(Environment.LINE_SEPARATOR);
    buffer.append("\tmessage_mode = 0x").append(Hex.toString(message_mode)).append(Environment.LINE_SEPARATOR);
    buffer.append("\tpriority = 0x").append(Hex.toString(priority)).append(Environment.LINE_SEPARATOR);
    buffer.append("\tdata_coding = ").append(data_coding).append(" (").append(MPCPMessageFormat.toString(data_coding)).append(")").append(Environment.LINE_SEPARATOR);
    buffer.append("\tsm_length = ").append(sm_length).append(Environment.LINE_SEPARATOR);
    if ((message_mode & 1) == 1) {
      buffer.append("\tsubmit_id = 0x").append(submit_id).append(Environment.LINE_SEPARATOR);
      buffer.append("\tstatus = \"").append(status).append("\"").append(Environment.LINE_SEPARATOR);
      buffer.append("\tsubmit_time = \"").append(submit_time).append("\"").append(Environment.LINE_SEPARATOR);
      buffer.append("\tdone_time = \"").append(done_time).append("\"").append(Environment.LINE_SEPARATOR);
    } else {
      buffer.append("\tshort_message = 0x").append(Hex.toString(short_message)).append(Environment.LINE_SEPARATOR);
    }
    pw.print(buffer.toString());
  }
}

/*
 * Models one CMPP forward packet, carrying either a forwarded short message or a status report, as
 * public fields that callers fill before sending or read after receiving. isValid checks those
 * fields against ranges and widths in a fixed order and stops at the first failure. pack writes
 * the fields into the packet buffer through the base class helpers, and unpack reads them back in
 * the same order, so the two must change together. A msg_fwd_type of 0x02 or 0x03 swaps the
 * message content for a status-report block in both. writeExternal and readExternal carry every
 * field whatever the type, and dump prints them for logs.
 */
package com.zalrelia.packet.cmpp;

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
 *  MT, MO, status report
 */
public class CMPPForward extends CMPPPacket
{
	/**
	 * Tag passed to SimpleLog so every isValid message names this class.
	 */
	private static final String CLASS_NAME = "CMPPForward";

	/**
	 *  source system id
	 */
	public String source_id;
	/**
	 *  destination system id
	 */
	public String destination_id;
	/**
	 *  CMPP nodes count the message pass through
	 */
	public byte nodes_count;
	/**
	 *  message forward type
	 */
	public byte msg_fwd_type;
	/**
	 *  message id ( from CMPP/SMGW )
	 */
	public long msg_id;
	/**
	 *  fragments count of the big message
	 */
	public byte pk_total			= 1;
	/**
	 *  fragment index in the big message
	 */
	public byte pk_number			= 1;
	/**
	 *  turn to transfer real SMS or status report
	 */
	public byte registered_delivery;
	/**
	 *  message level
	 */
	public byte msg_level;
	/**
	 *  service id
	 */
	public String service_id		= "888888";
	/**
	 *  The type of the fee user
	 */
	public byte fee_user_type;
	/**
	 *  fee terminal id
	 */
	public String fee_terminal_id;
	/**
	 *  TP protocol id
	 */
	public byte tp_pid;
	/**
	 *  TP head flag
	 */
	public byte tp_udhi;
	/**
	 *  message charset
	 */
	public byte msg_fmt;
	/**
	 *  message generator
	 */
	public String msg_src			= "999999";
	/**
	 *  fee type
	 */
	public String fee_type			= "01";
	/**
	 *  fee_code
	 */
	public String fee_code			= "000000";
	/**
	 *  valid time of the message validation
	 */
	public String valid_time;
	/**
	 *  the message send at specified time
	 */
	public String at_time;
	/**
	 *  source terminal id
	 */
	public String src_terminal_id;
	/**
	 *  count of destination terminals
	 */
	public byte dest_usr_tl;
	/**
	 *  destination terminal ids in arrays
	 */
	public String[] dest_terminal_ids;
	/**
	 *  length of the short message
	 */
	public int msg_length;
	/**
	 *  short message content
	 */
	public byte[] msg_content;
	/**
	 * no further need
	 */
	public String reserve			= "19751204";


	/**
	 *  system assigned msg id ( for transfer CMPP status report )
	 */
	public long submit_id			= 1;
	/**
	 *  short message status
	 */
	public String status;
	/**
	 *  short message submit time
	 */
	public String submit_time;
	/**
	 *  short message done time
	 */
	public String done_time;
	/**
	 *  dest_terminal_id
	 */
	public String dest_terminal_id;
	/**
	 *  smsc sequence id
	 */
	public int smsc_sequence		=  0;


	/**
	 *  default constructor
	 */
	public CMPPForward()
	{
		// The command value 9 is the request counterpart of CMPPForwardResponse's 0x80000009,
		// which is 9 with the top bit set; the sequence starts at 0.
		super( 9 ,		0 );
	}

	/**
	 *  constructor
	 */
	public CMPPForward( int sequence_id )
	{
		// Same command value as the default constructor, but with the caller's sequence id.
		super( 9 , sequence_id );
	}

	/**
	 *  constructor from an existing packet
	 */
	public CMPPForward( CMPPPacket packet )
	{
		// Only the base state comes from packet; this class's fields keep their initial values
		// until unpack fills them.
		super( packet );
	}

	/**
	 *  finalize
	 */
	public void finalize()
	{
		// The base class cleanup runs first, then each reference field is dropped; primitive
		// fields are left as they are.
		super.finalize();
		source_id			= null;
		destination_id			= null;
		service_id			= null;
		fee_terminal_id			= null;
		msg_src				= null;
		fee_type			= null;
		fee_code			= null;
		valid_time			= null;
		at_time				= null;
		src_terminal_id			= null;
		dest_terminal_ids		= null;
		msg_content			= null;
		reserve				= null;
		status				= null;
		submit_time			= null;
		done_time			= null;
		dest_terminal_id		= null;
	}

	/**
	 *  is current packet valid
	 */
	public boolean isValid()
	{
		// Each check runs only if all earlier ones passed, and the first failure logs a message
		// when the shared log request flag is set and then returns false. String limits mirror the
		// widths pack uses, e.g. source_id may be at most 6 characters for its 6-wide field. A
		// null string passes every length check except the one on fee_type.
		if( source_id != null && source_id.length() > 6 )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid source_id !" ).end();
			return false;
		}
		else if( destination_id != null && destination_id.length() > 6 )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid destination_id !" ).end();
			return false;
		}
		else if( nodes_count < 0 )	// no upper limit specified ;
		{
			// Reached for a raw nodes_count of 0x80 or above, because Java bytes are signed and
			// those values read as negative; this is the only bound on the count.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid nodes_count !" ).end();
			return false;
		}
		else if( msg_fwd_type < 0x00 || msg_fwd_type > 0x03 )
		{
			// Reached when msg_fwd_type falls outside 0x00 to 0x03.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid msg_fwd_type !" ).end();
			return false;
		}

		else if( pk_number <= 0 || pk_number > pk_total )
		{
			// Reached unless 1 <= pk_number <= pk_total, which also forces pk_total to be at least
			// 1; for example, pk_total 3 with pk_number 4 lands here.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid pk_total or pk_number !" ).end();
			return false;
		}

		else if( registered_delivery < 0x00 || registered_delivery > 0x02 )
		{
			// registered_delivery must lie in 0x00 to 0x02.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid registered_delivery !" ).end();
			return false;
		}
		else if( msg_level < 0 || msg_level > 9 )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid msg_level !" ).end();
			return false;
		}

		else if( service_id != null && service_id.length() > 10 )
		{
			// service_id may be null or up to 10 characters, the width pack writes it in.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "service_id length exceed !" ).end();
			return false;
		}

		else if( fee_user_type <    0x00 || fee_user_type >    0x03 )
		{
			// fee_user_type must be 0x00 to 0x03, the codes CMPPFeeUserType names.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid fee_user_type !" ).end();
			return false;
		}
		else if( ( fee_user_type == 0x01 || fee_user_type == 0x02 ) && ( fee_terminal_id != null && fee_terminal_id.length() > 0 ) )
		{
			// Fee user types 0x01 and 0x02 must leave fee_terminal_id null or empty, while type
			// 0x03 below requires one; type 0x00 allows either.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "fee_terminal_id is not null !" ).end();
			return false;
		}
		else if( fee_user_type == 0x03 && ( fee_terminal_id == null || fee_terminal_id.length() == 0 ) )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "null fee_terminal_id !" ).end();
			return false;
		}
		else if( fee_terminal_id != null && fee_terminal_id.length() > 21 )
		{
			// Whatever the fee user type, a given fee_terminal_id must fit pack's 21-wide field.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "fee_terminal_id length exceed !" ).end();
			return false;
		}

		else if
			(
			 msg_fmt !=  0x00	&&
			 msg_fmt !=  0x03	&&
			 msg_fmt !=  0x04	&&
			 msg_fmt !=  0x08	&&
			 msg_fmt !=  0x0F
			)
		{
			// Only 0x00, 0x03, 0x04, 0x08 and 0x0F pass. The length checks further down limit 0x00
			// to 160 and 0x08 and 0x0F to 140, and set no upper limit on 0x03 or 0x04.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "msg_fmt not defined in CMPP !" ).end();
			return false;
		}

		else if( msg_src != null && msg_src.length() > 6 )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "msg_src length exceed !" ).end();
			return false;
		}

		else if( fee_type == null || fee_type.length() != 2 )
		{
			// Unlike the other strings, fee_type may not be null and must be exactly 2 characters,
			// e.g. "01".
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid fee_type !" ).end();
			return false;
		}
		else if( fee_code != null && fee_code.length() > 6 )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "fee_code exceed !" ).end();
			return false;
		}
		else if( valid_time != null && ( valid_time.length() != 16 && valid_time.length() != 0 ) )
		{
			// valid_time and at_time must each be empty or exactly 16 characters, while pack gives
			// each of them a 17-wide field.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid valid_time !" ).end();
			return false;
		}
		else if( at_time != null && ( at_time.length() != 16 && at_time.length() != 0 ) )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid at_time !" ).end();
			return false;
		}
		else if( src_terminal_id != null && src_terminal_id.length() > 21 )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "src_terminal_id length exceed !" ).end();
			return false;
		}

		else if( dest_usr_tl <= 0 || dest_usr_tl >= 100 )
		{
			// dest_usr_tl must be 1 to 99, and the array must then hold exactly that many entries,
			// because pack and dump index it by dest_usr_tl.
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid dest_usr_tl or too much dest_usr_tl !" ).end();
			return false;
		}
		else if( dest_terminal_ids == null || dest_terminal_ids.length != dest_usr_tl )
		{
			if( LogRequests.isRequested( 2533274790412288L ) )
				SimpleLog.log( CLASS_NAME , "isValid" ).message( "null dest_terminal_id or not according to dest_usr_tl !" ).end();
			return false;
		}
		else
		{
			for( int i = 0 ; i<dest_usr_tl ; i++ )
			{
				if( dest_terminal_ids[ i ] != null && dest_terminal_ids[ i ].length() > 21 )
				{
					// Each destination id must fit in 21 characters; null entries pass this check.
					if( LogRequests.isRequested( 2533274790412288L ) )
						SimpleLog.log( CLASS_NAME , "isValid" ).message( "dest_terminal_id length exceed !" ).end();
					return false;
				}
			}
		}

		// Types 0x02 and 0x03 carry a status report instead of content, so only the other types
		// check msg_length and msg_content.
		if( msg_fwd_type != 0x02 && msg_fwd_type != 0x03 )
		{
			if    ( msg_length <  0 																)
			{
				// A negative length fails for every format; formats 0x03 and 0x04 get no other
				// bound in this branch.
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid msg_length !" ).end();
				return false;
			}
			else
			if     (
				msg_fmt == 0x00						&&
				msg_length > 160
			)
			{
				// Format 0x00 allows up to 160.
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid msg_length !" ).end();
				return false;
			}
			else if
			(
				( msg_fmt == 0x08 || msg_fmt == 0x0F ) &&
				msg_length > 140
			)
			{
				// Formats 0x08 and 0x0F are limited to a msg_length of 140.
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid msg_length !" ).end();
				return false;
			}
			else if   ( msg_content != null && msg_content.length != msg_length		)
			{
				// When content is present, its array length must equal msg_length exactly; null
				// content passes this check.
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid msg_content !" ).end();
				return false;
			}
		}
		else
		{
			if( status != null && status.length() > 7 )
			{
				// For status reports the tail strings must fit the widths pack uses: 7 for status,
				// 10 for submit_time and done_time, and 21 for dest_terminal_id.
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid status !" ).end();
				return false;
			}
			else if( submit_time != null && submit_time.length() > 10 )
			{
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid submit_time !" ).end();
				return false;
			}
			else if( done_time != null && done_time.length() > 10 )
			{
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid done_time !" ).end();
				return false;
			}
			else if( dest_terminal_id != null && dest_terminal_id.length() > 21 )
			{
				if( LogRequests.isRequested( 2533274790412288L ) )
					SimpleLog.log( CLASS_NAME , "isValid" ).message( "invalid dest_terminal_id !" ).end();
				return false;
			}
		}

		// All checks passed; each type branch tests only its own tail fields.
		return true;
	}

	/**
	 *  pack the CMPPForward packet
	 */
	public void pack() throws BufferException
	{
		// Fields go out in the exact order and widths that unpack reads them. Moving, adding or
		// resizing one here without the same change in unpack shifts every later field.
		addString( 6		, source_id		);
		addString( 6		, destination_id	);
		addByte			( nodes_count		);
		addByte			( msg_fwd_type		);
		addLong			( msg_id		);
		addByte			( pk_total		);
		addByte			( pk_number		);
		addByte			( registered_delivery	);
		addByte			( msg_level		);
		// addString is called both width-first and string-first; both forms come from the base
		// class, and each field's width must match the one unpack passes for it.
		addString( service_id		, 10		);
		addByte			( fee_user_type		);
		addString( fee_terminal_id	, 21		);
		addByte			( tp_pid		);
		addByte			( tp_udhi		);
		addByte			( msg_fmt		);
		addString( msg_src		, 6		);
		addString( 2		, fee_type		);
		addString( 6		, fee_code		);
		addString( valid_time		, 17		);
		addString( at_time		, 17		);
		addString( src_terminal_id	, 21		);
		addByte			( dest_usr_tl		);
		// Writes dest_usr_tl entries, so the array must hold at least that many or indexing fails;
		// isValid ensures it holds exactly that many.
		for( int i=0 ; i<dest_usr_tl ; i++ )
		{
			addString( dest_terminal_ids[ i ], 21 );
		}
		// msg_length goes out as a single byte for every type, including status reports, where no
		// content follows it.
		addByte( msg_length );
		// Types 0x02 and 0x03 replace the content with the status block: submit_id, then status,
		// the two times and the destination in widths 7, 10, 10 and 21, then smsc_sequence.
		if( msg_fwd_type == 0x02 || msg_fwd_type == 0x03 )
		{
			addLong		( submit_id		);
			addString( status		, 7	);
			addString( submit_time		, 10	);
			addString( done_time		, 10	);
			addString( dest_terminal_id	, 21	);
			addInteger	( smsc_sequence		);
		}
		else
			addBytes( msg_content );
		// reserve always closes the body, in an 8-wide field, after either branch.
		addString( reserve		, 8		);
	}

	/**
	 *  unpack the CMPPForward packet
	 */
	public void unpack() throws BufferException
	{
		// Mirrors pack field for field; msg_fwd_type, read early, later decides which tail
		// follows.
		source_id		= getCString( 6		);
		destination_id		= getCString( 6		);
		nodes_count		= getByte();
		msg_fwd_type		= getByte();
		msg_id			= getLong();
		pk_total		= getByte();
		pk_number		= getByte();
		registered_delivery	= getByte();
		msg_level		= getByte();
		service_id		= getCString( 10	);
		fee_user_type		= getByte();
		fee_terminal_id		= getCString( 21	);
		tp_pid			= getByte();
		tp_udhi			= getByte();
		msg_fmt			= getByte();
		msg_src			= getCString( 6		);
		fee_type		= getString ( 2		);
		fee_code		= getString ( 6		);
		valid_time		= getString ( 17	);
		at_time			= getString ( 17	);
		src_terminal_id		= getCString( 21	);
		dest_usr_tl		= getByte();
		// A dest_usr_tl that reads as negative gives an empty array, and the loop below then reads
		// no ids.
		dest_terminal_ids	= new String[ dest_usr_tl > 0 ? dest_usr_tl : 0 ];
		for( int i=0 ; i<dest_usr_tl ; i++ )
		{
			dest_terminal_ids[ i ] = getCString( 21 );
		}
		// msg_length alone among the one-byte fields is read through getUnsignedByte rather than
		// getByte. It is read before the branch, so a status report body also consumes this byte.
		msg_length		= getUnsignedByte();
		// Same branch as pack: types 0x02 and 0x03 read the status block and leave msg_content as
		// it was, while other types read msg_length content bytes.
		if( msg_fwd_type == 0x02 || msg_fwd_type == 0x03 )
		{
			submit_id	= getLong();
			status		= getString ( 7		);
			submit_time	= getString ( 10	);
			done_time	= getString ( 10	);
			dest_terminal_id= getCString( 21	);
			smsc_sequence	= getInteger();
		}
		else
			msg_content = getBytes( msg_length );
		// reserve is read last for every type, matching pack.
		reserve			= getString ( 8		);
	}

	/**
	 *  writeExternal
	 */
	public void writeExternal( ObjectOutput out ) throws IOException
	{
		// Base state is written first and readExternal reads it first. After that every field goes
		// out in the order readExternal expects, whatever msg_fwd_type is, so both content and
		// status fields survive.
		super.writeExternal( out );
		StreamWriter.writeExternal( out , source_id		);
		StreamWriter.writeExternal( out , destination_id	);
		out.writeByte( nodes_count		);
		out.writeByte( msg_fwd_type		);
		out.writeLong( msg_id			);
		out.writeByte( pk_total			);
		out.writeByte( pk_number		);
		out.writeByte( registered_delivery	);
		out.writeByte( msg_level		);
		StreamWriter.writeExternal( out , service_id		);
		out.writeByte( fee_user_type		);
		StreamWriter.writeExternal( out , fee_terminal_id	);
		out.writeByte( tp_pid			);
		out.writeByte( tp_udhi			);
		out.writeByte( msg_fmt			);
		StreamWriter.writeExternal( out , msg_src		);
		StreamWriter.writeExternal( out , fee_type		);
		StreamWriter.writeExternal( out , fee_code		);
		StreamWriter.writeExternal( out , valid_time		);
		StreamWriter.writeExternal( out , at_time		);
		StreamWriter.writeExternal( out , src_terminal_id	);
		out.writeByte( dest_usr_tl		);
		// A null array is written as count 0, and exactly count strings follow the count.
		int length = dest_terminal_ids != null ? dest_terminal_ids.length : 0;
		out.writeInt( length );
		for( int i=0 ; i<length ; i++ )
		{
			StreamWriter.writeExternal( out , dest_terminal_ids[ i ] );
		}
		// Here msg_length is written as a full int, not the single byte pack uses.
		out.writeInt   ( msg_length		);
		StreamWriter.writeExternal( out , msg_content		);
		out.writeLong  ( submit_id		);
		StreamWriter.writeExternal( out , status		);
		StreamWriter.writeExternal( out , submit_time		);
		StreamWriter.writeExternal( out , done_time		);
		StreamWriter.writeExternal( out , dest_terminal_id	);
		out.writeInt   ( smsc_sequence		);
		StreamWriter.writeExternal( out , reserve		);
	}

	/**
	 *  readExternal
	 */
	public void readExternal( ObjectInput in ) throws IOException
	{
		// Reads in exactly the order writeExternal writes, so a change to one needs the same
		// change to the other.
		super.readExternal( in );
		source_id		= (String)	StreamReader.readExternal( in );
		destination_id		= (String)	StreamReader.readExternal( in );
		nodes_count		= in.readByte();
		msg_fwd_type		= in.readByte();
		msg_id			= in.readLong();
		pk_total		= in.readByte();
		pk_number		= in.readByte();
		registered_delivery	= in.readByte();
		msg_level		= in.readByte();
		service_id		= (String)	StreamReader.readExternal( in );
		fee_user_type		= in.readByte();
		fee_terminal_id		= (String)	StreamReader.readExternal( in );
		tp_pid			= in.readByte();
		tp_udhi			= in.readByte();
		msg_fmt			= in.readByte();
		msg_src			= (String)	StreamReader.readExternal( in );
		fee_type		= (String)	StreamReader.readExternal( in );
		fee_code		= (String)	StreamReader.readExternal( in );
		valid_time		= (String)	StreamReader.readExternal( in );
		at_time			= (String)	StreamReader.readExternal( in );
		src_terminal_id		= (String)	StreamReader.readExternal( in );
		dest_usr_tl		= in.readByte();
		int length		= in.readInt();
		// With a count of 0 the field is left as it was: null on a fresh object, or any earlier
		// array on a reused one.
		if( length > 0 )
			dest_terminal_ids = new String[ length ];
		for( int i=0 ; i<length ; i++ )
		{
			dest_terminal_ids  [ i ] = (String)StreamReader.readExternal( in );
		}
		msg_length		= in.readInt();
		msg_content		= (byte[])	StreamReader.readExternal( in );
		submit_id		= in.readLong();
		status			= (String)	StreamReader.readExternal( in );
		submit_time		= (String)	StreamReader.readExternal( in );
		done_time		= (String)	StreamReader.readExternal( in );
		dest_terminal_id	= (String)	StreamReader.readExternal( in );
		smsc_sequence		= in.readInt();
		reserve			= (String)	StreamReader.readExternal( in );
	}

	/**
	 *  dump the parameters
	 */
	public void dump( PrintWriter pw )
	{
		// Prints one line per field in packed order, adding readable labels from the CMPP lookup
		// classes for the coded fields.
		pw.println( CLASS_NAME + ".dump : show parameters !" );
		pw.println( "\tsource_id = \""			+ source_id			+ "\"" );
		pw.println( "\tdestination_id = \""		+ destination_id		+ "\"" );
		pw.println( "\tnotes_count = "			+ nodes_count			);
		pw.println( "\tmsg_fwd_type = "		+ msg_fwd_type			+ " (" + CMPPForwardType.toString( msg_fwd_type ) + ")" );
		pw.println( "\tmsg_id = 0x"			+ Hex.toString( msg_id )	);
		pw.println( "\tpk_total = "			+ pk_total			);
		pw.println( "\tpk_number = "			+ pk_number			);
		pw.println( "\tregistered_delivery = "	+ registered_delivery		+ " (" + CMPPRegisteredDelivery.toString( registered_delivery ) + ")" );
		pw.println( "\tmsg_level = "			+ msg_level			);
		pw.println( "\tservice_id = \""		+ service_id			+ "\"" );
		pw.println( "\tfee_user_type = 0x"		+ Hex.toString( fee_user_type )	+ " (" + CMPPFeeUserType.toString( fee_user_type ) + ")" );
		pw.println( "\tfee_terminal_id = \""		+ fee_terminal_id		+ "\"" );
		pw.println( "\ttp_pid = 0x"			+ Hex.toString( tp_pid )	);
		pw.println( "\ttp_udhi = 0x"			+ Hex.toString( tp_udhi )	);
		pw.println( "\tmsg_fmt = "			+ msg_fmt			+ " (" + CMPPMessageFormat.toString( msg_fmt ) + ")" );
		pw.println( "\tmsg_src = \""			+ msg_src			+ "\"" );
		pw.println( "\tfee_type = \""			+ fee_type			+ "\""	+ " (" + CMPPFeeType.toString( fee_type ) + ")");
		pw.println( "\tfee_code = \""			+ fee_code			+ "\"" );
		pw.println( "\tvalid_time = \""		+ valid_time			+ "\"" );
		pw.println( "\tat_time = \""			+ at_time			+ "\"" );
		pw.println( "\tsrc_terminal_id = \""		+ src_terminal_id		+ "\"" );
		pw.println( "\tdest_usr_tl = "			+ dest_usr_tl			);
		// Indexes dest_terminal_ids by dest_usr_tl, so the array must be at least that long.
		for( int i=0 ; i<dest_usr_tl ; i++ )
			pw.println( "\tdest_terminal_id"+ "[" +i+ "]" + " = \"" +dest_terminal_ids[ i ]+ "\"" );
		pw.println( "\tmsg_length = "		+ msg_length			);
		// Only type 0x00 prints the content and only type 0x02 prints the status block; types 0x01
		// and 0x03 print neither, although pack writes one of the two for them.
		if( msg_fwd_type == 0x00 )
			pw.println( "\tmsg_content = 0x"		+ Hex.toString( msg_content ) 	);
		else if( msg_fwd_type == 0x02 )
		{
			pw.println( "\tsubmit_id = 0x"		+ Hex.toString( submit_id )	);
			pw.println( "\tstatus = \""			+ status			+ "\"" );
			pw.println( "\tsubmit_time = \""		+ submit_time			+ "\"" );
			pw.println( "\tdone_time = \""		+ done_time			+ "\"" );
			pw.println( "\tdest_terminal_id = \""	+ dest_terminal_id		+ "\"" );
			pw.println( "\tsmsc_sequence = "		+ smsc_sequence			);
		}
		pw.println( "\treserve = \""			+ reserve			+ "\"" );
	}
};

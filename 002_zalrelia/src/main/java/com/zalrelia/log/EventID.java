package com.zalrelia.log;

/**
 * A common class which gathers the constants for all logs.
 */
public class EventID implements ExceptionID, SystemLogID, SerialLogID, NetworkLogID, BluetoothLogID, ScreenLogID, ServletLogID, CacheLogID, ContainerLogID, JDBCLogID, DatabaseLogID, AdapterLogID, ConnectionLogID, ThreadLogID, ProcessLogID, FunctionLogID, TransactorLogID, AssistantLogID, CenterLogID, GatewayLogID, SessionLogID, BufferLogID, PacketLogID, MessageLogID,
								AsiainfoPacketID, CHAPPacketID, CMPPPacketID, CNGPPacketID, CCPPacketID, HDLCPacketID, HTTPPacketID, IPCPPacketID, IPPacketID, LPCPPacketID, MPCPPacketID, OptionPacketID, PAPPacketID, PPPPacketID, QQHPacketID, SGIPPacketID, SMGPPacketID, SMIASPacketID, SMPPPacketID, SSMPPacketID, XPEPacketID
{
	/**
	 * It transacts with event key logged in the log.
	 * @param	requests 		events key.
	 * @return					corresponding string.
	 */
	final public static String getLevelDescription(long requests)
	{
		// Levels are tested from most to least severe, so the highest bit set wins: ALERT |
		// WARNING (0x6000000000000000) gives "alert". Only the four level bits are examined, and
		// type bits are ignored.
		if ((requests & EXCEPTION) == EXCEPTION)
			return "exception";
		else if ((requests & ALERT) == ALERT)
			return "alert";
		else if ((requests & WARNING) == WARNING)
			return "warning";
		else if ((requests & INFORMATION) == INFORMATION)
			return "information";
		// No level bit set yields an empty string, not null.
		return "";
	}
}

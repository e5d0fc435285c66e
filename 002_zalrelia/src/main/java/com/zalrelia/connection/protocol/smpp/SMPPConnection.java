/*
 * Adapts the generic short-message packet connection to SMPP. The constructor gives the inherited
 * packet fields SMPPPacket instances. isTerminate recognises the unbind exchange, and createPacket
 * turns a raw packet into the typed class chosen by its command ID. Command IDs with no case here
 * go to the superclass.
 */
package com.zalrelia.connection.protocol.smpp;

import com.zalrelia.connection.protocol.SMPacketConnection;
import com.zalrelia.packet.BufferException;
import com.zalrelia.packet.SimplePacket;
import com.zalrelia.packet.smpp.SMPPAlertNotification;
import com.zalrelia.packet.smpp.SMPPBindReceiver;
import com.zalrelia.packet.smpp.SMPPBindReceiverResponse;
import com.zalrelia.packet.smpp.SMPPBindTransceiver;
import com.zalrelia.packet.smpp.SMPPBindTransceiverResponse;
import com.zalrelia.packet.smpp.SMPPBindTransmitter;
import com.zalrelia.packet.smpp.SMPPBindTransmitterResponse;
import com.zalrelia.packet.smpp.SMPPCancelSM;
import com.zalrelia.packet.smpp.SMPPCancelSMResponse;
import com.zalrelia.packet.smpp.SMPPDataSM;
import com.zalrelia.packet.smpp.SMPPDataSMResponse;
import com.zalrelia.packet.smpp.SMPPDeliverSM;
import com.zalrelia.packet.smpp.SMPPDeliverSMResponse;
import com.zalrelia.packet.smpp.SMPPEnquireLink;
import com.zalrelia.packet.smpp.SMPPEnquireLinkResponse;
import com.zalrelia.packet.smpp.SMPPGenericNackResponse;
import com.zalrelia.packet.smpp.SMPPPacket;
import com.zalrelia.packet.smpp.SMPPQuerySM;
import com.zalrelia.packet.smpp.SMPPQuerySMResponse;
import com.zalrelia.packet.smpp.SMPPReplaceSM;
import com.zalrelia.packet.smpp.SMPPReplaceSMResponse;
import com.zalrelia.packet.smpp.SMPPSubmitMulti;
import com.zalrelia.packet.smpp.SMPPSubmitMultiResponse;
import com.zalrelia.packet.smpp.SMPPSubmitSM;
import com.zalrelia.packet.smpp.SMPPSubmitSMResponse;
import com.zalrelia.packet.smpp.SMPPUnbind;
import com.zalrelia.packet.smpp.SMPPUnbindResponse;

/**
 * Short message peer to peer protocol.
 * @see     com.zalrelia.packet.smpp.SMPPPacket
 */
public class SMPPConnection extends SMPacketConnection
{
 /**
  * Initialize the packets.
  */
  public SMPPConnection()
  {
    // Both inherited packet fields get their own SMPPPacket, so reading and writing do not share
    // one object.
    wrappedPacket = new SMPPPacket();
    unwrappedPacket = new SMPPPacket();
  }

 /**
  * Test if packet is the terminate packet.
  * @param   packet          the packet to test.
  * @return                  true if packet is the terminate packet.
  */
  protected boolean isTerminate(SimplePacket packet)
  {
    // Both the unbind request and its response count as terminate, so either side's unbind ends
    // the session. A response ID is its request ID with bit 31 set, as with 0x00000006 and
    // 0x80000006.
    return (packet.command == 0x00000006) || (packet.command == 0x80000006);
  }

 /**
  * Create the apropriate packet to handle.
  * @param   packet          the packet to handle.
  * @return                  the packet to handle.
  * @throws  BufferException if error occurs.
  */
  protected SimplePacket createPacket(SimplePacket packet) throws BufferException
  {
    // Every case casts to SMPPPacket, so the argument must be an SMPPPacket or a
    // ClassCastException is thrown. The cases follow the request/response pairing: for example,
    // 0x80000004 is 0x00000004 with bit 31 set, and it selects SMPPSubmitSMResponse.
    switch (packet.command)
    {
      case 0x00000001:
        return new SMPPBindReceiver((SMPPPacket) packet);
      case 0x80000001:
        return new SMPPBindReceiverResponse((SMPPPacket) packet);
      case 0x00000002:
        return new SMPPBindTransmitter((SMPPPacket) packet);
      case 0x80000002:
        return new SMPPBindTransmitterResponse((SMPPPacket) packet);
      case 0x00000009:
        return new SMPPBindTransceiver((SMPPPacket) packet);
      case 0x80000009:
        return new SMPPBindTransceiverResponse((SMPPPacket) packet);
      case 0x00000006:
        return new SMPPUnbind((SMPPPacket) packet);
      case 0x80000006:
        return new SMPPUnbindResponse((SMPPPacket) packet);
      // Generic nack is a response-only ID with no request counterpart: bit 31 is set and the low
      // bits are zero.
      case 0x80000000:
        return new SMPPGenericNackResponse((SMPPPacket) packet);
      case 0x00000004:
        return new SMPPSubmitSM((SMPPPacket) packet);
      case 0x80000004:
        return new SMPPSubmitSMResponse((SMPPPacket) packet);
      case 0x00000021:
        return new SMPPSubmitMulti((SMPPPacket) packet);
      case 0x80000021:
        return new SMPPSubmitMultiResponse((SMPPPacket) packet);
      case 0x00000005:
        return new SMPPDeliverSM((SMPPPacket) packet);
      case 0x80000005:
        return new SMPPDeliverSMResponse((SMPPPacket) packet);
      case 0x00000003:
        return new SMPPQuerySM((SMPPPacket) packet);
      case 0x80000003:
        return new SMPPQuerySMResponse((SMPPPacket) packet);
      case 0x00000008:
        return new SMPPCancelSM((SMPPPacket) packet);
      case 0x80000008:
        return new SMPPCancelSMResponse((SMPPPacket) packet);
      case 0x00000007:
        return new SMPPReplaceSM((SMPPPacket) packet);
      case 0x80000007:
        return new SMPPReplaceSMResponse((SMPPPacket) packet);
      // Two IDs fall through to the same case, so 0x0000000B and 0x00000015 both produce
      // SMPPEnquireLink. Only 0x80000015 maps to the enquire-link response.
      case 0x0000000B:
      case 0x00000015:
        return new SMPPEnquireLink((SMPPPacket) packet);
      case 0x80000015:
        return new SMPPEnquireLinkResponse((SMPPPacket) packet);
      case 0x00000103:
        return new SMPPDataSM((SMPPPacket) packet);
      case 0x80000103:
        return new SMPPDataSMResponse((SMPPPacket) packet);
      // There is no response case for alert notification, so 0x80000102 reaches the default
      // branch.
      case 0x00000102:
        return new SMPPAlertNotification((SMPPPacket) packet);
      // IDs not listed above, including unknown or reserved values, are passed unchanged to the
      // superclass.
      default:
        return super.createPacket(packet);
    }
  }
}

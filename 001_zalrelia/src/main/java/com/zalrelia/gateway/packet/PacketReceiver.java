package com.zalrelia.gateway.packet;

import com.zalrelia.packet.Packet2;

import java.util.Vector;

/**
 * The receiving side of a packet gateway. Its sessions hand it the packets they read: a response
 * goes to the gateway's onResponse, a request to createResponse, which handles it, and the answer
 * waits here until the gateway writes it back through the session the request came in on. Its
 * window holds the messages waiting in the received cache until the center has them.
 */
public class PacketReceiver extends PacketFlow {
	private Vector responses = new Vector() ;

	public PacketReceiver(PacketGateway gateway) {
		super(gateway) ;
	}

	/**
	 * False when the packet could not be handled.
	 */
	public boolean receive(Packet2 packet,boolean response) {
		Packet2 res ;
		if(isRunning() == false) {
			return(false) ;
		}
		if(response == true) {
			return(gateway.onResponse(packet)) ;
		}
		res = gateway.createResponse(packet) ;
		if(res == null) {
			return(false) ;
		}
		res.setAddress(packet.getAddress()) ;
		gateway.fillResponseAddress(res) ;
		responses.addElement(res) ;
		return(true) ;
	}

	public boolean canRead() {
		return((isRunning() == true) && (responses.isEmpty() == false)) ;
	}

	public synchronized Packet2 read() {
		Packet2 res ;
		if(responses.isEmpty() == true) {
			return(null) ;
		}
		res = (Packet2)(responses.elementAt(0)) ;
		responses.removeElementAt(0) ;
		return(res) ;
	}

	/**
	 * A message waits in the received cache for its pair.
	 */
	public void hold() {
		open() ;
	}

	public void stop() {
		super.stop() ;
		responses.removeAllElements() ;
	}
}

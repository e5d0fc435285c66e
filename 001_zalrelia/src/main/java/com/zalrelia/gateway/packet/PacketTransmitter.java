package com.zalrelia.gateway.packet;

import com.zalrelia.Log;
import com.zalrelia.collection.CacheIndex;
import com.zalrelia.message.Message2;
import com.zalrelia.packet.Packet2;

/**
 * The sending side of a packet gateway. It turns the messages the center queued into request
 * packets (createRequest), addresses each with its index in the transmitted cache, where the
 * message waits for the response, and hands them to the gateway while its window has room. A
 * message gets the configured retries for a request that finds no session, or those it was given
 * when sent again.
 */
public class PacketTransmitter extends PacketFlow {
	private Packet2 next ;
	private int index ;

	public PacketTransmitter(PacketGateway gateway) {
		super(gateway) ;
	}

	/**
	 * A request is ready and the window has room. Messages of which the gateway makes no request
	 * are dropped here.
	 */
	public synchronized boolean canSend() {
		if((isRunning() == false) || (hasRoom() == false)) {
			return(false) ;
		}
		while((next == null) && (gateway.getInputQueue().isReadable() == true)) {
			next = prepare(gateway.popMessage()) ;
		}
		return(next != null) ;
	}

	/**
	 * The request canSend made ready, opened in the window; null if none is.
	 */
	public synchronized Packet2 take() {
		Packet2 req ;
		req = next ;
		next = null ;
		if(req != null) {
			open() ;
		}
		return(req) ;
	}

	private Packet2 prepare(Message2 m) {
		Packet2 req ;
		req = gateway.createRequest(m) ;
		if(req == null) {
			Log.write("PacketTransmitter(" + gateway.getName() + ").prepare : " + "message(" + m.getId() + ") has no request, discarded !",-9223372019674906624L) ;
			return(null) ;
		}
		m.setErrorCode((m.getRetryCount() < 0)?(retry):(m.getRetryCount())) ;
		gateway.fillRequestAddress(req) ;
		req.getAddress().setId(++index) ;
		try {
			if((gateway.bindRequest(m,req) == false) || (gateway.putTransmitted(new CacheIndex(index),m) == false)) {
				throw new Exception("fail to keep message(" + m.getId() + ")") ;
			}
		}
		catch(Exception exception) {
			Log.write("PacketTransmitter(" + gateway.getName() + ").prepare : " + exception.getMessage() + " !",-9223372019674906624L) ;
			return(null) ;
		}
		return(req) ;
	}
}

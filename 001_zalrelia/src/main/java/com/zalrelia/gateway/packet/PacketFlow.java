package com.zalrelia.gateway.packet;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * What PacketTransmitter and PacketReceiver share: a window of packets taken and not yet
 * confirmed or released, each counted until its timeout (milliseconds, 0 for none), and the
 * retries configured for the side.
 */
abstract class PacketFlow {
	/**
	 * Packets a side keeps open at once.
	 */
	static final int WINDOW = 16 ;

	protected PacketGateway gateway ;
	protected int retry ;
	private long timeout ;
	private volatile boolean running ;
	private Vector window = new Vector() ;
	private long confirmed,released ;

	PacketFlow(PacketGateway gateway) {
		this.gateway = gateway ;
	}

	public void setRetry(int retry) {
		this.retry = retry ;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout ;
	}

	public boolean start() {
		running = true ;
		return(true) ;
	}

	public void stop() {
		running = false ;
		window.removeAllElements() ;
	}

	public boolean isRunning() {
		return(running) ;
	}

	/**
	 * Opens one more packet in the window.
	 */
	protected synchronized void open() {
		window.addElement(new Long((timeout > 0L)?(System.currentTimeMillis() + timeout):(0L))) ;
	}

	/**
	 * The oldest open packet was answered.
	 */
	public synchronized void confirm() {
		confirmed ++ ;
		close() ;
	}

	/**
	 * The oldest open packet failed or is given up.
	 */
	public synchronized void release() {
		released ++ ;
		close() ;
	}

	private void close() {
		if(window.isEmpty() == false) {
			window.removeElementAt(0) ;
		}
	}

	/**
	 * Drops the packets past their timeout; true when the window has room.
	 */
	protected synchronized boolean hasRoom() {
		long deadline ;
		while(window.isEmpty() == false) {
			deadline = ((Long)(window.elementAt(0))).longValue() ;
			if((deadline <= 0L) || (deadline > System.currentTimeMillis())) {
				break ;
			}
			window.removeElementAt(0) ;
		}
		return(window.size() < WINDOW) ;
	}

	public synchronized void dump(PrintWriter pw) {
		pw.println(getClass().getName() + "(" + gateway.getName() + ") : running = " + running + ", open = " +
				window.size() + "/" + WINDOW + ", confirmed = " + confirmed + ", released = " + released +
				", retry = " + retry + ", timeout = " + timeout + " !") ;
	}
}
